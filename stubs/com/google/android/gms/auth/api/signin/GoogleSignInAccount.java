package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/** Stand-in for a signed-in Google account; c is its id token. */
public final class GoogleSignInAccount implements Serializable {
    public final String c;

    public GoogleSignInAccount(String idToken) {
        this.c = idToken;
    }
}
