/*
 * Sets the signature together with its flag, so apply will copy it across.
 */
package options;

import keys.CacheKey;

public final class LoadOptions extends BaseOptions {
    public LoadOptions withSignature(CacheKey key) {
        signature = key;
        flags |= SIGNATURE;
        return this;
    }
}
