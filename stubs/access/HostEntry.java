// Stand-in for the outside HTTP-access SDK's HostEntry (no registry serves that SDK).
package access;

class HostEntry {
    final String ip;
    final int port;

    HostEntry(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    String getIp() { return ip; }

    boolean isSameHost(HostEntry other) { return other != null && ip.equals(other.ip); }

    @Override
    public String toString() { return ip + ":" + port; }
}
