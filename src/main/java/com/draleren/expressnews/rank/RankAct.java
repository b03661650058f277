/*
 * Hosts a RankFragment built from the intent extras "index", "data", "time" and "displayMode", and
 * lets a rightward swipe close the screen. Every touch passes through a GestureDetector before
 * normal dispatch. Whether a swipe finishes the activity depends on the fragment's public
 * isNeedFlingLeft flag, which the fragment sets each time a page is selected. A recreated instance
 * finishes instead of rebuilding its fragment.
 */
package com.draleren.expressnews.rank;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;
import com.belvonor.android.R;

import java.util.ArrayList;

public class RankAct extends FragmentActivity {
	private Fragment mContextFragment;
	private RankFragment mMainFragment;
	public static final int DISPLAY_MODE_DEFAULT = 0;
	public static final int DISPLAY_MODE_SINGLE_CATEGORY = 1;
	GestureDetector mGestureDetector;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		
		Intent aIntent = getIntent();
		int aIndex = aIntent.getIntExtra("index", 0);
		ArrayList<RankHomeItem> aDatas = (ArrayList<RankHomeItem>) aIntent.getSerializableExtra("data");
		String time = aIntent.getStringExtra("time");
		int displayMode = aIntent.getIntExtra("displayMode",DISPLAY_MODE_DEFAULT);
		FragmentManager fm = getSupportFragmentManager();
		// The fragment's constructor arguments and the data fields assigned below are not written
		// to the saved state, so a restored instance closes instead of rebuilding a fragment with
		// no data.
		if (savedInstanceState != null) {

			finish();

		} else {
			// Index and data are set on public fields before the transaction commits, so they are
			// in place when the fragment's onActivityCreated runs setupView.
			mMainFragment = new RankFragment(RankAct.this,displayMode,time);
			// On a fresh create this field is still null, so it always ends up pointing at
			// mMainFragment.
			if (mContextFragment == null) {
				mContextFragment = mMainFragment;
			}
			if(mContextFragment instanceof RankFragment){
				((RankFragment) mContextFragment).mActivity = this;
			}
			mMainFragment.mDefaultIndex = aIndex;
			mMainFragment.mDatas = aDatas;
			fm.beginTransaction()
			.add(R.id.content_frame, mContextFragment, "rank")
			.commit();

			mGestureDetector = new GestureDetector(
					new DefaultGestureDetector());
		}

	}
	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState, "mContent",
				mContextFragment);
		outState.putString("tag", "rank");
	}

	class DefaultGestureDetector extends GestureDetector.SimpleOnGestureListener {
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			// Rejects swipes that move down by more than 150 px.
			if (e2.getY() - e1.getY() > 150) {
				return false;

			}
			// Rejects swipes whose rightward distance is smaller than their upward rise. Example:
			// a swipe from (10,300) to (150,290) passes both checks (dx 140, rise 10), then clears
			// dx > 100 and rise < 100, so it finishes if the velocity is over 200.
			if (e2.getX() - e1.getX() < e1.getY() - e2.getY()) {
				return false;
			}
			// a mostly horizontal swipe to the right closes the screen while the first tab is shown
			if (e2.getX() - e1.getX() > 100
					&& Math.abs(velocityX) > 200
					&& e1.getY() - e2.getY() < 100) {

				if(mMainFragment!=null && mMainFragment.isNeedFlingLeft)
				{
					finish();
				}

			}

			return false;
		}

	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = true;
		try{
			// If the detector reports the event as consumed, the event becomes ACTION_CANCEL, so
			// child views drop the gesture while the activity still sees it.
			if (mGestureDetector.onTouchEvent(ev)) {
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			// Any exception is printed and swallowed, and ret stays true.
			ret = super.dispatchTouchEvent(ev);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
}
