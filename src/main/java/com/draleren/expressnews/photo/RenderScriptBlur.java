/*
 * Blurs bitmaps with the platform RenderScript blur intrinsic. initialize creates the RenderScript
 * context and the blur script, setInputBitmap sizes a pair of allocations from one bitmap, and
 * blur copies a source through the script into a destination. release tears all of it down in
 * reverse order of creation.
 */
package com.draleren.expressnews.photo;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

@TargetApi(17)
public class RenderScriptBlur implements BlurEngine {
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;

    @Override
    public void blur(Bitmap src, Bitmap dst) {
        // There are no null checks here. blur needs initialize to have succeeded and
        // setInputBitmap to have returned true, and src and dst must match the size and config of
        // the bitmap given there.
        inputAllocation.copyFrom(src);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(dst);
    }

    @Override
    public boolean setInputBitmap(Bitmap input) {
        // Returns false when initialize failed or was never called. Old allocations are destroyed
        // before new ones are made for the new size.
        if (renderScript != null && blurScript != null) {
            if (inputAllocation != null) {
                inputAllocation.destroy();
            }
            if (outputAllocation != null) {
                outputAllocation.destroy();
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
        if (renderScript != null) {
            return;
        }

        try {
            renderScript = RenderScript.create(c);
            // U8_4 means four 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        } catch (RSRuntimeException e) {
            // On failure every field ends up null, so later setInputBitmap calls return false.
            release();
        }
    }

    @Override
    public void release() {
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

    @Override
    public void setRadius(int radius) {
        blurScript.setRadius(radius);
    }
}
