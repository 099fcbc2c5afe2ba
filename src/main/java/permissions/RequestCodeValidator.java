package permissions;

/** An activity that checks the request codes of its permission requests. */
public interface RequestCodeValidator {
}
