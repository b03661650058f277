/*
 * Extends lf.a_2 with three final, empty subclasses: Some, Empty and Default.
 */
package datatype;

public class Option extends lf.a_2 {

    public static final class Some extends Option {}

    public static final class Empty extends Option {}

    public static final class Default extends Option {}
}
