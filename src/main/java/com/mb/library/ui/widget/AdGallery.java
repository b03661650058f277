/*
 * Gallery inside a ViewPager that decides on each touch whether the pager may intercept. It blocks
 * the pager while the gallery is dragged, and gives the gesture back when the drag goes outward at
 * the first or last item, as marked by isFirst and isLast, which the caller keeps up to date.
 * Horizontal scrolling is amplified. Flings where the finger moves left are reported to the
 * optional ADScrollListener.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class AdGallery extends Gallery {

    float startX;
    public boolean isLast = false;
	public boolean isFirst = true;
	/**
	 * When true, events go straight to Gallery and the pager's interception is left untouched.
	 */
	public boolean isSigle = false;

	public ViewPager mViewPager;
	private GestureDetector myGesture = new GestureDetector(this);

	public AdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.v("Ad Fling","onFling");
		Log.e("to left ==", (e2.getX()-e1.getX())+"/");
		Log.e("to right ==", (e1.getX()-e2.getX())+"/");
		// A fling counts only if the finger moved more than 50 px horizontally and the horizontal
		// speed is above 100 px/s.
		if(e2.getX()-e1.getX() > 50 && Math.abs(velocityX) >100) {

			//e1为按下时的位置，e2为手指抬起时的位置
			if(isLast){
				setPageViewRequest(true);
			}
			Log.v("Ad Fling","to left");
		}else if(e1.getX()-e2.getX() > 50 && Math.abs(velocityX) >100){
			Log.v("Ad Fling","to right");

			if(isFirst){
				 setPageViewRequest(true);
			}
			if(mADScrollListener != null){
				mADScrollListener.doScrollToRight(isFirst);
			}
		}

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,	float distanceY) {
        // Scaling distanceX by 2.4 moves the gallery 2.4 px per pixel of finger travel, so a 10 px
        // drag scrolls 24 px.
        float ecx = 2.4F;
        float fx = distanceX *ecx;
	    return super.onScroll(e1, e2, fx, distanceY);
	}

	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation transformation) {
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(isSigle){
			boolean onScrollCall = super.dispatchTouchEvent(ev); 
			return onScrollCall;
		}
		boolean onScrollCall = false;
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			setPageViewRequest(true);
			startX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			// UP and CANCEL hand interception back to the pager and tell the listener to cancel
			// its scroll.
			setPageViewRequest(false);
			if(mADScrollListener!=null){
				mADScrollListener.cancelScroll();
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			setPageViewRequest(false);
			if(mADScrollListener!=null){
				mADScrollListener.cancelScroll();
			}

			break;
		case MotionEvent.ACTION_MOVE:
			//处在边界并向外拖动时，把触摸事件交还给ViewPager
			if(startX == ev.getX()){
				if(isFirst || isLast){
					setPageViewRequest(false);
				}
			}else if(startX > ev.getX()){
				if(isLast){
					setPageViewRequest(false);
				}
			}else if(startX < ev.getX()){
				if(isFirst){
					setPageViewRequest(false);
				}
			}else {
				setPageViewRequest(true);
			}
			break;
		}
		onScrollCall = super.dispatchTouchEvent(ev);
		return onScrollCall;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	/**
	 * 通过ViewPager.requestDisallowInterceptTouchEvent控制ViewPager是否拦截触摸事件,
	 * 以处理AdGallery处在边界时的滑动
	 * @param disallowIntercept
	 */
	private void setPageViewRequest(boolean disallowIntercept) {
		if (null != mViewPager) {
			mViewPager.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}
	public interface ADScrollListener{
		public void doScrollToRight(boolean isFirst);
		public void cancelScroll();
	}
	public ADScrollListener mADScrollListener ;
}
