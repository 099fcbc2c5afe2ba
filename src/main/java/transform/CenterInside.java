/*
 * Acts as a cache key equal to every other CenterInside. Its hash comes from the class, so all
 * instances share one entry.
 */
package transform;

import keys.CacheKey;

/** The CenterInside transformation; all instances are one key. */
public final class CenterInside implements CacheKey {
    @Override
    public boolean equals(Object o) {
        return o instanceof CenterInside;
    }

    @Override
    public int hashCode() {
        return CenterInside.class.hashCode();
    }
}
