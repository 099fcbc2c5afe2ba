package reflect;

/** A reference to a class. */
public interface TypeClass {
}
