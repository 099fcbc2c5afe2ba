/*
 * Carries a failed call's status code. The message is the code followed by a colon and a space.
 */
package googleapi;

/** A failed API call, with its status code. */
public class ApiException extends Exception {
    public final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": ");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
