/*
 * Wraps a string as a cache key whose equality and hash are those of the string itself, so equal
 * strings always meet at one cache entry. value must be non-null.
 */
package signature;

import keys.CacheKey;

/** A key that is equal to another when their strings are. */
public final class StringKey implements CacheKey {
    public final String value;

    public StringKey(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringKey && value.equals(((StringKey) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
