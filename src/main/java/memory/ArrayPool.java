/*
 * get hands out the first kept array that is large enough, which may be bigger than asked. On a
 * miss it makes a new array. put keeps an array for later get calls.
 */
package memory;

import java.util.ArrayList;
import java.util.List;

/** Keeps byte arrays for reuse. */
public final class ArrayPool {
    private final List<byte[]> arrays = new ArrayList<>();

    /** An array of at least size bytes, reused when one is kept. */
    public synchronized byte[] get(int size) {
        for (int i = 0; i < arrays.size(); i++) {
            if (arrays.get(i).length >= size) {
                return arrays.remove(i);
            }
        }
        return new byte[size];
    }

    public synchronized void put(byte[] array) {
        arrays.add(array);
    }
}
