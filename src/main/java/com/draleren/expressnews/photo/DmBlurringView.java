/*
 * Draws a blurred, downsampled copy of either another view or a bitmap, with an overlay color on
 * top. The constructor picks a blur engine and reads the radius, downsample factor and overlay
 * color from attributes. setBlurredView or setBitmapToBlur then selects the source, and nothing is
 * drawn until one is set. On each onDraw the source is rendered into a small bitmap, blurred by
 * the engine into a second bitmap of the same size, and drawn scaled back up by the downsample
 * factor. The engine is released on detach and re-initialized with the saved radius on attach,
 * which also forces the buffers to be rebuilt.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import au.com.belvonor.android.R;

/**
 * 高斯模糊
 */
public class DmBlurringView extends View {

    public DmBlurringView(Context context) {
        this(context, null);
    }

    public DmBlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBlurEngine(context);

        Resources res = getResources();
        int defaultRadius = res.getInteger(R.integer.default_blur_radius);
        int defaultDownsample = res.getInteger(R.integer.default_downsample_factor);
        int defaultColor = res.getColor(R.color.default_overlay_color);

        // Attributes are read by index 0, 1 and 2 as radius, downsample factor and overlay color,
        // falling back to the resource defaults above when the layout does not set them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PxBlurringView);

        // setBlurRadius forwards to the engine, so initBlurEngine has to run before it.
        setBlurRadius(a.getInt(0, defaultRadius));
        setDownsampleFactor(a.getInt(1, defaultDownsample));
        setOverlayColor(a.getColor(2, defaultColor));
        a.recycle();
    }

    /**
     * 0 while no engine is set up, 1 for the androidx RenderScript engine, 2 for the other one;
     * each init step only runs while this is still 0.
     */
    private int engineType = 0;
    private BlurEngine blurEngine;
    /**
     * downsampledBitmap is the small input the source is drawn into, and blurredBitmap is the
     * engine's output at the same scaled size; both are replaced when that size changes.
     */
    private Bitmap blurredBitmap;
    private Bitmap downsampledBitmap;
    private Bitmap bitmapSource;
    private boolean useBitmapSource;
    private Canvas canvas;
    private View blurredView;
    private int overlayColor;
    private int downsampleFactor;
    /**
     * Set by the setters and by re-attachment to make the next draw rebuild the canvas and the
     * engine input.
     */
    private boolean needsRedraw;
    /**
     * Size of blurredView at the last rebuild, compared to catch resizes; zeroed when the source
     * changes.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * True from onDetachedFromWindow until a successful re-initialization in onAttachedToWindow.
     */
    private boolean engineReleased;
    /**
     * Kept so the radius can be reapplied after the engine is re-initialized.
     */
    private int blurRadius;

    // On API 23 and later the androidx RenderScript engine is tried first;
    // the other engine is used when no engine has been set up yet.
    private void initBlurEngine(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initRenderScriptEngine(context);
        }
        initFallbackEngine(context);
    }

    private void initFallbackEngine(Context context) {
        if (this.engineType == 0) {
            try {
                this.blurEngine = new RenderScriptBlur();
                this.blurEngine.initialize(context);
                this.engineType = 2;
            } catch (Throwable ex) {
                // Continue regardless of the exception.
            }
        }
    }

    private void initRenderScriptEngine(Context context) {
        if (this.engineType == 0) {
            try {
                // Loading the class first sends a missing androidx RenderScript library into the
                // catch, leaving engineType at 0 so the other engine is tried.
                this.getClass().getClassLoader().loadClass("androidx.renderscript.RenderScript");
                this.blurEngine = new SupportRenderScriptBlur();
                this.blurEngine.initialize(context);
                this.engineType = 1;
            } catch (Throwable ex) {
                // Continue regardless of the exception.
            }
        }
    }

    /**
     * Also recycles the source bitmap, so a bitmap passed to setBitmapToBlur must not be used by
     * the caller afterwards.
     */
    public void recycleBitmaps() {
        if (this.bitmapSource != null) {
            this.bitmapSource.recycle();
        }

        if (this.downsampledBitmap != null) {
            this.downsampledBitmap.recycle();
        }

        if (this.blurredBitmap != null) {
            this.blurredBitmap.recycle();
        }
    }

    protected boolean drawViewToBitmap() {
        final int width = this.blurredView.getWidth();
        final int height = this.blurredView.getHeight();

        // Rebuilds only on first use, an explicit redraw request or a change in blurredView's
        // size; otherwise the existing canvas and bitmaps are reused.
        if (null == this.canvas || this.needsRedraw || this.lastWidth != width || this.lastHeight != height) {
            this.needsRedraw = false;
            this.lastWidth = width;
            this.lastHeight = height;

            int scaledWidth = width / this.downsampleFactor;
            int scaledHeight = height / this.downsampleFactor;

            // Round the size up to the next multiple of 4.
            scaledWidth = scaledWidth - scaledWidth % 4 + 4;
            scaledHeight = scaledHeight - scaledHeight % 4 + 4;

            if (this.blurredBitmap == null
                    || this.blurredBitmap.getWidth() != scaledWidth
                    || this.blurredBitmap.getHeight() != scaledHeight) {

                this.downsampledBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (this.downsampledBitmap == null) {
                    return false;
                }

                this.blurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (this.blurredBitmap == null) {
                    return false;
                }
            }

            // The canvas is scaled by 1/factor so the full-size view drawn into it fits the small
            // bitmap; the engine's setInputBitmap answer is returned, and false makes onDraw skip
            // the blur for this frame.
            this.canvas = new Canvas(this.downsampledBitmap);
            this.canvas.scale(1f / this.downsampleFactor, 1f / this.downsampleFactor);

            // Set up the engine for blurring.
            return this.blurEngine.setInputBitmap(this.downsampledBitmap);
        }

        return true;
    }

    protected boolean drawBitmapToBlur() {
        final int width = this.getWidth();
        final int height = this.getHeight();

        // Unlike the view path, size changes are not checked here; setBitmapToBlur sets
        // needsRedraw and clears blurredBitmap, which triggers the rebuild, and the target size
        // comes from this view's own width and height.
        if (this.canvas == null || this.needsRedraw) {
            this.needsRedraw = false;

            int scaledWidth = width / this.downsampleFactor;
            int scaledHeight = height / this.downsampleFactor;

            // Round the size up to the next multiple of 4.
            scaledWidth = scaledWidth - scaledWidth % 4 + 4;
            scaledHeight = scaledHeight - scaledHeight % 4 + 4;

            if (this.blurredBitmap == null
                    || this.blurredBitmap.getWidth() != scaledWidth
                    || this.blurredBitmap.getHeight() != scaledHeight) {

                if (this.bitmapSource != null) {

                    if (this.downsampledBitmap != null && !this.downsampledBitmap.isRecycled()) {
                        this.downsampledBitmap.recycle();
                    }

                    // The source is scaled straight to the padded size: a 1080 by 600 view with
                    // factor 8 gives 136 by 76, so a 540 by 300 source is scaled by 136/540 and
                    // 76/300.
                    this.downsampledBitmap = scaleBitmap(bitmapSource, scaledWidth / (1.0f * bitmapSource.getWidth()),
                            scaledHeight / (1.0f * bitmapSource.getHeight()));
                }

                this.blurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

                if (this.blurredBitmap == null) {
                    return false;
                }
            }

            this.canvas = new Canvas(this.downsampledBitmap);
            this.canvas.scale(1f / this.downsampleFactor, 1f / this.downsampleFactor);

            return this.blurEngine.setInputBitmap(this.downsampledBitmap);
        }

        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only after a detach: the engine is re-initialized with the saved radius, and
        // needsRedraw forces the buffers to be rebuilt even if initialization threw.
        if (this.engineReleased) {
            try {
                this.blurEngine.initialize(getContext());
                this.blurEngine.setRadius(this.blurRadius);
                this.engineReleased = false;
            } catch (Exception ignored) {
            }
            this.needsRedraw = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If release throws, engineReleased stays false and onAttachedToWindow does not
        // re-initialize.
        try {
            this.blurEngine.release();
            this.engineReleased = true;
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn, not even the overlay, until a view or bitmap source is set.
        if (null != this.blurredView || this.useBitmapSource) {
            if (!this.useBitmapSource) {

                if (this.drawViewToBitmap()) {

                    // If the background of the target view is a color drawable, set it as the filler color
                    // of the input bitmap, otherwise make it transparent
                    if (this.blurredView.getBackground() != null && this.blurredView.getBackground() instanceof ColorDrawable) {
                        this.downsampledBitmap.eraseColor(((ColorDrawable) this.blurredView.getBackground()).getColor());
                    } else {
                        this.downsampledBitmap.eraseColor(Color.TRANSPARENT);
                    }

                    this.blurredView.draw(this.canvas);
                    this.blurToOutput();

                    canvas.save();
                    // Shifts by the difference between the two views' positions, e.g. blurredView
                    // at y 200 and this view at y 150 gives a shift of 50, then scales by the
                    // factor to return to full size.
                    canvas.translate(this.blurredView.getX() - this.getX(), this.blurredView.getY() - this.getY());
                    canvas.scale(this.downsampleFactor, this.downsampleFactor);
                    canvas.drawBitmap(this.blurredBitmap, 0, 0, null);
                    canvas.restore();

                }
            } else if (this.drawBitmapToBlur()) {
                this.blurToOutput();
                canvas.save();
                // The bitmap source fills this view from its top-left corner, so no offset is
                // applied.
                canvas.scale(this.downsampleFactor, this.downsampleFactor);
                canvas.drawBitmap(this.blurredBitmap, 0, 0, null);
                canvas.restore();
            }

            // The overlay color is painted over the blurred image on every frame that has a
            // source.
            canvas.drawColor(this.overlayColor);
        }
    }

    protected void blurToOutput() {
        // Reads downsampledBitmap and writes blurredBitmap, which were allocated at the same
        // scaled size in the draw helpers.
        this.blurEngine.blur(downsampledBitmap, blurredBitmap);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Switches to blurring a bitmap; clearing the buffers forces the next draw to rebuild them.
     */
    public void setBitmapToBlur(Bitmap bitmapToBlur) {
        this.bitmapSource = bitmapToBlur;
        this.needsRedraw = true;
        this.blurredBitmap = null;
        this.blurredView = null;
        this.useBitmapSource = bitmapToBlur != null; // no source (a view not laid out yet): nothing to blur
        this.lastWidth = 0;
        this.lastHeight = 0;
    }

    public void setBlurredView(View viewToBlur) {
        // Zeroing the last size makes drawViewToBitmap see a size change for any laid-out view and
        // rebuild for the new source.
        this.blurredView = viewToBlur;
        this.useBitmapSource = false;
        this.lastWidth = 0;
        this.lastHeight = 0;
    }

    public void setDownsampleFactor(int factor) {

        // A factor of 0 would divide by zero in the size math, so non-positive values are
        // rejected.
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }

        // Setting the same factor again keeps the current buffers.
        if (this.downsampleFactor != factor) {
            this.downsampleFactor = factor;
            this.needsRedraw = true;
        }
    }

    public void setBlurRadius(int radius) {
        this.blurRadius = radius;
        // Stored first so onAttachedToWindow can reapply it after a re-initialization.
        this.blurEngine.setRadius(radius);
    }

    public void setOverlayColor(int color) {
        // Takes effect on the next onDraw; no invalidate is triggered here.
        this.overlayColor = color;
    }

    /**
     * The two float arguments act as scale factors on the bitmap's own size, not as target pixel
     * sizes, and filtering is on for the resize.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, float newWidth, float newHeight) {
        // Get the original bitmap's width and height
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();

        // Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();

        matrix.postScale(newWidth, newHeight);

        // Create the scaled bitmap
        return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, true);
    }
}
