/*
 * Immutable pair of enabled and visible booleans, set once at construction.
 */
package model3;

public class Flags {
    public final boolean enabled;
    public final boolean visible;

    public Flags(boolean enabled, boolean visible) {
        this.enabled = enabled;
        this.visible = visible;
    }
}
