/*
 * Returns the argument unchanged, or throws NullPointerException when it is null.
 */
package checks;

public final class Requirements {
    private Requirements() {
    }

    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }
}
