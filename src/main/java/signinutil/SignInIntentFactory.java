/*
 * Builds the intent that opens the sign-in hub activity, copying the options' scopes as strings
 * and its server client id into extras. It also carries a small logger wrapper.
 */
package signinutil;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.ArrayList;

public final class SignInIntentFactory {
    public static final Logger logger = new Logger("SignInIntentFactory");

    private SignInIntentFactory() {
    }

    /** The intent that starts the sign-in screen with the options' client id and scopes. */
    public static Intent create(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setClass(context, SignInHubActivity.class);
        ArrayList<String> scopes = new ArrayList<>();
        // Each scope is added through toString, because this extra is a list of strings.
        for (Object scope : options.scopes) {
            scopes.add(scope.toString());
        }
        intent.putStringArrayListExtra("scopes", scopes);
        intent.putExtra("serverClientId", options.serverClientId);
        return intent;
    }

    public static final class Logger {
        public final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public void debug(String message, Object... args) {
            // message is a format string, so a literal percent sign must be written as %%, or
            // String.format throws.
            Log.d(tag, String.format(message, args));
        }
    }
}
