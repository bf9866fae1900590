/*
 * Declares a single-method contract for objects that can report their name as a string.
 */
package misc;

public interface NamedObject {
    public abstract String getName();
}
