/*
 * Pairs an asset path with the MIME type it is served under, both fixed at construction.
 */
package app.web;

/** A cached file: where it lies in the APK's assets, and its MIME type. */
public final class CacheEntry {
    public final String assetPath;
    public final String mimeType;

    public CacheEntry(String assetPath, String mimeType) {
        this.assetPath = assetPath;
        this.mimeType = mimeType;
    }
}
