/*
 * Holds the app's private preferences, plus helpers that copy raw resources or streams into temp
 * files in the cache folder. init must run before prefs is read, because prefs stays null until
 * then. The file helpers report failure with null or false instead of throwing, so callers must
 * check the result. copyResourceToFile opens the resource and hands it to copyToFile.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AppStorage {
    /** The app's preferences, set up by init. */
    public static SharedPreferences prefs;

    private AppStorage() {
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /** A new temp file in the cache folder, or null when none can be made. */
    public static File createTempFile(Context context) {
        try {
            // The process and thread ids in the prefix keep names from different processes and
            // threads apart. createTempFile adds a unique part, and the suffix defaults to .tmp
            // because it is null here.
            return File.createTempFile(".font" + Process.myPid() + "-" + Process.myTid() + "-", null,
                    context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies the stream into the file; false on failure. */
    public static boolean copyToFile(File file, InputStream stream) {
        // false means the file is overwritten from the start, not appended to.
        try (OutputStream out = new FileOutputStream(file, false)) {
            stream.transferTo(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the raw resource id into the file; false on failure. */
    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        try (InputStream stream = resources.openRawResource(id)) {
            return copyToFile(file, stream);
        } catch (IOException | Resources.NotFoundException e) {
            // A missing resource id returns false like an I/O error does, instead of throwing
            // Resources.NotFoundException.
            return false;
        }
    }
}
