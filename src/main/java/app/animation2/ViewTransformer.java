/*
 * Gives a View scale, rotation, translation and alpha through a view Animation, so these work on
 * API levels below 11, where View lacks such setters. of returns the instance attached to a view,
 * and makes and attaches a new one when the view's current animation is something else. The
 * instance is the view's zero-length, fill-after animation. Whenever the animation framework asks
 * it for a transformation, applyTransformation writes alpha and the matrix that applyMatrix builds
 * from the fields.
 */
package app.animation2;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformer extends Animation {

    /**
     * Build.VERSION.SDK is the API level as a string, and below 11 View has no scale, rotation or
     * translation setters.
     */
    public static final boolean isLegacyAndroid = (Integer.valueOf(Build.VERSION.SDK).intValue() < 11);
    /**
     * Weak keys let a view be collected while its wrapper is cached, and the wrapper points back
     * to the view only through a WeakReference.
     */
    private static final WeakHashMap<View, ViewTransformer> cache = new WeakHashMap<>();
    private float alpha = 1.0f;
    private final Camera camera = new Camera();
    private final Matrix matrix = new Matrix();
    private final WeakReference<View> viewRef;
    private final RectF boundsA = new RectF();
    private final RectF boundsB = new RectF();
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private boolean isPivoted;
    private float pivotX;
    private float pivotY;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float translationX;
    private float translationY;

    public static ViewTransformer of(View view) {
        ViewTransformer wrapper = cache.get(view);
        // A cached wrapper is reused only while it is still the view's animation. If setAnimation
        // has replaced it, a fresh one is attached so the fields take effect again.
        if (wrapper == null || wrapper != view.getAnimation()) {
            wrapper = new ViewTransformer(view);
            cache.put(view, wrapper);
        }
        return wrapper;
    }

    private ViewTransformer(View view) {
        // Zero duration with fill-after keeps the last transformation applied after the animation
        // ends, so the view goes on showing the current fields.
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        this.viewRef = new WeakReference<>(view);
    }

    public void setScrollY(int scrollY) {
        View view = this.viewRef.get();
        if (view != null) {
            view.scrollTo(view.getScrollX(), scrollY);
        }
    }

    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        View view = this.viewRef.get();
        if (view != null) {
            transformation.setAlpha(this.alpha);
            applyMatrix(transformation.getMatrix(), view);
        }
    }

    // Rotates around the pivot, scales keeping the pivot in place, then translates.
    private void applyMatrix(Matrix matrix, View view) {
        float width = view.getWidth();
        float height = view.getHeight();
        boolean pivoted = this.isPivoted;
        float pivotX;
        if (pivoted) {
            pivotX = this.pivotX;
        } else {
            pivotX = width / 2.0f;
        }
        float pivotY;
        if (pivoted) {
            pivotY = this.pivotY;
        } else {
            pivotY = height / 2.0f;
        }
        float rotationX = this.rotationX;
        float rotationY = this.rotationY;
        float rotationZ = this.rotationZ;
        if (rotationX != 0.0f || rotationY != 0.0f || rotationZ != 0.0f) {
            Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotationZ);
            camera.getMatrix(matrix);
            camera.restore();
            // Camera rotates about the origin, so the pivot is moved to the origin before the
            // rotation and moved back after it.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }
        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        if (scaleX != 1.0f || scaleY != 1.0f) {
            matrix.postScale(scaleX, scaleY);
            // Scaling about the origin moves the pivot, and this shift puts it back. Width 100,
            // pivotX 50, scaleX 2: x shifts by -(50/100)×(200-100) = -50, so the pivot at 50 goes
            // to 100 and back to 50.
            matrix.postTranslate(-(pivotX / width) * (scaleX * width - width), -(pivotY / height) * (scaleY * height - height));
        }
        matrix.postTranslate(this.translationX, this.translationY);
    }
}
