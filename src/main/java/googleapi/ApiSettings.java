/*
 * Bundles the exception mapper and the looper for callbacks that a client uses, both fixed at
 * construction.
 */
package googleapi;

import android.os.Looper;

import errors.ExceptionMapper;

/** How a client reports errors, and the looper its callbacks run on. */
public final class ApiSettings {
    public final ExceptionMapper mapper;
    public final Looper looper;

    public ApiSettings(ExceptionMapper mapper, Looper looper) {
        this.mapper = mapper;
        this.looper = looper;
    }
}
