/*
 * Extends lf.b with three final subclasses, Set2, Clear and Toggle, that add no members.
 */
package datatype;

public class Flag extends lf.b<Object> {

    public static final class Set2 extends Flag {

    }

    public static final class Clear extends Flag {

    }

    public static final class Toggle extends Flag {

    }
}
