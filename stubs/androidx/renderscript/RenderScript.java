// Stand-in for the RenderScript support library (androidx.renderscript), which the registry does not
// serve (it came with the build tools): the context the scripts run in; here they run on the CPU in Java.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    private boolean destroyed;

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    void check() {
        if (destroyed) {
            throw new RSRuntimeException("RenderScript has been destroyed");
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
