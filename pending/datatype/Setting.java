/*
 * Extends lf.c_2 with three final subclasses, Enabled, Disabled and Unset, that add no members.
 */
package datatype;

public class Setting extends lf.c_2 {


    public static final class Enabled extends Setting {

    }


    public static final class Disabled extends Setting {

    }


    public static final class Unset extends Setting {

    }
}
