/*
 * Pairs a needed type with a required flag. The only factory is required, so every dependency
 * built here is mandatory.
 */
package components;

/** A type that a component needs. */
public final class ComponentDependency {
    public final QualifiedType<?> type;
    public final boolean required;

    private ComponentDependency(QualifiedType<?> type, boolean required) {
        this.type = type;
        this.required = required;
    }

    public static ComponentDependency required(Class<?> type) {
        return new ComponentDependency(QualifiedType.of(type), true);
    }
}
