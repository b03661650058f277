/*
 * Mutable pair of an int size and a visible flag, defaulting to 0 and false, with plain accessors.
 */
package app.share3;

public class SizeState {

    private int size;

    private boolean visible;


    public int getSize() {
        return size;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
