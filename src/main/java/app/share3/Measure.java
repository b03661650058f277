/*
 * Holds a single public mutable int value, initially 0.
 */
package app.share3;

public class Measure {

    public int value;
}
