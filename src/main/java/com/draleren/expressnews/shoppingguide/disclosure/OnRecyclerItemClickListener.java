/*
 * Turns raw touch events on one RecyclerView into item click and long-press callbacks. It feeds
 * events to a gesture detector and maps each gesture's touch point to the child row under it.
 * onItemClick and onItemLongPress do nothing here, so a subclass supplies the behaviour.
 * Interception always returns false, so scrolling and child views keep receiving the gesture.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;

    private GestureDetectorCompat gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }


    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        // Returning false leaves the gesture with the RecyclerView and its children; the detector
        // only observes the events.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {

    }

    public void onItemClick(RecyclerView.ViewHolder viewHolder) {

    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            // findChildViewUnder returns null for a press on a gap between rows or outside any
            // child, and then no callback fires.
            View childView = OnRecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder childViewHolder = OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(childView);
                OnRecyclerItemClickListener.this.onItemLongPress(childViewHolder);
            }
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View childView = OnRecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder childViewHolder = OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(childView);
                OnRecyclerItemClickListener.this.onItemClick(childViewHolder);
            }
            // Returning true only marks the tap as handled by the detector; the event still
            // reaches the RecyclerView because interception returned false.
            return true;
        }
    }
}
