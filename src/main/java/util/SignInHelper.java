/*
 * Turns the result intent of a sign-in screen into a completed Task that holds either the account
 * or a mapped error.
 */
package util;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import errors.ExceptionMapper;

import tasks.Task;
import tasks.TaskSource;

public final class SignInHelper {
    /** The status code of a result that carries nothing. */
    public static final int INTERNAL_ERROR = 8;
    /** The status code of a sign-in that was cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private SignInHelper() {
    }

    /** A task with the result's account, or failed with ApiException when it holds none. */
    public static Task accountFromIntent(Intent data) {
        TaskSource source = new TaskSource();
        ExceptionMapper mapper = new ExceptionMapper();
        // With no intent there is no status to read, so INTERNAL_ERROR is mapped.
        if (data == null) {
            source.setException(mapper.map(INTERNAL_ERROR));
        } else if (data.getSerializableExtra("googleSignInAccount") instanceof GoogleSignInAccount account) {
            source.setResult(account);
        } else {
            // A result with neither an account nor a status is treated as a cancelled sign-in.
            source.setException(mapper.map(data.getIntExtra("googleSignInStatus", SIGN_IN_CANCELLED)));
        }
        return source.task;
    }
}
