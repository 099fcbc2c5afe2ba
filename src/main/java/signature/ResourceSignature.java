/*
 * Combines a night-mode value with another key, so the same resource with a different night mode
 * or inner key is cached under a different key. key must be non-null.
 */
package signature;

import keys.CacheKey;

/** Signs a resource image with the night-mode bits and the app version key. */
public final class ResourceSignature implements CacheKey {
    public final int nightMode;
    public final CacheKey key;

    public ResourceSignature(int nightMode, CacheKey key) {
        this.nightMode = nightMode;
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResourceSignature)) {
            return false;
        }
        ResourceSignature other = (ResourceSignature) o;
        return nightMode == other.nightMode && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        // Example: an inner hash of 10 with nightMode 32 gives 310 + 32 = 342.
        return 31 * key.hashCode() + nightMode;
    }
}
