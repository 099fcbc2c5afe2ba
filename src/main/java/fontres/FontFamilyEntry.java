package fontres;

/** An entry of a font family resource. */
public final class FontFamilyEntry {
}
