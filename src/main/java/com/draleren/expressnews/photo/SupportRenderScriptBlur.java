/*
 * Blurs bitmaps with RenderScript's blur intrinsic through the BlurEngine calls, in this order:
 * initialize, setInputBitmap, blur as many times as needed, and release at the end. blur and
 * setRadius quietly do nothing when the state they need is missing, so calling them out of order
 * has no effect instead of throwing.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class SupportRenderScriptBlur implements BlurEngine {
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;

    @Override
    public void blur(Bitmap src, Bitmap dst) {
        // If any allocation or the script is missing, for example after a failed initialize or
        // before setInputBitmap, blur does nothing and dst stays unchanged.
        if (inputAllocation == null || outputAllocation == null || blurScript == null) {
            return;
        }

        inputAllocation.copyFrom(src);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(dst);
    }

    @Override
    public boolean setInputBitmap(Bitmap input) {
        if (renderScript != null && blurScript != null) {
            if (inputAllocation != null) {
                inputAllocation.destroy();
                // Fields are cleared right after destroy. If creating the new allocations then
                // throws, blur sees null and skips instead of using destroyed ones.
                inputAllocation = null;
            }
            if (outputAllocation != null) {
                outputAllocation.destroy();
                outputAllocation = null;
            }
            inputAllocation = Allocation.createFromBitmap(renderScript, input,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initialize(Context c) {
        // A second call keeps the existing context; after release, a call creates a new one.
        if (renderScript != null) {
            return;
        }
        try {
            renderScript = RenderScript.create(c);
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        } catch (RSRuntimeException e) {
            // A failed create leaves every field null, so setInputBitmap returns false until
            // initialize succeeds.
            release();
        }
    }

    @Override
    public void setRadius(int radius) {
        if (blurScript != null) {
            blurScript.setRadius(radius);
        }
    }

    @Override
    public void release() {
        // Allocations and the script are destroyed before the RenderScript context they were
        // created from.
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }
}
