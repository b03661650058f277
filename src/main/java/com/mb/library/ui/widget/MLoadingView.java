/*
 * Drives a loading overlay whose layouts are found by id, either in the activity's content or
 * inside a given view, switching among a spinning loading state, an error state and an empty
 * state, or hiding the whole overlay. Both constructors fill the same view fields and start an
 * endless spin on the loading image, so the overlay spins from creation. Each state method sets
 * visibility on the main, loading, error and empty layouts, mostly skipping any that was not
 * found. A tap on the retry button calls the registered ReLoadingListener and returns to the
 * loading state.
 */
package com.mb.library.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.core.internal.ReLoadingListener;
import com.mb.library.utils.ErrorTextUtils;
import com.draleren.expressnews.more.set.SetUtils;

public class MLoadingView implements View.OnClickListener {
	
	/**
	 * Time in milliseconds for one full turn of the loading image; with the linear interpolator
	 * the spin runs at 360 / 800 = 0.45 degrees per millisecond.
	 */
	static final int DEFAULT_ROTATION_ANIMATION_DURATION = 800;
	protected Activity mActivity;
	protected RelativeLayout mEmptyLayout;
	protected Button mReLoadBtn;
	/**
	 * Receives retry taps from onClick; while null, a tap does nothing and the overlay stays on
	 * whatever state it shows.
	 */
	public ReLoadingListener mReLoadingListener;
	protected RelativeLayout mLoadingViewMainLayout;
	protected RelativeLayout mLoadingLayout;
	protected RelativeLayout mErrorLayout;
	public String log = "";
	protected TextView mErrorInfoText, mLoadingInfoText, mEmptyTextView;
	protected ImageView mErrorInfoImage, mLoadingImage, mEmptyImageView;
	protected Animation mRotateAnimation;
	/**
	 * Root searched for ids when built with the two-argument constructor; null with the
	 * activity-only constructor.
	 */
	private View mView;

	public MLoadingView(Activity context) {
		mActivity = context;
		initView();
	}
	
	/**
	 * Looks ids up inside the given view instead of the activity, so the overlay can live in any
	 * inflated hierarchy, not only the activity's content.
	 */
	public MLoadingView(Activity context, View view) {
		mActivity = context;
		mView = view;
		initFromView();
	}

	public void setReLoadingListener(ReLoadingListener aReLoadingListener) {
		mReLoadingListener = aReLoadingListener;
	}
	
	/**
	 * Mirrors initView but searches mView; an id not found leaves its field null, which is why the
	 * state methods check before use.
	 */
	private void initFromView() {
		mLoadingLayout = (RelativeLayout) mView.findViewById(R.id.loading);
		mErrorLayout = (RelativeLayout) mView.findViewById(R.id.loading_error);
		mErrorInfoText = (TextView) mView
				.findViewById(R.id.loading_error_text);
		mLoadingInfoText = (TextView) mView.findViewById(R.id.loading_text);
		mErrorInfoImage = (ImageView) mView
				.findViewById(R.id.loading_error_image);
		mLoadingViewMainLayout = (RelativeLayout) mView
				.findViewById(R.id.loading_layout);
		mLoadingImage = (ImageView) mView.findViewById(R.id.loading_bar);
		mEmptyImageView = (ImageView) mView.findViewById(R.id.loading_empty);
		mEmptyTextView = (TextView) mView.findViewById(R.id.loading_empty_text);
		mEmptyLayout = (RelativeLayout) mView
				.findViewById(R.id.loading_empty_layout);

		mReLoadBtn = (Button) mView.findViewById(R.id.load);
		if (mReLoadBtn != null) 
			mReLoadBtn.setOnClickListener(this);

		// The label follows the app's language setting, not the device locale.
		if (mLoadingInfoText != null)
			mLoadingInfoText.setText(SetUtils.isSetChLanguage(mActivity) ? "加载中..." : "Loading...");
		
		Interpolator interpolator = new LinearInterpolator();
		// Rotates 0 to 360 degrees around the image's own centre (half its width and height),
		// restarting each turn with no end set here.
		mRotateAnimation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(interpolator);
		mRotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);

