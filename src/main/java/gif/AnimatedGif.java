/*
 * Wraps whatever drawable the GIF resource decodes to, and starts its animation at once if it has
 * one, so it plays from creation. ImageDecoder exists only from API 28, which explains the version
 * check. Older versions get the plain resource drawable.
 */
package gif;

import android.content.res.Resources;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;

import java.io.IOException;

/**
 * A decoded GIF resource. From API 28 it is decoded with ImageDecoder and animated when the decoded
 * drawable is Animatable; below that it is the resource's drawable.
 */
public final class AnimatedGif extends DrawableWrapper {
    public AnimatedGif(Resources resources, int resId) throws IOException {
        // decode is static because it has to run before the superclass constructor completes.
        super(decode(resources, resId));
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    private static Drawable decode(Resources resources, int resId) throws IOException {
        if (Build.VERSION.SDK_INT >= 28) {
            return ImageDecoder.decodeDrawable(ImageDecoder.createSource(resources, resId));
        }
        return resources.getDrawable(resId, null);
    }
}
