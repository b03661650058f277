/*
 * Shows a test screen with a ViewPager. SpPagerItem pages are handed to SpPageAdapter as a ready
 * list of views, and the first page is then selected.
 */
package com.draleren.expressnews.NewsDetail;

import android.app.Activity;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetailSp;
import com.belvonor.android.R;
import com.draleren.expressnews.dealdetail.SpPageAdapter;

import java.util.ArrayList;

public class TestAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_pageview);
		ViewPager mHorizontalScrollView = (ViewPager) findViewById(R.id.sp_scroll);
		ArrayList<View> aViews = new ArrayList<View>();
		// All three deals stay null, so every page keeps the layout's default image and text.
		DealDetailSp aSp1 = null; 
		DealDetailSp aSp2 = null; 
		DealDetailSp aSp3 = null; 
		// one page per three items
		for (int i = 0; i < 90; i += 3) {
			// Stepping by three up to 90 gives 30 pages, each built by a new SpPagerItem.
			View aView = new SpPagerItem(this).getView(aSp1, aSp2, aSp3);
			aViews.add(aView);
		}
		SpPageAdapter aSpPageAdapter = new SpPageAdapter(aViews);
		mHorizontalScrollView.setAdapter(aSpPageAdapter);
		mHorizontalScrollView.setCurrentItem(0);
	}
}
