/*
 * Keeps image-request options as fields, plus a bit mask that records which options were set, so
 * apply can lay one options object over another, one field group at a time. clone gives a shallow
 * copy that shares the CacheKey objects.
 */
package options;

import keys.CacheKey;

import transform.ScaleStrategy;

/** The options of an image request. flags holds the flags of the options that are set. */
public class BaseOptions implements Cloneable {
    /** Flag: decode the resource as an animated GIF. */
    public static final int GIF = 512;
    /** Flag: a signature is set. */
    public static final int SIGNATURE = 1024;
    /** Flag: a transformation is set. */
    public static final int TRANSFORMATION = 2048;

    public int flags;
    public boolean transformApplied;
    public ScaleStrategy strategy;
    public CacheKey transformation;
    public CacheKey signature;

    /**
     * Example: flags of SIGNATURE | TRANSFORMATION tested for GIF give 0 after the AND, so the
     * result is false. Each flag is one distinct bit, so flags combine with | without clashing.
     */
    public static boolean isSet(int flags, int flag) {
        return (flags & flag) != 0;
    }

    /** Sets the scale strategy and the transformation. */
    public BaseOptions transform(ScaleStrategy strategy, CacheKey transformation) {
        this.strategy = strategy;
        this.transformation = transformation;
        flags |= TRANSFORMATION;
        return this;
    }

    /** Applies the options that are set in other on top of these. */
    public BaseOptions apply(BaseOptions other) {
        // Bits only build up, so apply never clears a flag that is already set.
        flags |= other.flags;
        if (isSet(other.flags, SIGNATURE)) {
            signature = other.signature;
        }
        // transformApplied is copied together with the transformation and never on its own.
        if (isSet(other.flags, TRANSFORMATION)) {
            strategy = other.strategy;
            transformation = other.transformation;
            transformApplied = other.transformApplied;
        }
        return this;
    }

    @Override
    public BaseOptions clone() {
        try {
            return (BaseOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
