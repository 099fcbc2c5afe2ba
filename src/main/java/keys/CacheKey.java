package keys;

/** Part of the key that a decoded image is kept under; equal keys share one decode. */
public interface CacheKey {
}
