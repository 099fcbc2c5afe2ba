/*
 * Appends two strings to the caller's builder and returns all of its text, including any earlier
 * content.
 */
package common;

public final class Strings {
    private Strings() {
    }

    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