		if (mLoadingImage != null) {
			// Started at construction, not in startLoad, so the spin keeps running while the
			// layouts are merely hidden and shown.
			mLoadingImage.startAnimation(mRotateAnimation);
		}
	}

	/**
	 * Searches the activity, so setContentView must already have run; otherwise every field is
	 * null and the state methods change nothing.
	 */
	protected void initView() {
		mLoadingLayout = (RelativeLayout) mActivity
				.findViewById(R.id.loading);
		mErrorLayout = (RelativeLayout) mActivity
				.findViewById(R.id.loading_error);
		mErrorInfoText = (TextView) mActivity
				.findViewById(R.id.loading_error_text);
		mLoadingInfoText = (TextView) mActivity
				.findViewById(R.id.loading_text);
		mErrorInfoImage = (ImageView) mActivity
				.findViewById(R.id.loading_error_image);
		mLoadingViewMainLayout = (RelativeLayout) mActivity
				.findViewById(R.id.loading_layout);
		mLoadingImage = (ImageView) mActivity
				.findViewById(R.id.loading_bar);
		mEmptyImageView=(ImageView) mActivity.findViewById(R.id.loading_empty);
		mEmptyTextView=(TextView) mActivity.findViewById(R.id.loading_empty_text);
		mEmptyLayout = (RelativeLayout) mActivity
				.findViewById(R.id.loading_empty_layout);

		mReLoadBtn = (Button) mActivity.findViewById(R.id.load);
		if (mReLoadBtn != null) 
			mReLoadBtn.setOnClickListener(this);

		if (mLoadingInfoText != null)
			mLoadingInfoText.setText(SetUtils.isSetChLanguage(mActivity) ? "加载中..." : "Loading...");
		
		Interpolator interpolator = new LinearInterpolator();
		mRotateAnimation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(interpolator);
		mRotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);

		if (mLoadingImage != null) {
			mLoadingImage.startAnimation(mRotateAnimation);
		}
	}
	
	/**
	 * isShown is true only when the main layout and all its ancestors are visible and attached to
	 * a window; no main layout gives false.
	 */
	public boolean isShowing(){
		return mLoadingViewMainLayout!=null?mLoadingViewMainLayout.isShown():false;
	}

	/**
	 * Hides only the main layout; the children keep their visibility, so the next startLoad or
	 * showEmpty resets them.
	 */
	public void loadOver() {
		if (mLoadingViewMainLayout != null)
			mLoadingViewMainLayout.setVisibility(View.GONE);
	}

	/**
	 * Same steps as startLoad: show the main and loading layouts, hide error and empty.
	 */
	public void reStartLoad() {
		if (mLoadingViewMainLayout != null)
			mLoadingViewMainLayout.setVisibility(View.VISIBLE);
		if (mLoadingLayout != null)
			mLoadingLayout.setVisibility(View.VISIBLE);
		if (mErrorLayout != null)
			mErrorLayout.setVisibility(View.GONE);
		if (mEmptyLayout != null)
			mEmptyLayout.setVisibility(View.GONE);
	}

	public void startLoad() {
		if (mLoadingViewMainLayout != null)
			mLoadingViewMainLayout.setVisibility(View.VISIBLE);
		if (mLoadingLayout != null)
			mLoadingLayout.setVisibility(View.VISIBLE);
		if (mErrorLayout != null)
			mErrorLayout.setVisibility(View.GONE);
		if (mEmptyLayout != null)
			mEmptyLayout.setVisibility(View.GONE);
	}


	/**
	 * Leaves the main and empty layouts as they are, so the error shows only while the overlay is
	 * already visible. The message comes from ErrorTextUtils.getErrorText for o; any exception,
	 * such as from a missing error text view, is dropped after the layouts have been switched.
	 */
	public void showError(Object o) {
		try {
			if (mErrorLayout != null)
				mErrorLayout.setVisibility(View.VISIBLE);
			if (mLoadingLayout != null)
				mLoadingLayout.setVisibility(View.GONE);

			mErrorInfoText.setText(ErrorTextUtils.getErrorText(o));
		} catch (Exception e) {
		}

	}
	/**
	 * Always sets the image, even for an imgId of 0, and hides loading; the error layout is left
	 * as it is.
	 */
	public void showEmpty(int imgId,String aStr){
		if (mLoadingViewMainLayout != null)
			mLoadingViewMainLayout.setVisibility(View.VISIBLE);
		if (mEmptyLayout != null)
			mEmptyLayout.setVisibility(View.VISIBLE);
		if (mEmptyImageView != null) {
			mEmptyImageView.setImageResource(imgId);
		}
		if (mEmptyTextView != null) {
			mEmptyTextView.setText(aStr);
		}
		if (mLoadingLayout != null)
			mLoadingLayout.setVisibility(View.GONE);
	}
	/** The retry button asks the page to load again. */
	public void setRetryCallback(callback.RefreshLoadCallback callback) {
		// A null callback clears the listener; otherwise the method reference makes each retry tap
		// call onReload.
		setReLoadingListener(callback == null ? null : callback::onReload);
	}

	/** The overlay's background colour (a colour resource). */
	public void setBackgroundColorRes(int colorRes) {
		if (mLoadingViewMainLayout != null) {
			// The id is resolved through the activity's resources, so colorRes must be a colour
			// resource id; an unknown id throws.
			mLoadingViewMainLayout.setBackgroundColor(mActivity.getResources().getColor(colorRes));
		}
	}

	/** The empty state's image and text, for when it shows (showEmpty shows it at once). */
	public void setEmptyInfo(int imgId, String text) {
		// Unlike showEmpty, an imgId of 0 keeps the current image, and no visibility changes.
		if (mEmptyImageView != null && imgId != 0) {
			mEmptyImageView.setImageResource(imgId);
		}
		if (mEmptyTextView != null) {
			mEmptyTextView.setText(text);
		}
	}

	/** The content is shown: the overlay goes away. */
	public void showContent() {
		loadOver();
	}

	/** The older screens' names: showMessage is showEmpty, showLoading is startLoad, dismiss is loadOver. */
	public void showMessage(int imgId, String aStr) {
		showEmpty(imgId, aStr);
	}

	public void showLoading() {
		startLoad();
	}

	public void dismiss() {
		loadOver();
	}

	/**
	 * Shows the overlay and the empty image but not the empty layout or its text, and hides
	 * loading.
	 */
	public void changeEmpty(){
		mLoadingViewMainLayout.setVisibility(View.VISIBLE);
		if(mEmptyImageView!=null){
			mEmptyImageView.setVisibility(View.VISIBLE);
		}
		if (mLoadingLayout != null){
		mLoadingLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * The listener runs before startLoad, so any state the listener sets synchronously is then
	 * replaced by the loading state.
	 */
	@Override
	public void onClick(View view) {
		if (mReLoadingListener != null) {
			mReLoadingListener.onReLoadData();
			startLoad();
		} 
	}
}
