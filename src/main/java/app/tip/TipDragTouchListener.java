/*
 * Lets the user drag a TipView inside a FrameLayout container by turning raw touch coordinates
 * into top-left margins, then stores where the tip ended as fractions of the drag bounds in its
 * PribeNexTipPoint. onTouch drives everything: DOWN caches the finger's offset inside the view and
 * resets the flags, and MOVE and UP go through updateDrag, which clamps, notifies the
 * TipEventListener and applies margins. UP also saves the arrow position and then calls
 * dispatchRelease. The start, dragged and end callbacks are only sent once the finger has moved
 * more than 6 px from where it went down.
 */
package app.tip;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;
import com.draleren.expressnews.pribenex.tipview.TipLayoutHelper;
import com.draleren.expressnews.pribenex.tipview.TipView;

/**
 * Handles drag/drop gestures for a {@link TipView} while keeping its bounds constrained.
 */
public class TipDragTouchListener implements View.OnTouchListener {

    private static final String TAG = TipDragTouchListener.class.getSimpleName();

    /**
     * Both rects are compared directly with getRawX/getRawY values, so they must be in the same
     * screen coordinates.
     */
    private Rect containerRect;
    private Rect dragBounds;

    private Context context;

    /**
     * The touch offset is where the finger sits inside the view, so the view's left edge is the
     * raw x minus touchOffsetX.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float currentRawX;
    private float currentRawY;
    private float downRawX;
    private float downRawY;

    /**
     * Cached on the first ACTION_DOWN only, so a later resize of the view is not picked up.
     */
    private int viewWidth;
    private int viewHeight;
    private TipEventListener listener;
    /**
     * released stops a second end callback, and dragging is set only after the slop is exceeded.
     */
    private boolean released;
    private boolean dragging;

    public TipDragTouchListener(Context context, Rect containerRect, Rect dragBounds, TipEventListener l) {
        this.containerRect = containerRect;
        this.dragBounds = dragBounds;
        this.context = context;
        listener = l;
    }

    /**
     * Clamp a coordinate so the view stays between the given bounds.
     */
    private float clampCoordinate(float value, int min, int max, int iconSize, float touchOffset) {
        // full is the view's far edge (right or bottom) in raw coordinates. Example with min 0,
        // max 500, iconSize 100, offset 20: value 490 gives full 570, clamped to 420 so the view
        // spans 400 to 500.
        float full = value + iconSize - touchOffset;
        if (full > max) {
            return max + touchOffset - iconSize;
        }
        // This is the near edge falling below min. Value 10 gives full 90, below 100, so it
        // returns min + touchOffset = 20, which puts the near edge at 0.
        if (full < min + iconSize) {
            return min + iconSize + touchOffset - iconSize;
        }
        return value;
    }

    /**
     * Notify the external listener that the drag finished once.
     */
    private void dispatchRelease(TipView tipView) {
        // No end callback is sent unless a drag actually started, so a tap or an early cancel
        // produces none.
        if (listener == null || released || !dragging) {
            return;
        }
        released = true;
        dragging = false;
        if (listener != null) {
            listener.onTipDragEnd(tipView);
        }
    }

