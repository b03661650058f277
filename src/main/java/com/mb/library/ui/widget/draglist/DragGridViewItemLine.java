/*
 * Turns a held press on a grid cell into a drag. dispatchTouchEvent notes where the finger went
 * down and schedules startDrag. It cancels that start if the finger lifts, or moves more than 20
 * px before the wait ends. startDrag paints the pressed cell into dragBitmap, and from then on
 * onTouchEvent owns the gesture. The item moves to a new position only when the change listener
 * actually changes the adapter's data. dispatchDraw paints the copy over the children at the
 * finger. The adapter hears the dragged position at pickup, after each accepted move, and -1 at
 * the drop.
 */
package com.mb.library.ui.widget.draglist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose items can be dragged into a new order: a press held for the drag response time
 * picks an item up (its copy follows the finger, the adapter hides the item), and each time it
 * passes over another item the listener hears onChange(from, to) and the drag goes on from there.
 * Positions set with setIgnoreDragPosition can't be picked up or dropped on.
 */
public class DragGridViewItemLine extends GridView {
    /**
     * onChange gets the position the dragged item holds now and the position under the finger. The
     * drag follows to the new position only if the adapter reports a data change during this call.
     */
    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    /**
     * onDragStart comes after the copy is taken and the adapter is told. onDragEnd comes on finger
     * up or cancel.
     */
    public interface DragStateChangeListener {
        void onDragStart();

        void onDragEnd();
    }

    /** An adapter that shows the dragged position differently (or not at all); -1 after a drag. */
    public interface DragItemAdapter {
        void setDragPosition(int position);
    }

    /** An adapter that hides the item being dragged; -1 after a drag. */
    public interface OnHideItemListener {
        void onItemHide(int position);
    }

    private OnChanageListener changeListener;
    private DragStateChangeListener dragStateListener;
    /**
     * How long, in milliseconds, a press must stay within 20 px before the item is picked up.
     */
    private long dragResponseMS = 1000;
    /**
     * Only the copy's alpha depends on this: 200 of 255 when true, opaque when false.
     */
    private boolean needItemBorder = true;
    /**
     * A colour resource id filled behind the copy; 0 leaves the copy's background as the cell
     * draws it.
     */
    private int dragItemBackground;
    /**
     * Never null, because setIgnoreDragPosition swaps null for an empty array.
     */
    private int[] ignorePositions = new int[0];
    /**
     * The adapter position the dragged item now holds, or INVALID_POSITION when nothing is being
     * dragged.
     */
    private int dragPosition = INVALID_POSITION;
    /**
     * Non-null exactly while a drag is in progress; onTouchEvent, dispatchDraw and the move check
     * in dispatchTouchEvent all test it.
     */
    private Bitmap dragBitmap;
    private float downX;
    private float downY;
    private float touchX;
    private float touchY;
    /**
     * Where inside the cell the finger pressed, so the copy keeps that same grip while it follows
     * the finger.
     */
    private int offsetX;
    private int offsetY;
    private final Paint dragPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One shared instance, so removeCallbacks can cancel the start that postDelayed scheduled.
     */
    private final Runnable startDrag = this::startDrag;

    // A cell the adapter hid as the drag passed over it shows again when the grid rebinds it, so
    // after each move and at the drop only the dragged position stays hidden.
    {
        setRecyclerListener(view -> view.setVisibility(VISIBLE));
    }

    public DragGridViewItemLine(Context context) {
        super(context);
    }

