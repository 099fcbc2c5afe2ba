/*
 * Swaps BufferedInputStream's buffer for a 64 KiB array from the pool and gives the array back
 * when closed. With no pool it allocates its own array.
 */
package support;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import memory.ArrayPool;

/** A buffered stream that supports mark and reset; its buffer comes from the pool and goes back on close. */
public final class RecyclableInputStream extends BufferedInputStream {
    private static final int BUFFER_SIZE = 64 * 1024;

    public final ArrayPool pool;

    public RecyclableInputStream(InputStream in, ArrayPool pool) {
        // A size of 1 keeps the superclass's own allocation tiny, since buf is replaced straight
        // after.
        super(in, 1);
        this.pool = pool;
        buf = pool != null ? pool.get(BUFFER_SIZE) : new byte[BUFFER_SIZE];
    }

    @Override
    public void close() throws IOException {
        // buf is read first because BufferedInputStream.close sets it to null.
        byte[] buffer = buf;
        super.close();
        if (pool != null && buffer != null) {
            pool.put(buffer);
        }
    }
}
