/*
 * Holds the shared ClientApi constant for Google sign-in, named by a string.
 */
package auth;

import base.ClientApi;

public final class AuthApis {
    public static final ClientApi GOOGLE_SIGN_IN = new ClientApi("Auth.GOOGLE_SIGN_IN_API");

    private AuthApis() {
    }
}
