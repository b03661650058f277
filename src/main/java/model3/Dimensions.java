/*
 * Immutable width and height pair, both set once by the constructor.
 */
package model3;

public class Dimensions {
    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
