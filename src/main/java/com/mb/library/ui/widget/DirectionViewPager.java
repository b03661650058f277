/*
 * A ViewPager that works out which way the user is dragging by comparing successive pixel offsets
 * while a drag is in progress. When the pager starts settling after release, it reports that
 * direction to a ChangeViewCallback and clears it. Both constructors install its own
 * OnPageChangeListener with setOnPageChangeListener, so setting another listener that way from
 * outside replaces it and stops the tracking. Page selections are passed on as onPageSelected2.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 优化的Viewpager, 可以获得滑动的方向
 */
public class DirectionViewPager extends ViewPager {

    // 记录滑动方向
    private boolean moveLeft = false;
    /**
     * moveLeft and moveRight are never both true; they are set only while dragging and cleared
     * when settling begins.
     */
    private boolean moveRight = false;
    /**
     * True only while the scroll state is SCROLL_STATE_DRAGGING, so offsets produced by settling
     * or programmatic scrolls do not change the direction.
     */
    private boolean dragging = false;
    // 上一次的位置
    private int lastPosition = -1;
    // 回调
    private ChangeViewCallback changeViewCallback = null;
    // 用于计算方向的监听器
    public OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == SCROLL_STATE_DRAGGING) {
                dragging = true;
            } else {
                dragging = false;
            }
            // 松手后回调本次滑动方向并重置
            if (state == SCROLL_STATE_SETTLING) {
                // Reported only on the switch to SETTLING; a drag that goes straight back to idle
                // is not reported, and its flags stay until the next drag changes them.
                if (changeViewCallback != null)
                    changeViewCallback.onDirectionChanged(moveLeft, moveRight);
                moveRight = moveLeft = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 当手指拖动时才计算滑动的方向
            if (dragging) {
                // lastPosition holds the previous positionOffsetPixels, not a page index. Example:
                // an offset falling from 120 to 80 marks moveRight, and one rising from 80 to 120
                // marks moveLeft.
                if (lastPosition > positionOffsetPixels) {
                    moveRight = true;
                    moveLeft = false;
                } else if (lastPosition < positionOffsetPixels) {
                    moveRight = false;
                    moveLeft = true;
                }else if(lastPosition == positionOffsetPixels){
                    moveRight = moveLeft = false;
                }
            }
            // Updated even when not dragging, so the first drag frame is compared with the latest
            // settled offset rather than a stale one.
            lastPosition = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            if(changeViewCallback != null)changeViewCallback.onPageSelected2(position);
        }
    };

    public DirectionViewPager(Context context) {
        super(context);
        addPageChangeListener();
    }

    public DirectionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPageChangeListener();
    }

    private void addPageChangeListener() {
        setOnPageChangeListener(pageChangeListener);
    }

    // 返回是否向左滑动
    public boolean getMoveLeft() {
        return moveLeft;
    }

    // 返回是否向右滑动
    public boolean getMoveRight() {
        return moveRight;
    }

    public void setChangeViewCallback(ChangeViewCallback callback) {
        changeViewCallback = callback;
    }

    public interface ChangeViewCallback {
        void onDirectionChanged(boolean moveLeft, boolean moveRight);
        void onPageSelected2(int position);
    }
}
