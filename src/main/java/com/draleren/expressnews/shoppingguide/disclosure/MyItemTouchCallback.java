/*
 * Configures ItemTouchHelper gestures for a RecyclerView and forwards moved and swiped adapter
 * positions to the SwipeMoveListener given at construction. While a row is selected it is tinted
 * light gray. The first original background seen is kept in shared fields so that clearView can
 * restore it. clearView then tells an optional ClearListener that the gesture ended. Long-press
 * dragging is off, so a drag starts only when the helper is told to start one.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Receives onMove2 and onSwiped2 with adapter positions; it is never null-checked, so it must
     * be supplied.
     */
    private SwipeMoveListener callback;
    private ClearListener clearListener;
    /**
     * background holds the first non-null original background, and backgroundState becomes 0 when
     * the first selected row had none. Once either is set, later selections skip the capture, so
     * every row is restored from that first capture.
     */
    private Drawable background = null;
    private int backgroundState = -1;
    public MyItemTouchCallback(SwipeMoveListener swipeMoveListener) {
        callback = swipeMoveListener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Clears the light gray tint by putting back the captured original drawable.
        if (background != null) {
            viewHolder.itemView.setBackgroundDrawable(background);
        }
        // Runs when the first captured row had no background, painting the row white instead;
        // capture sets only one of the two fields, so this and the drawable restore do not both
        // apply.
        if (backgroundState != -1 && recyclerView.getContext() != null && recyclerView.getContext().getResources() != null) {
            viewHolder.itemView.setBackgroundColor(recyclerView.getContext().getResources().getColor(R.color.white));
        }
        if (clearListener != null) {
            clearListener.onClear();
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // makeMovementFlags takes drag flags first and swipe flags second. This returns drag
        // directions only: all four in a grid, horizontal only in other layouts, and no swipe
        // direction.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            //滑动改变item的透明度
            final float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Returning true tells ItemTouchHelper the move was accepted so the drag continues from
        // the new slot; reordering the data is left to the listener.
        callback.onMove2(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper reports the end of a gesture as IDLE with a null holder, so the holder
        // is only touched for active states.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (background == null && backgroundState == -1) {
                //获取默认的背景
                Drawable originalBackground = viewHolder.itemView.getBackground();
                if (originalBackground == null) {
                    backgroundState = 0;
                } else {
                    background = originalBackground;
                }
            }
            //消除默认拖动背景,设置自定义拖动背景.
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is forwarded as is; it can be RecyclerView.NO_POSITION (-1) if the row left
        // the adapter meanwhile.
        int adapterPosition = viewHolder.getAdapterPosition();
        callback.onSwiped2(adapterPosition);
    }

    public interface SwipeMoveListener{
        void onMove2(int fromPosition, int toPosition);
        void onSwiped2(int position);
    }

    public interface ClearListener {
        void onClear();
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public MyItemTouchCallback setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
        return this;
    }
}
