/*
 * Serializable here, where Google's is Parcelable.
 */
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/** Stand-in for a signed-in Google account. */
public final class GoogleSignInAccount implements Serializable {
    public final String idToken;

    public GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }
}
