/*
 * Exposes width and height through getters only; both fields default to 0.
 */
package app.share3;

public class Dimensions {

    private int width;

    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
