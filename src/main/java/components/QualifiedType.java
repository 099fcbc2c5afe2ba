/*
 * Wraps a Class so it can serve as a map or set key. Two instances for the same class are equal
 * and hash alike, because equals and hashCode both defer to the class.
 */
package components;

/** A type that a component provides or needs; equal for equal types. */
public final class QualifiedType<T> {
    public final Class<T> type;

    private QualifiedType(Class<T> type) {
        this.type = type;
    }

    public static <T> QualifiedType<T> of(Class<T> type) {
        return new QualifiedType<>(type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QualifiedType && type.equals(((QualifiedType<?>) o).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
