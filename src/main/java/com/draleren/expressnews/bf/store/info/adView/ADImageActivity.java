/*
 * Reads the flyer list and the starting index from the launching intent, keeps the index within
 * the list, then calls the base activity's init. setupView fills a ViewPager with one zoomable
 * page per flyer and jumps to the starting page. The centred title is rewritten on every page
 * change, and once more for the first page when the title bar is ready. The activity and the
 * pager's adapter share the same flyer list, so the list must be set before setupView runs.
 */
package com.draleren.expressnews.bf.store.info.adView;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFFlyer;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import uk.co.senab.photoview.PhotoView;

/**
 * A store's flyers, one big zoomable image a page: the "cache" extra holds the store's flyer list
 * and "index" the tapped one, which shows first. The title tells the page as "n/total".
 */
public class ADImageActivity extends BaseSimpleActivity {

	private ArrayList<BFFlyer> mFlyers = new ArrayList<>();
	private int mIndex;
	private ViewPager mViewPager;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_bf_ad_image_layout);
		Object cache = getIntent().getSerializableExtra("cache");
		// With any other extra, or none, the list stays empty: the pager has no pages and the
		// title text is blank.
		if (cache instanceof ArrayList) {
			mFlyers = (ArrayList<BFFlyer>) cache;
		}
		mIndex = getIntent().getIntExtra("index", 0);
		// An index outside the list falls back to the first flyer. For example, index 5 with 3
		// flyers becomes 0, and with an empty list every index becomes 0.
		if (mIndex < 0 || mIndex >= mFlyers.size()) {
			mIndex = 0;
		}
		init(0);
	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	protected void setCh() {
	}

	@Override
	protected void setEn() {
	}

	@Override
	protected void setupView() {
		mViewPager = (ViewPager) findViewById(R.id.bf_ad_pager);
		mViewPager.setAdapter(new FlyerPagerAdapter(mFlyers));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
		// Passing false jumps straight to the starting page, with no scroll animation.
		mViewPager.setCurrentItem(mIndex, false);
	}

	private void showPosition(int position) {
		if (mTopTitleView != null) {
			// Positions are 0-based, so position 2 of 5 flyers reads "3/5".
			mTopTitleView.setCenterText(mFlyers.isEmpty() ? "" : (position + 1) + "/" + mFlyers.size());
		}
	}

	@Override
	protected void request(int schemaDef) {
	}

	@Override
	protected void parserMessage(Message msg) {
	}

	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
		// The title bar is bound after setupView, so the first page is told here.
		showPosition(mViewPager.getCurrentItem());
	}

	private static class FlyerPagerAdapter extends PagerAdapter {
		private final List<BFFlyer> flyers;

		FlyerPagerAdapter(List<BFFlyer> flyers) {
			this.flyers = flyers;
		}

		@Override
		public int getCount() {
			return flyers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView image = new PhotoView(container.getContext());
			BFFlyer flyer = flyers.get(position);
			// The big image, or the small one when a flyer has no big image.
			String url = flyer.bigImg == null || flyer.bigImg.isEmpty() ? flyer.smallImg : flyer.bigImg;
			image.setTag(url);
			ImageLoader.loadImage(container.getContext(), R.drawable.belvonor_bf_ad_image_placeholder, image, url);
			// Each page is a full-size view added to the container and returned as the page's key.
			// isViewFromObject matches that key by identity, and destroyItem removes the same
			// view.
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
