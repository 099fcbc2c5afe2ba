/*
 * Shares one map of per-package keys across threads. ConcurrentHashMap allows concurrent reads and
 * inserts without outside locking.
 */
package signature;

import java.util.concurrent.ConcurrentHashMap;

import keys.CacheKey;

public final class VersionSignatures {
    /** The app-version key of each package name. */
    public static final ConcurrentHashMap<String, CacheKey> keysByPackage = new ConcurrentHashMap<>();

    private VersionSignatures() {
    }
}
