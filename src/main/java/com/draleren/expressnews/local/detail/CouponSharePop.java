/*
 * Popup that shows a coupon image and name over a translucent background, with a row of
 * share-platform buttons. The constructor inflates the layout, sends taps on the coupon image,
 * background and close button to the caller's listener, and handles the four platform icons itself
 * by passing a PlatformType to the SharePlatformClickListener. It also clears the share body's
 * padding and margins, shows only the top share row with a title in the set language, and makes
 * the four title lines visible. showPopMenu then fits the coupon image to the screen width,
 * keeping the coupon's aspect ratio, starts the load and shows the popup full-screen and centered.
 */
package com.draleren.expressnews.local.detail;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCoupon;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.local.SharePlatformUI.SharePlatformClickListener;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CouponSharePop extends PopupWindow implements OnClickListener {
	private RelativeLayout mMainView;
	private View mCouponSharePopView;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	private boolean hasLineInTitle = true;
	/**
	 * Holds the last value passed to initLineInTitleVisible; it starts as VISIBLE, which the
	 * constructor applies.
	 */
	private int mLineVisiable = View.VISIBLE;
	/**
	 * All four margins stay zero, and the constructor passes them to initUIMargin, so the share
	 * body sits flush with its parent.
	 */
	private int mLeft = 0;
	private int mTop = 0;
	private int mRight = 0;
	private int mBottom = 0;
	
	private TextView mCouponName;
	private ImageView mCouPonBg;
	private ImageView mClose;
	private ImageView mCouponImg;
	
	private LinearLayout mLayout;
	
	private RelativeLayout mLineTop;
	private TextView mTxShareQuickly;
	private ImageView mImgWechatShare;
	private ImageView mImgWechatTimeLineShare;
	private ImageView mImgSinaWeiboShare;
	private ImageView mImgMoreShare;
	
	private RelativeLayout mLineBottom;
	private TextView mTxShareInfo;
	
	private View mTopLeftLine;
	private View mTopRightLine;
	private View mBottomLeftLine;
	private View mBottomRightLine;

	ImageLoader mImageLoader;
	DisplayImageOptions options;

	public CouponSharePop(Context aContext, OnClickListener couponShareListener, SharePlatformClickListener shareLis) {
		mContext = aContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		// Caches in memory and on disk, and uses one placeholder for loading, failure and an empty
		// URI, so a coupon with no image URL still shows a tile.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).cacheOnDisc(true)
				.showImageOnLoading(R.drawable.image_placeholder_f6f5f4)
				.showImageOnFail(R.drawable.image_placeholder_f6f5f4)
				.showImageForEmptyUri(R.drawable.image_placeholder_f6f5f4).build();
		// May be null; onClick checks for that, so taps on the platform icons are then ignored.
		mSharePlatformClickListener = shareLis;
		mCouponSharePopView = mLayoutInflater.inflate(R.layout.coupon_share_view, null);

		mCouponName = (TextView) mCouponSharePopView.findViewById(R.id.coupon_name);

		mCouPonBg = (ImageView) mCouponSharePopView.findViewById(R.id.coupon_bg);
		// The background, close button and coupon image all use the caller's listener, so the
		// caller must tell them apart by view id.
		mCouPonBg.setOnClickListener(couponShareListener);
		mClose = (ImageView) mCouponSharePopView.findViewById(R.id.coupon_close);
		mClose.setOnClickListener(couponShareListener);
		mCouponImg = (ImageView) mCouponSharePopView.findViewById(R.id.coupon_img);
		mCouponImg.setOnClickListener(couponShareListener);

		// line_2 is hidden here, and showTopShareInfo hides it again below.
		mCouponSharePopView.findViewById(R.id.shared_body_layout).setPadding(0, 0, 0, 0);
		mCouponSharePopView.findViewById(R.id.line_2).setVisibility(View.GONE);
		mLayout = (LinearLayout) mCouponSharePopView.findViewById(R.id.shared_body_layout);

		mLineTop = (RelativeLayout) mCouponSharePopView.findViewById(R.id.line_1);
		mTxShareQuickly = (TextView) mCouponSharePopView.findViewById(R.id.text_share_quickly);
		mImgWechatShare = (ImageView) mCouponSharePopView.findViewById(R.id.wechat_share);
		mImgWechatTimeLineShare = (ImageView) mCouponSharePopView.findViewById(R.id.wechat_timeline_share);
		mImgSinaWeiboShare = (ImageView) mCouponSharePopView.findViewById(R.id.sinaweibo_share);
		mImgMoreShare = (ImageView) mCouponSharePopView.findViewById(R.id.more_share);

		mLineBottom = (RelativeLayout) mCouponSharePopView.findViewById(R.id.line_2);
		mTxShareInfo = (TextView) mCouponSharePopView.findViewById(R.id.text_info);

		mTopLeftLine = mCouponSharePopView.findViewById(R.id.top_left_line);
		mTopRightLine = mCouponSharePopView.findViewById(R.id.top_right_line);
		mBottomLeftLine = mCouponSharePopView.findViewById(R.id.bottom_left_line);
		mBottomRightLine = mCouponSharePopView.findViewById(R.id.bottom_right_line);

		mImgWechatShare.setOnClickListener(this);
		mImgWechatTimeLineShare.setOnClickListener(this);
		mImgSinaWeiboShare.setOnClickListener(this);
		mImgMoreShare.setOnClickListener(this);

		// These calls need the view lookups above, because they change mLayout, mLineTop,
		// mLineBottom and the four line views.
		initUIMargin(mLeft, mTop, mRight, mBottom);
		// The title depends on SetUtils.isSetChLanguage: Chinese text when it returns true,
		// English otherwise.
		showTopShareInfo(SetUtils.isSetChLanguage(mContext) ? "分享给好友" : "Share to Friend");

		initLineInTitleVisible(mLineVisiable);

		setContentView(mCouponSharePopView);
	}

	@Override
	public void onClick(View v) {
		// Maps the tapped icon's id to a PlatformType. Other ids do nothing, and views wired to
		// the caller's listener never reach this method.
		switch (v.getId()) {
		case R.id.wechat_share:
			if (mSharePlatformClickListener != null) {
				mSharePlatformClickListener.onSharePlatformClick(SharePlatformUI.PlatformType.WECHAT);
			}
			break;
		case R.id.wechat_timeline_share:
			if (mSharePlatformClickListener != null) {
				mSharePlatformClickListener.onSharePlatformClick(SharePlatformUI.PlatformType.WECHAT_TIMELINE);
			}
			break;
		case R.id.sinaweibo_share:
			if (mSharePlatformClickListener != null) {
				mSharePlatformClickListener.onSharePlatformClick(SharePlatformUI.PlatformType.SINAWEIBO);
			}
			break;
		case R.id.more_share:
			if (mSharePlatformClickListener != null) {
				mSharePlatformClickListener.onSharePlatformClick(SharePlatformUI.PlatformType.MORE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Public, so the title can be replaced after construction; every call shows the top row and
	 * hides the bottom row.
	 */
	public void showTopShareInfo(String textInfo) {
		mLineTop.setVisibility(View.VISIBLE);
		mLineBottom.setVisibility(View.GONE);
		mTxShareQuickly.setText(textInfo);
	}

	private SharePlatformClickListener mSharePlatformClickListener;

	/**
	 * When mLayout has no layout params, its margins are left unchanged; the cast expects
	 * RelativeLayout params from its parent.
	 */
	private void initUIMargin(int left, int top, int right, int bottom) {
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mLayout
				.getLayoutParams();
		if (rlp != null) {
			rlp.leftMargin = left;
			rlp.topMargin = top;
			rlp.rightMargin = right;
			rlp.bottomMargin = bottom;
			
			mLayout.setLayoutParams(rlp);
		}
	}

	/**
	 * VISIBLE, INVISIBLE and GONE are applied to all four lines alike; any other value is stored
	 * but leaves the lines as they are.
	 */
	private void initLineInTitleVisible(int visiable) {
		mLineVisiable = visiable;
		switch (visiable) {
		case View.VISIBLE:
			mTopLeftLine.setVisibility(View.VISIBLE);
			mTopRightLine.setVisibility(View.VISIBLE);
			mBottomLeftLine.setVisibility(View.VISIBLE);
			mBottomRightLine.setVisibility(View.VISIBLE);
			break;
		case View.INVISIBLE:
			mTopLeftLine.setVisibility(View.INVISIBLE);
			mTopRightLine.setVisibility(View.INVISIBLE);
			mBottomLeftLine.setVisibility(View.INVISIBLE);
			mBottomRightLine.setVisibility(View.INVISIBLE);
			break;
		case View.GONE:
			mTopLeftLine.setVisibility(View.GONE);
			mTopRightLine.setVisibility(View.GONE);
			mBottomLeftLine.setVisibility(View.GONE);
			mBottomRightLine.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void showPopMenu(View v, String title,LocalCoupon coupon) {
		String imgUrl  =coupon.getImageUrl();

		mCouponName.setText(title);
		// The fallback size of 600 by 463 is used unless the coupon reports both a width and a
		// height above zero.
		double eWidth = 600;
		double eLength = 463;
		//背景图，左侧：10dp，右侧：10dp（左右各缩进10dp）
		double edgeWidth = App.screenWidth - 10*2* App.density;
		if (coupon.getImgWidth() > 0 && coupon.getImgHeight() > 0) {
			eWidth = coupon.getImgWidth();
			eLength = coupon.getImgHeight();
		}
		// Scales the coupon to the inset width. On a 1080 px screen at density 3, edgeWidth is
		// 1080 - 60 = 1020, so the fallback gives a scale of 1.7 and a height of 463 × 1.7 ≈ 787
		// px, and a 300 by 200 coupon gives 3.4 and 680 px.
		double scare = edgeWidth / eWidth;
		double edgeLength = eLength * scare;
		
		// The constructor already sets the pixel size, so the two assignments after it store the
		// same truncated values again.
		LinearLayout.LayoutParams lpCoupon = new LinearLayout.LayoutParams((int) edgeWidth, (int) edgeLength);
		lpCoupon.width = (int) edgeWidth;
		lpCoupon.height = (int) edgeLength;
		mCouponImg.setLayoutParams(lpCoupon);

		mImageLoader.displayImage(imgUrl, mCouponImg, options);

		// The popup is focusable so it gets the back key. It has a background drawable and is
		// outside-touchable so that touches outside the content can dismiss it.
		setFocusable(true);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.belvonor_bg_trans));
		setOutsideTouchable(true);
		// v only supplies the window to attach to; the popup fills the screen and is centered
		// whatever v's position.
		showAtLocation(v, Gravity.CENTER, 0, 0);
	}
}
