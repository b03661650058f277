/*
 * A custom view that reads styled attributes for a scanner viewfinder: tip text, tip size, colour
 * and margin, frame colour, a laser image, and mask, result and result-point colours. When an
 * attribute is absent, the value falls back to an app resource. The constructor builds the frame
 * and tip paints from these values and loads the laser bitmap. The public setters later replace
 * the frame colour, stroke width, tip text or laser bitmap. Both laser setters resize laserBounds
 * to the new bitmap whenever the bitmap they set is non-null.
 */
package com.belvonor.base.scanner.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.belvonor.base.R$color;
import com.belvonor.base.R$dimen;
import com.belvonor.base.R$drawable;
import com.belvonor.base.R$styleable;

import java.util.ArrayList;
import java.util.List;

import camera.CameraManager;

public final class ViewfinderView extends View {

    /**
     * Eight alpha values that rise from 0 to 255 in steps of 64 and fall back again, one full
     * pulse per cycle through the array.
     */
    private static final int[] LASER_ALPHAS = { 0, 64, 128, 192, 255, 192, 128, 64 };

    private final int maskColor;
    private final int resultColor;

    private final Paint bitmapPaint;
    private final Paint resultPaint;
    private final Paint framePaint;
    private final Paint tipsPaint;
    private       RectF frameRectF;
    private       String tipsText;
    private       int    tipsMargin;
    private       boolean tipsMarginExcludeText;
    private       Rect   laserBounds;
    private       Bitmap laserBitmap;
    private       List<Object> possibleResultPoints;
    private       List<Object> lastPossibleResultPoints;
    private final int          resultPointColor;

    private final int    frameWidth;
    private final int    frameLength;
    private       long   lastAnimationTime;
    private       PorterDuffXfermode xfermode;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();

        // The second argument of each getter is the fallback used when the layout omits that
        // attribute. getDimensionPixelSize rounds to whole pixels, while getDimensionPixelOffset
        // truncates.
        TypedArray ta = context.obtainStyledAttributes(attrs, R$styleable.viewfinderView);
        tipsText = ta.getString(R$styleable.viewfinderView_tipsText);
        int tipsSize = ta.getDimensionPixelSize(R$styleable.viewfinderView_tipsTextSize, getResources().getDimensionPixelSize(R$dimen.zebra_code_scanner_tips_size));
        int tipsColor = ta.getColor(R$styleable.viewfinderView_tipsTextColor, getResources().getColor(R$color.status_text));
        // This local shadows the tipsMargin field and is only copied into it further down.
        int tipsMargin = ta.getDimensionPixelSize(R$styleable.viewfinderView_tipsMargin, getResources().getDimensionPixelOffset(R$dimen.zebra_code_scanner_tips_margin));
        tipsMarginExcludeText = ta.getBoolean(R$styleable.viewfinderView_tipsMarginExcludeTextSize,false);
        int frameColor = ta.getColor(R$styleable.viewfinderView_scannerFrameColor, getResources().getColor(R$color.zebra_code_scanner_frame));
        Drawable laserDrawable = ta.getDrawable(R$styleable.viewfinderView_laserBitmapDrawable);
        maskColor = ta.getColor(R$styleable.viewfinderView_maskColor, resources.getColor(R$color.viewfinder_mask));
        resultColor = ta.getColor(R$styleable.viewfinderView_resultColor, resources.getColor(R$color.result_view));
        resultPointColor = ta.getColor(R$styleable.viewfinderView_resultPointColor, resources.getColor(R$color.possible_result_points));
        // The TypedArray must not be read after recycle, so every attribute is pulled out before
        // this call.
        ta.recycle();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tipsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        frameWidth = resources.getDimensionPixelSize(R$dimen.zebra_code_scanner_frame_width);
        frameLength = resources.getDimensionPixelOffset(R$dimen.zebra_code_scanner_frame_length);
        framePaint.setColor(frameColor);
        // setAlpha after setColor overrides any alpha in frameColor, so the frame paint is fully
        // opaque whatever colour was configured.
        framePaint.setAlpha(255);
        framePaint.setStrokeWidth(frameWidth);

        // A null drawable or a non-bitmap drawable, such as a shape, fails this check and falls
        // back to the bundled laser resource.
        if (laserDrawable instanceof BitmapDrawable) {
            laserBitmap = ((BitmapDrawable) laserDrawable).getBitmap();
        } else {
            laserBitmap = BitmapFactory.decodeResource(getResources(), R$drawable.laser_scanner);
        }
        // SRC_ATOP draws the source only where the destination already has pixels, keeping the
        // destination's alpha.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        // Source rectangle covering the whole laser bitmap, from the origin to its full width and
        // height.
        laserBounds = new Rect(0, 0, laserBitmap.getWidth(), laserBitmap.getHeight());
        frameRectF = new RectF();
        tipsPaint.setTextSize(tipsSize);
        tipsPaint.setColor(tipsColor);
        tipsPaint.setAlpha(255);
        this.tipsMargin = tipsMargin;
        resultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With filtering off, the bitmap is scaled by nearest-pixel sampling rather than bilinear
        // smoothing.
        bitmapPaint.setFilterBitmap(false);

        possibleResultPoints = new ArrayList<Object>(5);
        lastPossibleResultPoints = null;
        lastAnimationTime = 0L;
    }
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {}

    public void setCameraManager(CameraManager cameraManager) {
    }
    public void setFrameColor(int color) {
        // This setter only changes the paint and does not call invalidate, so the new colour
        // appears on the next redraw.
        if (framePaint != null) {
            framePaint.setColor(color);
        }
    }
    public void setFrameWidth(int width) {
        if (framePaint != null) {
            framePaint.setStrokeWidth(width);
        }
    }
    /**
     * Any id of zero or below clears the laser. If decoding fails, laserBitmap becomes null and
     * laserBounds keeps the previous bitmap's size.
     */
    public void setLaser(int drawableId) {
        if (drawableId > 0) {
            laserBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
            if (laserBitmap != null) {
                laserBounds = new Rect(0, 0, laserBitmap.getWidth(), laserBitmap.getHeight());
            }
        } else {
            laserBitmap = null;
        }
    }
    public void setTips(String tips) {
        this.tipsText = tips;
    }
    /**
     * A null bitmap clears the laser and leaves laserBounds at the last non-null bitmap's size.
     */
    public void setLaser(Bitmap bitmap) {
        this.laserBitmap = bitmap;
        if (laserBitmap != null) {
            laserBounds = new Rect(0, 0, laserBitmap.getWidth(), laserBitmap.getHeight());
        }
    }
}
