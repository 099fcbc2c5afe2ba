/*
 * Acts as a cache key equal to every other FitCenter. Its hash comes from the class, so all
 * instances share one entry.
 */
package transform;

import keys.CacheKey;

/** The FitCenter transformation; all instances are one key. */
public final class FitCenter implements CacheKey {
    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenter;
    }

    @Override
    public int hashCode() {
        return FitCenter.class.hashCode();
    }
}
