/*
 * Records each finger gesture as a Path, together with the mode in force when it began. onDraw
 * replays every path over the picture in order: doodle strokes with a thin red paint, and mosaic
 * strokes with a wide paint filled from a pixelated copy of the picture. That copy is placed with
 * the image matrix so its blocks line up with the picture shown. The mosaic shader is built at the
 * first mosaic draw and dropped whenever the drawable changes. undo removes the newest path, and
 * saveBitmap renders the view as it stands.
 */
package com.mb.library.ui.widget.image.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The canvas of the photo-wall mark screen: it shows the picture being marked and draws the
 * strokes that a finger makes over it.
 */
public class IMGView extends AppCompatImageView {
    /** DOODLE draws red lines; MOSAIC paints the picture coarsely pixelated under the finger. */
    public enum Mode { DOODLE, MOSAIC }

    /**
     * Doodle paint: 4 dp wide, round ends and joins.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Mosaic paint: 24 dp wide. Its shader comes from prepareMosaic.
     */
    private final Paint mosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * strokes and strokeModes are parallel lists: entry i of one belongs with entry i of the
     * other. They are always added to and removed from together.
     */
    private final List<Path> strokes = new ArrayList<>();
    private final List<Mode> strokeModes = new ArrayList<>();
    /**
     * The path of the gesture in progress, or null between gestures.
     */
    private Path current;
    private Mode mode = Mode.DOODLE;

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.RED);
        mosaicPaint.setStyle(Paint.Style.STROKE);
        mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
        mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
        mosaicPaint.setStrokeWidth(24 * getResources().getDisplayMetrics().density);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    /** Takes back the last stroke. */
    public void undo() {
        if (strokes.isEmpty()) return;
        strokes.remove(strokes.size() - 1);
        strokeModes.remove(strokeModes.size() - 1);
        invalidate();
    }

    /** The picture as shown, with its strokes. */
    public Bitmap saveBitmap() {
        // Bitmap.createBitmap rejects zero sizes, so an unlaid-out view still yields a 1x1 bitmap.
        int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Renders background, picture and strokes at the view's size, not the picture's own size.
        draw(new Canvas(out));
        return out;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The mosaic shader was made from the old picture, so it is dropped and rebuilt at the
        // next mosaic draw.
        mosaicPaint.setShader(null);
    }

    private boolean prepareMosaic() {
        if (mosaicPaint.getShader() != null) return true;
        Drawable d = getDrawable();
        // Only a BitmapDrawable can be pixelated. Otherwise mosaic strokes are kept but not drawn.
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) return false;
        Bitmap src = ((BitmapDrawable) d).getBitmap();
        // Shrinking each side by 32 and scaling back without filtering gives blocks of about 32
        // px. For example, 640x480 becomes 20x15, then 640x480 again.
        Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, src.getWidth() / 32), Math.max(1, src.getHeight() / 32), false);
        Bitmap coarse = Bitmap.createScaledBitmap(small, src.getWidth(), src.getHeight(), false);
        BitmapShader shader = new BitmapShader(coarse, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix(getImageMatrix());
        // Strokes are in view coordinates and ImageView draws its picture inside the padding, so
        // the shader matrix is the image matrix shifted by the padding.
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        shader.setLocalMatrix(m);
        mosaicPaint.setShader(shader);
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The mode is fixed when the stroke starts, so changing it mid-gesture doesn't
                // affect that stroke.
                current = new Path();
                current.moveTo(event.getX(), event.getY());
                strokes.add(current);
                strokeModes.add(mode);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                // Other actions, such as extra fingers, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < strokes.size(); i++) {
            // A mosaic stroke that can't be drawn still counts for canUndo and undo.
            if (strokeModes.get(i) == Mode.MOSAIC) {
                if (prepareMosaic()) canvas.drawPath(strokes.get(i), mosaicPaint);
            } else {
                canvas.drawPath(strokes.get(i), paint);
            }
        }
    }
}
