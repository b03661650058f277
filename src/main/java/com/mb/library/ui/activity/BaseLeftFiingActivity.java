/*
 * Base screen that closes itself on a horizontal fling. Every touch first passes through a
 * GestureDetector built in onCreate, whose listener calls finish when the fling matches.
 * Subclasses can refuse the gesture by overriding isFlingAvis.
 */
package com.mb.library.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/*
 *  左划
 */
public class BaseLeftFiingActivity extends Activity {
	GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGestureDetector = new GestureDetector(new DefaultGestureDetector());
	}
	
	private boolean enableGestureBack = true;
	
	/**
	 * 该界面是否响应左划返回手势
	 */
	public boolean isFlingAvis(MotionEvent e) {
		return true;
	}

	/*
	 * 左划返回手势
	 */
	class DefaultGestureDetector extends GestureDetector.SimpleOnGestureListener {
	
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        
			// A drag more than 250 down, or one more vertical than horizontal, is ignored. For
			// example, from x=50 to x=200 (150 > 100) with a 20 upward rise and speed 500, the
			// screen finishes.
			if (e2.getY() - e1.getY() > 250) {

			} else if (Math.abs(e1.getX()-e2.getX())<Math.abs(e1.getY()-e2.getY())) {
				
			} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200 && e1.getY() - e2.getY() < 100) { 		  //左划返回
				if(isFlingAvis(e1) && enableGestureBack) {
					finish();
				}
			} 
			return false;
		}
	}
		
	/*
	 * 左划返回手势
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			if (mGestureDetector.onTouchEvent(event)) {
				// When the detector reports the event as handled, child views receive it as a
				// cancel.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
			return super.dispatchTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
