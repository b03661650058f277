/*
 * A horizontal RecyclerView that decides, gesture by gesture, whether its parent may intercept
 * touches. It claims the gesture at touch down and hands it back while horizontal movement stays
 * within the touch slop. It also hands it back at either scroll edge when the finger pulls outward
 * with little vertical drift. An optional ActionHandler gets onSecondary at touch down and
 * onPrimary at up or cancel, so outer code can react while a finger is on the list.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import app.callback3.ActionHandler;

/**
 * 自定义水平recyclerView，处理与父视图Touch logic
 */
public class CustomHorizontalRecyclerView extends RecyclerView {

    /**
     * Recorded at ACTION_DOWN in onInterceptTouchEvent; onTouchEvent measures each later move from
     * this point.
     */
    private float startY;
    private float startX;

    /**
     * Padding snapshots taken at touch down; onTouchEvent compares them with the first child's
     * left and the last child's right to detect that the list sits flush at an edge.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    /**
     * getContext() already works in this initializer because the super constructor has run before
     * field initializers.
     */
    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public CustomHorizontalRecyclerView(Context context) {
        super(context);
    }

    public CustomHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ActionHandler slideBackListener;
    public void setSlideBackCompatibleViewTouchListener(ActionHandler listener){
        slideBackListener = listener;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs first on every event, before super dispatches to onInterceptTouchEvent and
        // onTouchEvent, which may clear the flag again; whichever value is left at the end of an
        // event is what the parent sees on the next one.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if(slideBackListener != null){
                slideBackListener.onSecondary();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if(slideBackListener != null){
                slideBackListener.onPrimary();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Perform task once at beginning of touch swipe
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
            startY = ev.getY();
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            //默认此view 处理事件
            getParent().requestDisallowInterceptTouchEvent( true );
        }else if(ev.getAction() == MotionEvent.ACTION_MOVE){
            // Only horizontal travel is checked here; vertical drift is judged later in
            // onTouchEvent.
            float xDistance = ev.getX() - startX;

            //判断移动方向
            if (Math.abs(xDistance) > touchSlop) {//移动距离大于最小距离，继续消费事件

            }else{
                //询问父View是否消费此事件，如果不消费事件，直接onTouchEvent，否则需要Child自己消费事件
                getParent().requestDisallowInterceptTouchEvent( false);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // Example with touchSlop 8: down at (100,50), move to (130,55) gives newx 30 and newy
            // 5. 30 is over 8 and 5 is under 16, so if item 0 sits flush with the left padding and
            // the finger moved right, the parent is allowed to take over.
            float newx = Math.abs(e.getX() - startX);
            float newy = Math.abs(e.getY() - startY);
            if (newx > touchSlop) {
                //table到达最左侧或者最右侧屏幕的距离
                if (getChildCount() > 0) {
                    int childLeft = getChildAt(0).getLeft();
                    int childRight = getChildAt(getChildCount()-1).getRight();
                    //滑动到边界了，自己消费事件
                    if(paddingLeft ==childLeft&& ( e.getX() > startX) && getChildPosition(getChildAt(0))==0 && newy<touchSlop * 2){
                        //最左侧了&&向右滑动,停止消费
                        getParent().requestDisallowInterceptTouchEvent( false);
                    }
                    // At the right edge the gap between the last child's right and the view width
                    // equals the right padding; a leftward pull there releases the gesture the
                    // same way.
                    if(paddingRight == getWidth()-childRight && e.getX()<startX && newy<touchSlop * 2){
                        //最右侧&&向左滑动，停止消费
                        getParent().requestDisallowInterceptTouchEvent( false);
                    }
                }

            } else {
                //父类处理事件
                getParent().requestDisallowInterceptTouchEvent( false);
            }
        }

        return super.onTouchEvent(e);
    }
}
