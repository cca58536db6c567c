// Stand-in for the outside HTTP-access SDK's AccessFactory (no registry serves that SDK).
package access;

class AccessFactory {
    static boolean enabled = true;
    private static final AccessConfigHolder HOLDER = new AccessConfigHolder();

    static AccessConfigHolder getInstance() { return HOLDER; }
}
