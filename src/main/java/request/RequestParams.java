package request;

/** The parameters of an image request. */
public final class RequestParams {
}
