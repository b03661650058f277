/*
 * Lets the user place a bitmap under a fixed crop frame and cut out what the frame covers. One
 * Matrix maps bitmap pixels to view coordinates and is shared by the child ImageView, the fit
 * step, the drag and pinch handlers and clip(), so the crop matches the screen exactly. fitToFrame
 * sets the starting scale and position, and every gesture is followed by keepFrameCovered.
 * dispatchDraw paints the shade and border over the child. Fitting needs a measured size, so a
 * bitmap or ratio set before layout is fitted later in onSizeChanged, which the fitted flag tells
 * to do so.
 */
package com.draleren.expressnews.pribenex.compose.clipimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The crop screen's picture under a frame: the picture is dragged and pinched under a fixed frame
 * (a square, or the ratio given to setCropScale) that is centred with a margin at the sides and
 * darkens what lies outside it; clip() gives the part of the picture inside the frame.
 */
public class ClipImageLayout extends FrameLayout {
    private final ImageView imageView;
    /**
     * Starts as identity; only fitToFrame resets it, so gestures build on each other until the
     * next fit.
     */
    private final Matrix matrix = new Matrix();
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final int horizontalPadding;
    private float ratioWidth = 1, ratioHeight = 1;
    private Bitmap bitmap;
    /**
     * Last pointer position used for dragging; the next MOVE's delta is measured from here.
     */
    private float lastX, lastY;
    /**
     * False means a fit is still owed, for example when a bitmap arrived before the view had a
     * width.
     */
    private boolean fitted;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // A margin of 20 dp on the left and right; at density 2 that is 40 px on each side.
        horizontalPadding = (int) (20 * context.getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // An alpha of 0xAA (170 of 255) darkens the area outside the frame by about two thirds.
        shadePaint.setColor(Color.argb(0xAA, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focus so the point between them stays in place;
                // keepFrameCovered then undoes any shrink below the frame.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    /** fixed: a frame of width:height (e.g. 4:3) instead of the square. */
    public void setCropScale(boolean fixed, int width, int height) {
        // Anything not fixed, or a zero or negative side, falls back to the square, which also
        // keeps getFrame from dividing by zero.
        if (fixed && width > 0 && height > 0) {
            ratioWidth = width;
            ratioHeight = height;
        } else {
            ratioWidth = ratioHeight = 1;
        }
        fitted = false;
        // Before the first layout the fit is left to onSizeChanged, which sees fitted as false.
        if (getWidth() > 0) fitToFrame();
        requestLayout();
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        fitted = false;
        if (getWidth() > 0) fitToFrame();
    }

    /** The frame in this view's coordinates. */
    public RectF getFrame() {
        // Width first, then height from the ratio: in a 1080 px view with 40 px margins and 4:3,
        // width 1000 and height 750.
        float width = getWidth() - 2f * horizontalPadding;
        float height = width * ratioHeight / ratioWidth;
        // Too tall for the view: height is capped and width follows, with no margin kept at the
        // top and bottom. At 3:4 in a 1920x1080 view, height 1080 and width 810.
        if (height > getHeight()) {
            height = getHeight();
            width = height * ratioWidth / ratioHeight;
        }
        float left = (getWidth() - width) / 2f, top = (getHeight() - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    private void fitToFrame() {
        if (bitmap == null || getWidth() == 0) return;
        RectF frame = getFrame();
        // The larger of the two scales makes the picture cover the frame. Frame 1000x750 with
        // bitmap 2000x1000 gives 0.75, so the picture is 1500x750 and 250 px spill past each side.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        // Reset discards earlier gestures; the picture starts centred on the frame.
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2f, frame.centerY() - bitmap.getHeight() * scale / 2f);
        imageView.setImageMatrix(matrix);
        fitted = true;
    }

    /** Keeps the picture at least as large as the frame and over all of it. */
    private void keepFrameCovered() {
        if (bitmap == null) return;
        RectF frame = getFrame();
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        // Above 1 only when the picture became smaller than the frame in some direction; growing
        // about the frame centre restores coverage, and the bounds are then mapped again.
        float grow = Math.max(frame.width() / image.width(), frame.height() / image.height());
        if (grow > 1f) {
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
        }
        float dx = 0, dy = 0;
        // Shifts an edge back to the frame edge when a gap opens. With a frame left of 40 and a
        // picture left of 100, dx is -60. Once the picture is at least frame-sized, opposite gaps
        // cannot both occur.
        if (image.left > frame.left) dx = frame.left - image.left;
        if (image.right < frame.right) dx = frame.right - image.right;
        if (image.top > frame.top) dy = frame.top - image.top;
        if (image.bottom < frame.bottom) dy = frame.bottom - image.bottom;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change refits, dropping the user's pan and zoom.
        if (!fitted || w != oldw || h != oldh) fitToFrame();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so it can follow a pinch; the drag below is skipped
        // while a pinch is in progress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // When a finger lifts and others stay, tracking continues from a remaining pointer
                // (index 1 if index 0 lifted, else 0), so the next MOVE doesn't jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            }
            default:
                break;
        }
        // Consuming every event, DOWN included, keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the shade and border lie over the picture.
        super.dispatchDraw(canvas);
        RectF frame = getFrame();
        Path shade = new Path();
        // With even-odd fill the frame rectangle becomes a hole in the full-view rectangle, so
        // only the outside is darkened.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(frame, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, borderPaint);
    }

    /** The part of the picture inside the frame, at the size it has on screen; null without a picture. */
    public Bitmap clip() {
        if (bitmap == null || getWidth() == 0) return null;
        RectF frame = getFrame();
        // The output is the frame's size in screen pixels, not the bitmap's resolution.
        // Math.max(1, …) keeps both sides at least one pixel, since createBitmap rejects a zero
        // size.
        Bitmap out = Bitmap.createBitmap(Math.max(1, Math.round(frame.width())), Math.max(1, Math.round(frame.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Moving the frame's corner to the origin and drawing with the same matrix reproduces the
        // on-screen pixels inside the frame.
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
