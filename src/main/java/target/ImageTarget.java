/*
 * Puts a loaded resource into its ImageView, choosing the bitmap setter or the drawable setter by
 * kind.
 */
package target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Shows a loaded image in its view: kind 0 a Bitmap, kind 1 a Drawable. */
public final class ImageTarget {
    public final ImageView view;
    public final int kind;

    public ImageTarget(ImageView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    public void onResourceReady(Object resource) {
        // Any kind other than 0 takes the drawable path. A resource of the wrong class throws
        // ClassCastException.
        if (kind == 0) {
            view.setImageBitmap((Bitmap) resource);
        } else {
            view.setImageDrawable((Drawable) resource);
        }
    }
}