    /**
     * Apply new drag coordinates and update the view position. When lockPresets is true the
     * y coordinate is clamped to the bottom of the drag bounds instead of the container.
     */
    private void updateDrag(boolean lockPresets, MotionEvent event, TipView tipView) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        // x is held between the left and right of dragBounds.
        currentRawX = clampCoordinate(
                rawX,
                dragBounds.left,
                dragBounds.right,
                viewWidth,
                touchOffsetX
        );
        // While moving, y may go down to the container's bottom rather than the drag bounds'
        // bottom.
        currentRawY = clampCoordinate(
                rawY,
                dragBounds.top,
                containerRect.bottom,
                viewHeight,
                touchOffsetY
        );
        if (listener != null) {
            // The first move past the slop reports the ACTION_DOWN coordinates, not the current
            // ones; later moves report the clamped current position.
            if (!dragging) {
                if (hasMovedBeyondSlop()) {
                    listener.onTipDragStart(tipView, (int) downRawX, (int) downRawY);
                    dragging = true;
                }
            } else {
                listener.onTipDragged(tipView, (int) currentRawX, (int) currentRawY);
            }
        }
        // On release, y is clamped again to dragBounds.bottom after the listener was notified, so
        // the final position can sit higher than the last reported one.
        if (lockPresets) {
            rawY = event.getRawY();
            currentRawY = clampCoordinate(
                    rawY,
                    dragBounds.top,
                    dragBounds.bottom,
                    viewHeight,
                    touchOffsetY
            );
        }
        applyPosition(tipView);
    }

    /**
     * Apply the current raw coordinates to the view layout params.
     */
    private void applyPosition(TipView tipView) {
        // Converts raw finger coordinates into margins relative to the container's top-left. The
        // view must be inside a FrameLayout, or the cast fails.
        int top = Math.round(currentRawY - touchOffsetY - containerRect.top);
        int left = Math.round(currentRawX - touchOffsetX - containerRect.left);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipView.getLayoutParams();
        params.setMargins(left, top, 0, 0);
        tipView.setLayoutParams(params);
    }

    /**
     * Store the tip's position relative to the drag bounds in its model.
     */
    private void updateArrowPosition(TipView tipView) {
        // Offset of the drag bounds inside the container, subtracted so x and y come out relative
        // to dragBounds.
        int top = dragBounds.top - this.containerRect.top;
        int left = dragBounds.left - this.containerRect.left;
        // Margins just applied; getLeft/getTop still hold the previous layout pass.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipView.getLayoutParams();
        double x;
        double y;
        PribeNexTipPoint tp = tipView.getPribenexTip();
        if (tp == null) {
            return;
        }
        // Direction "0" anchors x at the left margin plus edgeMargin; any other direction anchors
        // it at the right edge minus edgeMargin. y is the vertical centre in both cases. Example:
        // leftMargin 110, edgeMargin 10, left 20 and bounds width 400 give x = 0.25.
        if ("0".equals(tp.getArrowDirection())) {
            x = (params.leftMargin + TipLayoutHelper.edgeMargin - (float) left) / (float) dragBounds.width();
            y = ((double) (params.topMargin - top + (viewHeight >> 1)) / (double) dragBounds.height());
        } else {
            x = (params.leftMargin + tipView.getWidth() - TipLayoutHelper.edgeMargin - (float) left) / (float) dragBounds.width();
            y = (double) (params.topMargin - top + (viewHeight >> 1)) / dragBounds.height();
        }

        tp.setX(x);
        tp.setY(y);
        tp.adjustXY();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        final int action = event.getAction();
        TipView tipView = (TipView) v;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Cache initial touch information so we can calculate offsets once dragging begins.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = currentRawX = event.getRawX();
                downRawY = currentRawY = event.getRawY();
                // Width and height are read only once, so all later clamping uses the first
                // measured size.
                if (viewWidth == 0) {
                    viewWidth = v.getWidth();
                    viewHeight = v.getHeight();
                }
                released = false;
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                updateDrag(false, event, tipView);
                break;
            case MotionEvent.ACTION_CANCEL:
                dispatchRelease(tipView);
                break;
            case MotionEvent.ACTION_UP: {
                // Order matters: updateDrag sets the final margins that updateArrowPosition reads,
                // and it may also start the drag that dispatchRelease then ends.
                updateDrag(true, event, tipView);
                updateArrowPosition(tipView);
                dispatchRelease(tipView);
                // Returning false for a short tap lets the view's own touch handling still run.
                // The check uses the clamped current position, not the raw finger position.
                consumed = hasMovedBeyondSlop();
                break;
            }
            default:
                break;
        }

        return consumed;
    }

    private boolean hasMovedBeyondSlop() {
        // A drag counts once the position has moved more than 6 px on either axis.
        return Math.abs(downRawX - currentRawX) > 6 || Math.abs(downRawY - currentRawY) > 6;
    }

}
