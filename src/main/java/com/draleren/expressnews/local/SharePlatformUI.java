/*
 * Builds a share header with four platform icons and forwards each tap to a registered listener as
 * a PlatformType. getPlatformView inflates the layout and binds every view field, so
 * setMainLayoutState, showTopShareInfo and showBottomShareInfo need it to have run first.
 * setUIMargin and setLineInTitleVisible may be called earlier: they store their values, which
 * getPlatformView applies after inflating, or apply them at once when a view already exists. The
 * top and bottom info rows are shown one at a time.
 */
package com.draleren.expressnews.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonor.android.R;

public class SharePlatformUI implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater inflater;
	private ImageView mImgWechatShare,mImgWechatTimeLineShare,mImgSinaWeiboShare
	,mImgMoreShare;
	private TextView mTxShareQuickly,mTxShareInfo;
	private View mView;
	private RelativeLayout mLineTop,mLineBottom;
	private View mTopLeftLine,mTopRightLine,mBottomLeftLine,mBottomRightLine;
	private boolean hasLineInTitle = true;
	/**
	 * Requested visibility of the four divider lines, replayed each time the view is inflated.
	 */
	private int mLineVisiable = View.VISIBLE;
	private LinearLayout mLayout;
	
	/** left margin, top margin, right margin, bottom margin */
	private int mLeft = 0,mTop = 0,mRight = 0,mBottom = 0;
	private SharePlatformClickListener mSharePlatformClickListener;
	public interface ShareSuccessResultListener {
		public void responseShareResult(int result);
	}
	
	public SharePlatformUI(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}
	
	public View getPlatformView() {
		// Each call inflates a fresh view and rebinds every field, so later setters act only on
		// the most recently returned view.
		mView = inflater.inflate(R.layout.share_list_header_no_gridview, null);
		mLayout = (LinearLayout) mView.findViewById(R.id.shared_body_layout);
		mLineTop = (RelativeLayout) mView.findViewById(R.id.line_1);
		mTxShareQuickly = (TextView) mView.findViewById(R.id.text_share_quickly);
		mImgWechatShare = (ImageView) mView.findViewById(R.id.wechat_share);
		mImgWechatTimeLineShare = (ImageView) mView.findViewById(R.id.wechat_timeline_share);
		mImgSinaWeiboShare = (ImageView) mView.findViewById(R.id.sinaweibo_share);
		mImgMoreShare = (ImageView) mView.findViewById(R.id.more_share);
		
		mLineBottom = (RelativeLayout) mView.findViewById(R.id.line_2);
		mTxShareInfo = (TextView) mView.findViewById(R.id.text_info);
		
		mTopLeftLine = mView.findViewById(R.id.top_left_line);
		mTopRightLine = mView.findViewById(R.id.top_right_line);
		mBottomLeftLine = mView.findViewById(R.id.bottom_left_line);
		mBottomRightLine = mView.findViewById(R.id.bottom_right_line);
		
		mImgWechatShare.setOnClickListener(this);
		mImgWechatTimeLineShare.setOnClickListener(this);
		mImgSinaWeiboShare.setOnClickListener(this);
		mImgMoreShare.setOnClickListener(this);
		
		// Applies the stored margins and line visibility after binding, so settings made before
		// inflation still take effect.
		initUIMargin(mLeft, mTop, mRight, mBottom);
		
		// A new view starts with the top info row shown, holding this default text.
		showTopShareInfo("0人分享了");
		
		initLineInTitleVisible(mLineVisiable);
		return mView;
	}
	
	/**
	 * 设置share 平台布局显示隐藏
	 * @param state, {@link View#VISIBLE}, {@link View#GONE} or {@link View#INVISIBLE}
	 */
	public void setMainLayoutState(int state) {
		// Visibility is written only when it actually changes.
		if (state != mLayout.getVisibility()) {
			mLayout.setVisibility(state);
		}
	}

	@Override
	public void onClick(View v) {
		// The listener is optional: with none registered, taps are ignored, and ids other than the
		// four icons fall through to default.
		switch (v.getId()) {
			case R.id.wechat_share:
				if (mSharePlatformClickListener != null) {
					mSharePlatformClickListener.onSharePlatformClick(PlatformType.WECHAT);
				}
				break;
			case R.id.wechat_timeline_share:
				if (mSharePlatformClickListener != null) {
					mSharePlatformClickListener.onSharePlatformClick(PlatformType.WECHAT_TIMELINE);
				}
				break;
			case R.id.sinaweibo_share:
				if (mSharePlatformClickListener != null) {
					mSharePlatformClickListener.onSharePlatformClick(PlatformType.SINAWEIBO);
				}
				break;
			case R.id.more_share:
				if (mSharePlatformClickListener != null) {
					mSharePlatformClickListener.onSharePlatformClick(PlatformType.MORE);
				}
				break;
	
			default:
				break;
		}
	}
	
	public interface SharePlatformClickListener {
		/**
		 * deliver information about the platform which be clicked.
		 * @param type
		 */
		public void onSharePlatformClick(PlatformType type);
	}
	
	/**
	 * One value per clickable icon, in the same order as the cases in onClick.
	 */
	public enum PlatformType {
		WECHAT, WECHAT_TIMELINE, SINAWEIBO, MORE
	}
	
	/**
	 * set left margin, top margin, right margin, bottom margin
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setUIMargin(int left,int top, int right, int bottom) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
		
		// Before inflation the margins are only stored.
		if (mView != null) {
			initUIMargin(mLeft, mTop, mRight, mBottom);
		}
	}
	
	private void initUIMargin(int left,int top, int right, int bottom) {
		// The params must be RelativeLayout.LayoutParams, meaning mLayout sits inside a
		// RelativeLayout; if the params are null, no margins are set.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mLayout.getLayoutParams();
		if (rlp != null) {
			rlp.leftMargin = left;
			rlp.topMargin = top;
			rlp.rightMargin = right;
			rlp.bottomMargin = bottom;
			mLayout.setLayoutParams(rlp);
		}
	}
	
	public void setLineInTitleVisible(int visiable) {
		mLineVisiable = visiable;
		
		if (mView != null) {
			initLineInTitleVisible(mLineVisiable);
		}
	}
	
	private void initLineInTitleVisible(int visiable) {
		mLineVisiable = visiable;
		// A value other than VISIBLE, INVISIBLE or GONE leaves the four lines as they were.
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
		}
	}
	
	public void showTopShareInfo(String textInfo) {
		// Showing the top row hides the bottom row, and showBottomShareInfo does the reverse.
		mLineTop.setVisibility(View.VISIBLE);
		mLineBottom.setVisibility(View.GONE);
		
		mTxShareQuickly.setText(textInfo);
	}
	
	public void showBottomShareInfo(String textInfo) {
		mLineTop.setVisibility(View.GONE);
		mLineBottom.setVisibility(View.VISIBLE);
		
		mTxShareInfo.setText(textInfo);
	}
	
	/**
	 * Passing null turns click forwarding off.
	 */
	public void setSharePlatformListener(SharePlatformClickListener sharePlatformClickListener) {
		mSharePlatformClickListener = sharePlatformClickListener;
	}
	
	
}
