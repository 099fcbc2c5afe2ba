/*
 * Declares how a parser reports an image's format and EXIF orientation from a stream, with scratch
 * buffers from an ArrayPool. UNKNOWN covers any format it cannot tell.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;

import memory.ArrayPool;

/** Reads an image's type and EXIF orientation from the start of its stream. */
public interface ImageHeaderParser {
    ImageType getType(InputStream stream) throws IOException;

    int getOrientation(InputStream stream, ArrayPool pool) throws IOException;

    enum ImageType {
        GIF,
        JPEG,
        PNG,
        WEBP,
        UNKNOWN
    }
}
