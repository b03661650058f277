/*
 * Extends lf.d_2 with three final subclasses, Strict, Lenient and Auto, that add no members.
 */
package datatype;

public class Mode extends lf.d_2 {

    public static final class Strict extends Mode {

    }

    public static final class Lenient extends Mode {

    }

    public static final class Auto extends Mode {

    }
}
