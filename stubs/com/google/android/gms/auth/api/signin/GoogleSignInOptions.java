package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import clientapi.ClientOptions;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Stand-in for Google sign-in options, which are also the sign-in client's options. */
public final class GoogleSignInOptions implements ClientOptions {
    public static final Scope l = new Scope("openid");
    public static final Scope m = new Scope("email");
    public static final Scope n = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope o = new Scope("https://www.googleapis.com/auth/games");
    /** The default options: the profile scope and nothing else. */
    public static final GoogleSignInOptions k = new GoogleSignInOptions(3,
            new ArrayList<>(Arrays.asList(new Scope("profile"))), null, false, false, false, null, null,
            new HashMap<>(), null);

    public final int a;
    public final ArrayList<Scope> b;
    public final Account c;
    public final boolean d;
    public final boolean e;
    public final boolean f;
    public final String g;
    public final String h;
    public final ArrayList<Object> i;
    public final String j;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, HashMap<Integer, Object> extensions, String logSessionId) {
        a = version;
        b = scopes;
        c = account;
        d = idTokenRequested;
        e = serverAuthCodeRequested;
        f = forceCodeForRefreshToken;
        g = serverClientId;
        h = hostedDomain;
        i = new ArrayList<>(extensions.values());
        j = logSessionId;
    }

    /** The extensions map, keyed by position. */
    public static HashMap<Integer, Object> c(List<Object> extensions) {
        HashMap<Integer, Object> map = new HashMap<>();
        for (int index = 0; extensions != null && index < extensions.size(); index++) {
            map.put(index, extensions.get(index));
        }
        return map;
    }
}
