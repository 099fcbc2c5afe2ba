/*
 * Wraps an API name string. Equality is by reference, since equals is not overridden.
 */
package base;

/** Names an API that a client is built for. */
public final class ClientApi {
    public final String name;

    public ClientApi(String name) {
        this.name = name;
    }
}
