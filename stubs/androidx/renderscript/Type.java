// Stand-in for the RenderScript support library (androidx.renderscript), which the registry does not
// serve (it came with the build tools): the size of an allocation.
package androidx.renderscript;

public class Type {
    private final int x;
    private final int y;

    Type(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
