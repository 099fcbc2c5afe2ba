package extractors;

/** Reads a typeface style from its flags. */
public final class StyleExtractor {
    public final int flags;

    public StyleExtractor(int flags) {
        this.flags = flags;
    }
}
