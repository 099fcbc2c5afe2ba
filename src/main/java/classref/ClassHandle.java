/*
 * Wraps a Class object as a TypeClass, and the wrapped class never changes.
 */
package classref;

import reflect.TypeClass;

public final class ClassHandle implements TypeClass {
    public final Class<?> type;

    public ClassHandle(Class<?> type) {
        this.type = type;
    }
}