    public DragGridViewItemLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridViewItemLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnChangeListener(OnChanageListener listener) {
        changeListener = listener;
    }

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        dragStateListener = listener;
    }

    public void setDragResponseMS(long ms) {
        dragResponseMS = ms;
    }

    public void setNeedItemBorder(boolean need) {
        needItemBorder = need;
    }

    public void setDragItemBackground(int colorRes) {
        dragItemBackground = colorRes;
    }

    /** The text colour (a colour resource) of the dragged copy of an item; 0 keeps the item's own. */
    public void setDragTextColor(int colorRes) {
        dragTextColor = colorRes;
    }

    /**
     * A colour resource id; 0 means no recolouring.
     */
    private int dragTextColor;

    /** Sets the colour of every TextView in view, and returns their colours before, in order. */
    private java.util.List<android.content.res.ColorStateList> tintTexts(View view, android.content.res.ColorStateList color, java.util.List<android.content.res.ColorStateList> restore) {
        java.util.List<android.content.res.ColorStateList> before = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(view);
        // i counts TextViews in breadth-first order. The restoring call therefore pairs each
        // TextView with its own saved colour, as long as the view tree is unchanged between the
        // two calls.
        int i = 0;
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof android.widget.TextView) {
                android.widget.TextView t = (android.widget.TextView) v;
                before.add(t.getTextColors());
                t.setTextColor(restore != null ? restore.get(i) : color);
                i++;
            } else if (v instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) v;
                for (int c = 0; c < g.getChildCount(); c++) {
                    queue.add(g.getChildAt(c));
                }
            }
        }
        return before;
    }

    public void setIgnoreDragPosition(int[] positions) {
        // Positions are matched one by one in ignored, so duplicates are harmless.
        ignorePositions = positions == null ? new int[0] : positions;
    }

    private boolean ignored(int position) {
        for (int p : ignorePositions) {
            if (p == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set on every down; INVALID_POSITION when the press lands between cells.
     */
    private int pressedPosition = INVALID_POSITION;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = touchX = ev.getX();
                downY = touchY = ev.getY();
                pressedPosition = pointToPosition((int) downX, (int) downY);
                if (pressedPosition != INVALID_POSITION && !ignored(pressedPosition)) {
                    postDelayed(startDrag, dragResponseMS);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = ev.getX();
                touchY = ev.getY();
                // The 20 px limit is raw pixels, not density-scaled. Once dragBitmap exists,
                // movement no longer cancels anything.
                if (dragBitmap == null && (Math.abs(touchX - downX) > 20 || Math.abs(touchY - downY) > 20)) {
                    removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                break;
            default:
                break;
        }
        // Events always reach GridView as well, so clicks and scrolling work until a drag starts
        // and onTouchEvent takes over.
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag() {
        // Children are indexed from the first visible position: pressing position 7 with 4 first
        // visible gives child 3. A cell scrolled away gives null, and no drag starts.
        View child = getChildAt(pressedPosition - getFirstVisiblePosition());
        // Bitmap.createBitmap rejects zero width or height, so a cell not yet laid out can't be
        // picked up.
        if (child == null || child.getWidth() == 0 || child.getHeight() == 0) {
            return;
        }
        dragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dragBitmap);
        if (dragItemBackground != 0) {
            canvas.drawColor(getResources().getColor(dragItemBackground));
        }
        if (dragTextColor != 0) {
            // Text is recoloured only while the copy is drawn, then put back, so the real cell
            // keeps its colours.
            java.util.List<android.content.res.ColorStateList> before = tintTexts(child, getResources().getColorStateList(dragTextColor), null);
            child.draw(canvas);
            tintTexts(child, null, before);
        } else {
            child.draw(canvas);
        }
        // Offsets come from the down point, not the latest touch, so the copy starts exactly over
        // the cell.
        offsetX = (int) downX - child.getLeft();
        offsetY = (int) downY - child.getTop();
        dragPosition = pressedPosition;
        notifyAdapter(dragPosition);
        if (dragStateListener != null) {
            dragStateListener.onDragStart();
        }
        // Stops a scrolling parent from taking over the gesture while the item is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    private void notifyAdapter(int position) {
        ListAdapter adapter = getAdapter();
        // An adapter may implement both interfaces, and then both hear the same position.
        if (adapter instanceof DragItemAdapter) {
            ((DragItemAdapter) adapter).setDragPosition(position);
        }
        if (adapter instanceof OnHideItemListener) {
            ((OnHideItemListener) adapter).onItemHide(position);
        }
    }

    /**
     * Set by moveWatcher when the adapter reports a change during onChange.
     */
    private boolean moved;
    private final DataSetObserver moveWatcher = new DataSetObserver() {
        @Override
        public void onChanged() {
            moved = true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchX = ev.getX();
                touchY = ev.getY();
                int over = pointToPosition((int) touchX, (int) touchY);
                if (over != INVALID_POSITION && over != dragPosition && !ignored(over)) {
                    if (changeListener != null) {
                        moved = false; // the listener notifies the adapter only when it moves the cell
                        // The watcher is registered only around the listener call, so only a
                        // notification made inside onChange counts as a move.
                        getAdapter().registerDataSetObserver(moveWatcher);
                        changeListener.onChange(dragPosition, over);
                        getAdapter().unregisterDataSetObserver(moveWatcher);
                        // The listener left the data unchanged, so the drag stays at its old
                        // position and only the copy is redrawn at the finger.
                        if (!moved) {
                            invalidate();
                            return true;
                        }
                    }
                    // Also reached with no change listener, when dragPosition follows the finger
                    // with no data moved. Example: dragging position 2 over 5, with the adapter
                    // notified, makes 5 the dragged position.
                    dragPosition = over;
                    notifyAdapter(dragPosition);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing dragBitmap ends the drag, so later events go back to GridView.
                dragBitmap = null;
                dragPosition = INVALID_POSITION;
                notifyAdapter(INVALID_POSITION);
                if (dragStateListener != null) {
                    dragStateListener.onDragEnd();
                }
                invalidate();
                return true;
            // Other actions, such as a second finger, are swallowed while dragging.
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            dragPaint.setAlpha(needItemBorder ? 200 : 255);
            // The copy sits so the point pressed inside the cell stays under the finger: touch
            // minus the grip offset.
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, dragPaint);
        }
    }
}
