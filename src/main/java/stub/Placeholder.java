/*
 * Declares a class with no members beyond the implicit no-argument constructor.
 */
package stub;

public class Placeholder {
}
