/*
 * Wraps every status code in an ApiException without inspecting it.
 */
package errors;

import googleapi.ApiException;

/** Turns a failed call's status code into the exception that its caller sees. */
public final class ExceptionMapper {
    public Exception map(int statusCode) {
        return new ApiException(statusCode);
    }
}
