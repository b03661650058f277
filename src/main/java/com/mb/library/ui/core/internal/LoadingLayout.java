/*
 * A FrameLayout showing a pull-to-refresh indicator built from an icon, a main label and an
 * optional sub label, all inflated from pull_to_refresh_header. The constructor picks pull-up or
 * pull-down labels by mode and Chinese or English wording by the language setting. It then applies
 * colors, background and icon from fixed TypedArray indexes and finishes with reset. States are
 * then set through pullToRefresh, onPullY (which turns the icon with the drag ratio),
 * releaseToRefresh and refreshing (which spins the icon). The setEmpty variants swap the icon for
 * text or an empty image, and onResume brings the icon back.
 */
package com.mb.library.ui.core.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.draleren.expressnews.more.set.SetUtils;

public   class LoadingLayout extends FrameLayout {
	
	/**
	 * One full turn of the refreshing spin every 600 ms, repeated indefinitely.
	 */
	static final int DEFAULT_ROTATION_ANIMATION_DURATION = 600;
	
	/**
	 * Selects the label set that loadRes reloads.
	 */
	private PullToRefreshBase.Mode mode;
	private String mPullLabel;
	private String mRefreshingLabel;
	private String mReleaseLabel;
	/**
	 * Set only by setReleaseLabel; it survives loadRes, which overwrites mReleaseLabel, so
	 * releaseToRefresh puts it back.
	 */
	private String mCustomReleaseLabel;
	
	private final ImageView mHeaderImage;

	private final TextView mHeaderText;
	private final TextView mSubHeaderText;
	
	/**
	 * Holds the rotation applied by onPullY; it works because the image uses MATRIX scale type.
	 */
	private final Matrix mHeaderImageMatrix;
	
	/**
	 * Half of the icon's intrinsic width and height, set in setLoadingDrawable.
	 */
	private float mRotationPivotX, mRotationPivotY;

	private final Animation mRotateAnimation;
	
	private final RelativeLayout mBodyLayout;
	
	private ImageView mEmptyImage;
	
	private Context mContext;
	
	/**
	 * Loads the from-bottom labels, using the English ones when Chinese is not set. The shown text
	 * changes only on the next setText.
	 */
	public void setPullUpRes( Context context) {
		boolean isLanguageCn = SetUtils.isSetChLanguage(context);
        if (isLanguageCn) {
        	mPullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
    		mRefreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
    		mReleaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
        }
        else {
        	mPullLabel = context.getString(R.string.en_pull_to_refresh_from_bottom_pull_label);
    		mRefreshingLabel = context.getString(R.string.en_pull_to_refresh_from_bottom_refreshing_label);
    		mReleaseLabel = context.getString(R.string.en_pull_to_refresh_from_bottom_release_label);
        }
	}
	
	/**
	 * Same as setPullUpRes but with the pull-down labels.
	 */
	public void setPullDownRes( Context context ) {
		boolean isLanguageCn = SetUtils.isSetChLanguage(context);
        if (isLanguageCn) {
        	mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
    		mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
    		mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
        }
        else {
        	mPullLabel = context.getString(R.string.en_pull_to_refresh_pull_label);
    		mRefreshingLabel = context.getString(R.string.en_pull_to_refresh_refreshing_label);
    		mReleaseLabel = context.getString(R.string.en_pull_to_refresh_release_label);
        }
	}
	
	public LoadingLayout(Context context, final PullToRefreshBase.Mode mode, TypedArray attrs) {
		super(context);
		mContext = context;
		this.mode = mode;	
			
		// Inflating with this as root attaches the layout, so header is this FrameLayout and the
		// lookups search its new children.
		ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
		mBodyLayout = (RelativeLayout) header.findViewById(R.id.refresh_header_layout);
		mHeaderText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) header.findViewById(R.id.pull_to_refresh_sub_text);
		mHeaderImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		
		mEmptyImage = (ImageView) header.findViewById(R.id.empty_image);
		
		mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
		mHeaderImageMatrix = new Matrix();
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);
		
		
		final Interpolator interpolator = new LinearInterpolator();
		// Spins from 0 to 360 degrees about the icon's own center.
		mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, 
			Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(interpolator);
		mRotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
		
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);
		
		
		
		// mode must be non-null, since switching on a null enum throws NullPointerException. Every
		// mode except PULL_UP_TO_REFRESH gets the pull-down labels.
		switch (mode) {
			case PULL_UP_TO_REFRESH:
				setPullUpRes(context);
				break;
			case PULL_DOWN_TO_REFRESH:
			default://老模式
				setPullDownRes(context);
				break;
		}
		
		// 标题文字颜色
		if (null != attrs && attrs.hasValue(3)) {
			// A null color falls back to black. setTextColor also colors the sub label, so index
			// 4, applied after, overrides the sub label alone.
			ColorStateList colors = attrs.getColorStateList(3);
			if (colors == null) {
				colors = ColorStateList.valueOf(Color.BLACK);
			}
			setTextColor(colors);
		}

		// 副标题文字颜色
		if (null != attrs && attrs.hasValue(4)) {
			ColorStateList colors = attrs.getColorStateList(4);
			if (colors == null) {
				colors = ColorStateList.valueOf(Color.BLACK);
			}
			setSubTextColor(colors);
		}
		
		// Try and get defined drawable from Attrs
		Drawable imageDrawable = null;

		// 标示图片
		if (null != attrs && attrs.hasValue(7)) {
			imageDrawable = attrs.getDrawable(7);
		}		
		
		// 背景
		if (null != attrs && attrs.hasValue(1)) {
			Drawable background = attrs.getDrawable(1);
			if (null != background) {
				setBackgroundDrawable(background);
			}
		}

		// Without an icon attribute, default_ptr_drawable is used, so the rotation pivots are
		// always computed.
		if (null != imageDrawable) {
			setLoadingDrawable(imageDrawable);
		}
		else {
			Drawable tempDrawable = context.getResources().getDrawable(R.drawable.default_ptr_drawable);
			setLoadingDrawable(tempDrawable);
		}
		
		// Runs last so the labels chosen above are shown.
		reset();
	}
	
	/**
	 * Shows the pull label as HTML, stops the spin and clears the rotation. The sub label is shown
	 * only when it still holds text.
	 */
	public void reset() {
		mHeaderText.setText(Html.fromHtml(mPullLabel));
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderImage.clearAnimation();
		resetImageRotation();

		if (TextUtils.isEmpty(mSubHeaderText.getText())) {
			mSubHeaderText.setVisibility(View.GONE);
		} else {
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resource labels are reloaded first, then any custom release label is re-applied on top.
	 */
	public void releaseToRefresh() {
		loadRes();
		if (mCustomReleaseLabel != null) {
			mReleaseLabel = mCustomReleaseLabel;
		}
		
		mHeaderText.setText(Html.fromHtml(mReleaseLabel));
	}
	
	/**
	 * Survives only until the next loadRes. For example, after setPullLabel("X"), reset shows X
	 * but pullToRefresh shows the resource label.
	 */
	public void setPullLabel(String pullLabel) {
		mPullLabel = pullLabel;
	}
	
	/**
	 * No reload happens here, so a custom refreshing label is used. The infinite spin stops only
	 * through clearAnimation in reset or the setEmpty methods.
	 */
	public void refreshing() {
		
		mHeaderText.setText(Html.fromHtml(mRefreshingLabel));
		mHeaderImage.startAnimation(mRotateAnimation);

		mSubHeaderText.setVisibility(View.GONE);

	}
	
	public void setRefreshingLabel(String refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}
	
	/**
	 * Stored twice so the value outlives loadRes.
	 */
	public void setReleaseLabel(String releaseLabel) {
		mReleaseLabel = releaseLabel;
		mCustomReleaseLabel = releaseLabel;
	}
	
	/**
	 * Any exception is swallowed, leaving the labels as far as they were set.
	 */
	private void loadRes() {
		try {
			switch (mode) {
				case PULL_UP_TO_REFRESH:
					setPullUpRes(mContext);
					break;
				case PULL_DOWN_TO_REFRESH:
				default:
					//老模式
					setPullDownRes(mContext);
					break;
			}
		} catch (Exception e) {
			//catch
		}
	}
	
	public void pullToRefresh() {
		
		loadRes();
		
		mHeaderText.setText(Html.fromHtml(mPullLabel));

	}
	
	/**
	 * Colors both labels; call setSubTextColor afterwards for a different sub-label color.
	 */
	public void setTextColor(ColorStateList color) {
		mHeaderText.setTextColor(color);
		mSubHeaderText.setTextColor(color);
	}
	
	public void setSubTextColor(ColorStateList color) {
		mSubHeaderText.setTextColor(color);
	}
	
	public void setTextColor(int color) {
		setTextColor(ColorStateList.valueOf(color));
	}

	//改变成 图片大小
	public void setLoadingDrawable(Drawable imageDrawable) {
		// Set Drawable, and save width/height
		mHeaderImage.setImageDrawable(imageDrawable);
		
		// The drawable must be non-null. For example, a 48×48 icon gives pivots at 24, 24, the
		// center that onPullY rotates about.
		mRotationPivotX = imageDrawable.getIntrinsicWidth() / 2f;
		mRotationPivotY = imageDrawable.getIntrinsicHeight() / 2f;
	}
	
	public void setSubTextColor(int color) {
		setSubTextColor(ColorStateList.valueOf(color));
	}
	
	public void setSubHeaderText(CharSequence label) {
		// Empty input hides the sub label without clearing it. For example, after "A" then "",
		// reset finds "A" and shows it again.
		if (TextUtils.isEmpty(label)) {
			mSubHeaderText.setVisibility(View.GONE);
		} else {
			mSubHeaderText.setText(label);
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}
	
	// 按下拉比例旋转图片
	public void onPullY(float scaleOfHeight) {
		// For example, a ratio of 0.5 gives 45 degrees and 1.0 gives 90; there is no clamp, so 2.0
		// gives 180.
		final float angle = scaleOfHeight * 90f;
		mHeaderImageMatrix.setRotate(angle, mRotationPivotX, mRotationPivotY);
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);
	}
	
	private void resetImageRotation() {
		mHeaderImageMatrix.reset();
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);
	}
	
	/**
	 * Text is set plainly, not parsed as HTML. The icon is hidden and its spin stopped.
	 */
	public	void setEmpty(String aTextStr) {

		if (mBodyLayout.getVisibility() != View.VISIBLE) {
			mBodyLayout.setVisibility(View.VISIBLE);
		}
		mHeaderImage.setVisibility(View.GONE);
		mHeaderImage.clearAnimation();
		mEmptyImage.setVisibility(View.GONE);
		mHeaderText.setText(aTextStr);
	}

	public	void setEmptyShowInfo(String aTextStr) {

		if (mBodyLayout.getVisibility() != View.VISIBLE) {
			mBodyLayout.setVisibility(View.VISIBLE);
		}
		mHeaderImage.setVisibility(View.GONE);
		mHeaderImage.clearAnimation();
		mEmptyImage.setVisibility(View.GONE);
		// Gravity and gray color persist, since reset and the other state calls only change the
		// text.
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setTextColor(getResources().getColor(R.color.gray));
		mHeaderText.setText(aTextStr);
	}
	
	/**
	 * Clears the label and shows the given drawable resource in the empty image instead of the
	 * icon.
	 */
	public	void setEmpty(int aResId) {

		
		if (mBodyLayout.getVisibility() != View.VISIBLE) {
			mBodyLayout.setVisibility(View.VISIBLE);
		}
		mHeaderImage.setVisibility(View.GONE);
		mHeaderImage.clearAnimation();
		mHeaderText.setText("");
		
		mEmptyImage.setVisibility(View.VISIBLE);

		mEmptyImage.setImageResource(aResId);
		
	}
	

	/**
	 * Restores only the icon and hides the empty image; the label and body visibility stay
	 * unchanged.
	 */
	public void onResume() {

		mHeaderImage.setVisibility(View.VISIBLE);
		mEmptyImage.setVisibility(View.GONE);
	
	}

	/**
	 * Hides only the inner body; the FrameLayout itself keeps its own visibility.
	 */
	public void setGone() {
		mBodyLayout.setVisibility(View.GONE);
	}
	
	public void setVisible() {
		mBodyLayout.setVisibility(View.VISIBLE);
	}
	
	
}
