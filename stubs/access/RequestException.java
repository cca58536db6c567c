// Stand-in for the outside HTTP-access SDK's RequestException (no registry serves that SDK).
package access;

public class RequestException extends Exception {
    public RequestException(String message) { super(message); }
}
