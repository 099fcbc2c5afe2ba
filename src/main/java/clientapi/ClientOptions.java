package clientapi;

/** The options an API client is built with. */
public interface ClientOptions {
}
