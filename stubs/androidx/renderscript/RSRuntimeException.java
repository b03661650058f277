// Stand-in for the RenderScript support library (androidx.renderscript), which the registry does not
// serve (it came with the build tools): the error a RenderScript call throws.
package androidx.renderscript;

public class RSRuntimeException extends RuntimeException {
    public RSRuntimeException(String message) {
        super(message);
    }
}
