package fontres;

import fontinfo.FontEntry;

/** The fonts of a font family resource. */
public final class FontFamilyEntry {
    public final FontEntry[] entries;

    public FontFamilyEntry(FontEntry[] entries) {
        this.entries = entries;
    }
}
