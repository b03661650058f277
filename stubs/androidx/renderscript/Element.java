// Stand-in for the RenderScript support library (androidx.renderscript), which the registry does not
// serve (it came with the build tools): the kind of one cell of an allocation.
package androidx.renderscript;

public class Element {
    private Element() {
    }

    /** Four unsigned bytes: one ARGB pixel. */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
