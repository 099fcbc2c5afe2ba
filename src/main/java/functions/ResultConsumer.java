/*
 * CallbackObserver in mode 0 calls this for each item and for the error.
 */
package functions;

/** Takes a chain's result, or its error, at the end of the chain. */
public interface ResultConsumer {
    void onSubscribeResult(Object result) throws Exception;
}
