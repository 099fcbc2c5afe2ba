/*
 * Acts as a cache key equal to every other CenterCrop. Its hash comes from the class, so all
 * instances share one entry.
 */
package transform;

import keys.CacheKey;

/** The CenterCrop transformation; all instances are one key. */
public final class CenterCrop implements CacheKey {
    @Override
    public boolean equals(Object o) {
        return o instanceof CenterCrop;
    }

    @Override
    public int hashCode() {
        return CenterCrop.class.hashCode();
    }
}
