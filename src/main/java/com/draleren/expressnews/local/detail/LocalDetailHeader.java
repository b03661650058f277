/*
 * Builds and fills the header of a local-deal detail screen: an image, title and price rows, an
 * HTML description in a WebView, and a venue block with phone, website, address and feature tags.
 * getLocalHeaderView inflates the layout and looks up every view, and setHeaderData then stores a
 * LocalDeal and pushes it into those views through bindData2View, setMainView and setVenueData.
 * Clicks on header views, venue rows and links or images inside the WebView lead to phone popups,
 * map, venue-list, web or image-preview screens. Most of these also send an analytics event or an
 * APILog entry. Link jumps from the page go through one debounced jumpDetail, which both the UI
 * thread and the JavaScript bridge can call.
 */
package com.draleren.expressnews.local.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Local;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.popAlert.PopAlertWithMultiBtn;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.local.InfoActivity;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.local.venue.VenueListActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.model.TextModel;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import com.ns.developer.tagview.widget.TagCloudView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the header views and as the ProtocalObserver passed to APILog,
 * whose callbacks do nothing here.
 */
public class LocalDetailHeader implements View.OnClickListener, ProtocalObserver {
	private TextView mItemSource, mItemName, mImageHot, mItemStore, mTextBook, mTextGood, mVeuneTime, mVenueMore, mVeuneLocation, mTextVenueNum;
	private ImageView mDetailImg, mVenueLocationIcon;
	private Button mBtnBuy, mBtnBook, mBtnGood;
	private RelativeLayout mPriceLayout, mVeuneLovationLayout, mVenueInfoLayout, mVeuneTimeLayout;
	private StrikeThroughTextView mItemListPrice;
	private TextView mItemPrice, mItemPriceOff, mItemDistance, mItemTitle, mItemActivityTag, mItemExclusive, mVenueInfoText;
	private TextView mVeuneAddress;
	private LinearLayout mVeunePhone, mVeuneWebsit;
	private LinearLayout mLinearLayout, mVenuePhoneView, mVenueFeaturesLayout, mViewMoreVenueLayout, mVenueTagsLayout, venue_info_title, mTitleInfoLayout, mWebLayout, mVenueView;
	private RelativeLayout mWebRelativeLayout;
	private View mVenuePhoneLine, mViewVenueLine;
	private WebView mWebView;
	/**
	 * Screen density scale taken once in the constructor; initWebView declares a local of the same
	 * name holding densityDpi instead.
	 */
	float mDensity = 1.0f;
	private Activity mContext;
	private LayoutInflater mLayoutInflater;
	private View mLocalHeaderView;
	/**
	 * Created anew on each getLocalHeaderView call; onClick dismisses it when the coupon close or
	 * background views are tapped.
	 */
	CouponSharePop mCouponSharePop;
	/**
	 * Set by setHeaderData; most methods below read its local and venue fields without checking
	 * for null, so they expect setHeaderData to have run first.
	 */
	private LocalDeal mLocalDeal;
	/**
	 * Stays null when the application cannot be read as App; jumpToVenueListActivity checks it
	 * before sending.
	 */
	Tracker tracker;
	/**
	 * Request code passed to startActivityForResult when opening the venue list, so the hosting
	 * activity can recognise the result.
	 */
	public static final int STARTVENUE_SHARENUM = 111;
	private TagCloudView mTagCloudView = null;
	/**
	 * Written by setVenueData and read by resumeFeatures, so the features must be assigned before
	 * resumeFeatures runs.
	 */
	private List<String> mFeaturesTagDatas;
	private TagCloudLinkView mLocalTagView;

	/**
	 * Carries a fixed VenueInfoType so one listener class can serve several venue rows, each
	 * forwarding its type to onVenueClick.
	 */
	class VenueClick implements View.OnClickListener {
		private VenueInfoType position = VenueInfoType.PHONE;

		VenueClick(VenueInfoType pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {

			onVenueClick(position);
		}
	}

	/**
	 * Kinds of venue row that onVenueClick can handle.
	 */
	private enum VenueInfoType {
		PHONE, ADDR, HOURS, WEBSITE, MORE
	}

	/**
	 * Only reads density and the tracker here; no views exist until getLocalHeaderView is called.
	 */
	public LocalDetailHeader(Activity context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mDensity = dm.density;

		// Any exception, such as a failed cast when the application is not an App, is printed and
		// leaves the tracker null.
		try {
			App app = (App) mContext.getApplication();
			if (app != null) {
				tracker = app.getDefaultTracker();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has to be called before setHeaderData, because it inflates the layout and looks up every
	 * view the binding methods write to; calling it again replaces all those references with a new
	 * layout.
	 */
	public View getLocalHeaderView(SharePlatformUI.SharePlatformClickListener mShareClickListener) {

		mLocalHeaderView = mLayoutInflater.inflate(R.layout.local_detail_header_layout, null);

		mCouponSharePop = new CouponSharePop(mContext, this, mShareClickListener);

		mLinearLayout = (LinearLayout) mLocalHeaderView.findViewById(R.id.detail_layout);
		mDetailImg = (ImageView) mLocalHeaderView.findViewById(R.id.detail_img);
		mDetailImg.setOnClickListener(this);

		mItemActivityTag = (TextView) mLocalHeaderView.findViewById(R.id.item_activity_tag);
		mItemDistance = (TextView) mLocalHeaderView.findViewById(R.id.item_distance);

		// Distance starts hidden; bindData2View only sets its text and never makes it visible.
		mItemDistance.setVisibility(View.GONE);
		mItemName = (TextView) mLocalHeaderView.findViewById(R.id.item_name);
		mItemName.setOnClickListener(this);

		mPriceLayout = (RelativeLayout) mLocalHeaderView.findViewById(R.id.price_layout);
		mPriceLayout.setOnClickListener(this);

		mItemPrice = (TextView) mLocalHeaderView.findViewById(R.id.item_price); // 價格
		mItemListPrice = (StrikeThroughTextView) mLocalHeaderView.findViewById(R.id.item_list_price); // 原價
		mItemPriceOff = (TextView) mLocalHeaderView.findViewById(R.id.item_price_off); // 折扣
		mItemTitle = (TextView) mLocalHeaderView.findViewById(R.id.item_title);
		mItemStore = (TextView) mLocalHeaderView.findViewById(R.id.item_store);
		mItemSource = (TextView) mLocalHeaderView.findViewById(R.id.item_source);

		TextModel.setBoldText(mItemPrice);
		TextModel.setBoldText(mItemListPrice);
		TextModel.setBoldText(mItemStore);
		TextModel.setBoldText(mItemSource);
		TextModel.setBoldText(mItemName);

		mTitleInfoLayout = (LinearLayout) mLocalHeaderView.findViewById(R.id.title_info_layout);
		mImageHot = (TextView) mLocalHeaderView.findViewById(R.id.belvonor_hot);
		mItemExclusive = (TextView) mLocalHeaderView.findViewById(R.id.item_exclusive);

		mBtnBuy = (Button) mLocalHeaderView.findViewById(R.id.buy_btn);
		mBtnBook = (Button) mLocalHeaderView.findViewById(R.id.book_btn);
		mBtnGood = (Button) mLocalHeaderView.findViewById(R.id.good_btn);
		mTextBook = (TextView) mLocalHeaderView.findViewById(R.id.book_num);
		mTextGood = (TextView) mLocalHeaderView.findViewById(R.id.good_num);
		mBtnBuy.setOnClickListener(this);
		mBtnBook.setOnClickListener(this);
		mBtnGood.setOnClickListener(this);

		// WEBVIEW
		mWebLayout = (LinearLayout) mLocalHeaderView.findViewById(R.id.web_layout);
		mWebRelativeLayout = (RelativeLayout) mLocalHeaderView.findViewById(R.id.web_relativelayout);

		mLocalHeaderView.findViewById(R.id.img_layout).setOnClickListener(this);

		// Runs last because getVenueView looks up its views inside mLocalHeaderView, which is
		// assigned above.
		getVenueView();
		return mLocalHeaderView;
	}

	/**
	 * The venue block and its opening-time row start hidden; setVenueData shows them only when the
	 * deal's venue has an address.
	 */
	public void getVenueView() {
		mVenueInfoText = (TextView) mLocalHeaderView.findViewById(R.id.venue_info_text);
		venue_info_title = (LinearLayout) mLocalHeaderView.findViewById(R.id.venue_info_title);

		mVenueInfoLayout = (RelativeLayout) mLocalHeaderView.findViewById(R.id.venue_info_layout);

		mVenueInfoLayout.setVisibility(View.GONE);

		mVenuePhoneView = (LinearLayout) mLocalHeaderView.findViewById(R.id.venue_phone_layout);
		mVenuePhoneLine = mLocalHeaderView.findViewById(R.id.venue_phone_line);

		mVenueView = (LinearLayout) mLocalHeaderView.findViewById(R.id.venue_layout);
		mVeunePhone = (LinearLayout) mLocalHeaderView.findViewById(R.id.venue_phone);
		mVeuneWebsit = (LinearLayout) mLocalHeaderView.findViewById(R.id.venue_websit);
		mVeuneLovationLayout = (RelativeLayout) mLocalHeaderView.findViewById(R.id.venue_location_layout);
		mVeuneTimeLayout = (RelativeLayout) mLocalHeaderView.findViewById(R.id.venue_time_layout);
		mVeuneAddress = (TextView) mLocalHeaderView.findViewById(R.id.venue_address);
		mVeuneTimeLayout.setVisibility(View.GONE);
		mVenueLocationIcon = (ImageView) mLocalHeaderView.findViewById(R.id.venue_location_icon);
		mVeuneLocation = (TextView) mLocalHeaderView.findViewById(R.id.venue_location);
		mVeuneTime = (TextView) mLocalHeaderView.findViewById(R.id.venue_time);
		mVenueFeaturesLayout = (LinearLayout) mLocalHeaderView.findViewById(R.id.venue_features_layout);
		mVenueMore = (TextView) mLocalHeaderView.findViewById(R.id.lv_item_more);
		TextModel.setBoldText(mVenueInfoText);

		mViewMoreVenueLayout = (LinearLayout) mLocalHeaderView.findViewById(R.id.view_more_venue_layout);
		mViewVenueLine = mLocalHeaderView.findViewById(R.id.venue_venue_line);

		mVenueTagsLayout = (LinearLayout) mLocalHeaderView.findViewById(R.id.venue_store_tag_layout);

		mTextVenueNum = (TextView) mLocalHeaderView.findViewById(R.id.tv_view_more_venue);
	}

	/**
	 * Binding errors are printed and not rethrown, so a failure part-way through leaves the header
	 * partly filled and can skip setVenueData.
	 */
	public void setHeaderData(LocalDeal aData) {
		mLocalDeal = aData;
		try {
			bindData2View();
			setVenueData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindData2View() {
		ImageLoader aImageLoader = ImageLoader.getInstance();
		// One placeholder is used while loading, for an empty URL and on failure; images are
		// cached on disk but not in memory, and no scaling is applied.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.deal_placeholder_big).showImageOnFail(R.drawable.deal_placeholder_big)
				.showImageOnLoading(R.drawable.deal_placeholder_big).cacheInMemory(false).resetViewBeforeLoading(false).cacheOnDisc(true).imageScaleType(ImageScaleType.NONE).build();
		// Loads a resized variant of the deal image, built by ImageUrlUtils from the original URL.
		aImageLoader
				.displayImage(ImageUrlUtils.toOtherSizeByThumb(mLocalDeal.imgUrl, "_0_400_3"), mDetailImg, options);
		if (!TextUtils.isEmpty(mLocalDeal.time)) {

			// time holds Unix seconds as a string, so it is multiplied by 1000 for milliseconds,
			// e.g. "1500" becomes 1500000; a non-numeric value throws and aborts the rest of the
			// binding through setHeaderData's catch.
			mItemSource.setText(DateTimeUtil.getInterval((Long.parseLong(mLocalDeal.time) * 1000L), SetUtils.isSetChLanguage(mContext)));
		}
		// -----标题
		String name = "";
		String aTitle = mLocalDeal.title;
		// Only the string "true" in any letter case marks the deal as expired; the prefix language
		// follows the app's language setting.
		if (null != mLocalDeal.isExpired && mLocalDeal.isExpired.equalsIgnoreCase("true")) {
			if (SetUtils.isSetChLanguage(mContext)) {
				aTitle = "[已过期]" + aTitle;
			} else {
				aTitle = "[Expired]" + aTitle;
			}
		}
		Local mLocal = mLocalDeal.local;
		if (mLocal != null) {
			if (mLocal.venue != null) {
				// The venue's native name wins; the English name is used only when the native one
				// is empty.
				if (!TextUtils.isEmpty(mLocal.venue.getName())) {
					name = mLocal.venue.getName();
				} else if (!TextUtils.isEmpty(mLocal.venue.getNameEn())) {
					name = mLocal.venue.getNameEn();
				}
			}

			// Activity and guide deals show their title in the name view and hide the title view.
			// Other types show the venue name, hidden when empty, above the title. When local is
			// null, neither view's visibility is changed.
			if ("local_activity".equals(mLocal.type) || "local_guide".equals(mLocal.type)) {
				mItemTitle.setVisibility(View.GONE);
				mItemName.setVisibility(View.VISIBLE);
				mItemName.setText(aTitle);
			} else {
				if (TextUtils.isEmpty(name)) {
					mItemName.setVisibility(View.GONE);
				} else {
					mItemName.setVisibility(View.VISIBLE);
				}
				mItemName.setText((name.toString()));
				mItemTitle.setVisibility(View.VISIBLE);
				mItemTitle.setText(aTitle);
			}
		}
		// The deal subtitle goes into the price view.
		mItemPrice.setText(mLocalDeal.subTitle); // 价格

		// Whenever the deal has a venue, the store row is hidden.
		if (mLocalDeal.local != null && mLocalDeal.local.venue != null) {
			if (!TextUtils.isEmpty(mLocalDeal.local.venue.getMainVenueName())) {
				mLocalDeal.local.venue.getMainVenueName();
			} else if (!TextUtils.isEmpty(mLocalDeal.local.venue.getName())) {
				mLocalDeal.local.venue.getName();
			} else if (!TextUtils.isEmpty(mLocalDeal.local.venue.getNameEn())) {
				mLocalDeal.local.venue.getNameEn();
			}

			// 去掉mainVenue
			mItemStore.setVisibility(View.GONE);
		}
		if (mLocalDeal.local != null) {
			mItemDistance.setText(mLocalDeal.local.distance);
		}
		// desc is the deal's HTML body; an empty value leaves the WebView container empty.
		setMainView(mLocalDeal.desc);
	}

	/**
	 * Expects mWebView to hold the view setMainView has just inflated and added.
	 */
	private void initWebView() {
		// Returning true consumes long presses, so the WebView does not start its default
		// long-press handling.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(false);
		// The version check further down sets the layout algorithm again, so that later value is
		// the one that stays.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		DisplayMetrics metrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Maps densityDpi to a default zoom: 120 gives CLOSE, 160 MEDIUM, and 240, 320, 480 and
		// 640 FAR; any other value leaves the WebView's default.
		int mDensity = metrics.densityDpi;
		if (mDensity == 120) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == 160) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 240) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 320) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 480) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 640) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}

		// The page scripts injected by addDivClickListner and addImageClickListner call this
		// bridge under the name "imagelistner".
		mWebView.addJavascriptInterface(new ImagePreviewJavascript(mContext), "imagelistner");
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return true;
			}

			// Every link tap in the description is reported and then routed through jumpDetail.
			// Returning true stops the WebView from loading the URL itself.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Tracker aTracker = App.getInstance().getDefaultTracker();
				if (aTracker != null) {
					if (mLocalDeal != null) {
						String cityName = "";
						if (mLocalDeal.local != null && mLocalDeal.local.city != null)
							cityName = mLocalDeal.local.city.getUrl();

						// The custom dimension joins "Local-", the city URL and the deal id, e.g.
						// city "nyc" and id "42" give "Local-nyc-42"; with no city it is
						// "Local-42".
						aTracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, "Local-" + (!TextUtils.isEmpty(cityName) ? cityName + "-" : "") + mLocalDeal.dealId)
								.setCategory("LocalDeal").setAction("LocalContent").build());
					}
				}

				sendLog(APILog.DEAL_CLICK, APILog.DEAL_CONTENT);
				jumpDetail(url);
				return true;
			}

			// Scripts are injected only after the page has finished loading, so the elements they
			// look for already exist in the document.
			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
				addDivClickListner();

				addImageClickListner();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient());

	}

	/**
	 * Each call clears the container first. A new WebView is inflated and loaded only for
	 * non-empty HTML; otherwise mWebView keeps its previous reference, even though that view is no
	 * longer shown.
	 */
	public void setMainView(String mHtmlContent) {

		mWebRelativeLayout.removeAllViews();
		if (!TextUtils.isEmpty(mHtmlContent)) {
			mWebView = (WebView) View.inflate(mContext, R.layout.webview_layout, null);
			mWebRelativeLayout.addView(mWebView);
			initWebView();
			try {
				// The stylesheet URL gets a day-based stamp as a query value, so a cached copy is
				// fetched again at most once per day.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String mTimestamp = sdf.format(new Date(System.currentTimeMillis()));
				StringBuffer sb = new StringBuffer();
				sb.append(mContext.getString(R.string.html_deal_local_begin_head));
				// Builds that are not in release mode link the stylesheet from the test host;
				// release builds use the live host.
				if (UrlDef.AppEnvMode.RELEASE != App.ENV_MODE) {
					sb.append(" <link rel=\"stylesheet\" href=\"https://m.it2.storefront.example/assets/css/loca-deal-app.css?date=" + mTimestamp + "\" type=\"text/css\" />   \n");
				} else {
					sb.append(" <link rel=\"stylesheet\" href=\"https://m.storefront.example/assets/css/loca-deal-app.css?date=" + mTimestamp + "\" type=\"text/css\" />   \n");
				}
				sb.append(mContext.getString(R.string.html_deal_local_begin_style));
				sb.append(mHtmlContent);
				// The page is the begin-head string resource, the stylesheet link, the style
				// string, the deal HTML and the closing string, in that order.
				sb.append(mContext.getString(R.string.html_deal_local_end));

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				mWebView.setLayoutParams(params);
				// A null base URL loads the assembled HTML as an in-memory UTF-8 document.
				mWebView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The venue block is shown only when local, venue and a non-empty address are all present;
	 * otherwise the block and its title are hidden.
	 */
	public void setVenueData() {
		if (mLocalDeal.local != null && mLocalDeal.local.venue != null && !TextUtils.isEmpty(mLocalDeal.local.venue.getAddress())) {

			mVenueInfoLayout.setVisibility(View.VISIBLE);
			venue_info_title.setVisibility(View.VISIBLE);
			String venueName = "";
			// With both names the label reads as "Name / NameEn", e.g. a native name and "Cafe"
			// give "<native> / Cafe"; otherwise whichever single name exists is used, or an empty
			// label.
			if (!TextUtils.isEmpty(mLocalDeal.local.venue.getName()) && !TextUtils.isEmpty(mLocalDeal.local.venue.getNameEn())) {
				venueName = mLocalDeal.local.venue.getName() + " / " + mLocalDeal.local.venue.getNameEn();
			} else if (!TextUtils.isEmpty(mLocalDeal.local.venue.getName())) {
				venueName = mLocalDeal.local.venue.getName();
			} else if (!TextUtils.isEmpty(mLocalDeal.local.venue.getNameEn())) {
				venueName = mLocalDeal.local.venue.getNameEn();
			}
			mVenueInfoText.setText("" + venueName);
			mFeaturesTagDatas = mLocalDeal.local.venue.getFeatures();
			// The "more" label is shown only when the venue has at least one feature, with its
			// text chosen by the language setting.
			if (SetUtils.isSetChLanguage(mContext)) {
				if (mFeaturesTagDatas != null && mFeaturesTagDatas.size() > 0) {
					mVenueMore.setVisibility(View.VISIBLE);
					mVenueMore.setText("更多信息");
				} else {
					mVenueMore.setVisibility(View.GONE);
				}
			} else {
				if (mFeaturesTagDatas != null && mFeaturesTagDatas.size() > 0) {
					mVenueMore.setVisibility(View.VISIBLE);
					mVenueMore.setText("More");
				} else {
					mVenueMore.setVisibility(View.GONE);
				}
			}
			if (!TextUtils.isEmpty(mLocalDeal.local.venue.getPhone())) {
				mVeunePhone.setVisibility(View.VISIBLE);
			} else {
				mVeunePhone.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(mLocalDeal.local.venue.getWebsite())) {
				mVeuneWebsit.setVisibility(View.VISIBLE);
			} else {
				mVeuneWebsit.setVisibility(View.GONE);
			}

			// The time row is wired to MORE, so tapping it opens the venue list rather than the
			// opening hours.
			mVeunePhone.setOnClickListener(new VenueClick(VenueInfoType.PHONE));
			mVeuneWebsit.setOnClickListener(new VenueClick(VenueInfoType.WEBSITE));
			mVeuneTimeLayout.setOnClickListener(new VenueClick(VenueInfoType.MORE));
			mViewMoreVenueLayout.setVisibility(View.GONE);
			mViewVenueLine.setVisibility(View.GONE);

			// Runs after mFeaturesTagDatas has been assigned above, because it builds the tags
			// from that list.
			resumeFeatures();
			mVeuneAddress.setTextColor(mContext.getResources().getColor(R.color.textcolor_black));
			mVeuneAddress.setText("" + mLocalDeal.local.venue.getAddress());
			// With a distance, the address wraps its content to leave room for the distance text;
			// without one, it fills the whole row.
			if (!TextUtils.isEmpty(mLocalDeal.local.distance)) {
				mVeuneLocation.setVisibility(View.VISIBLE);
				mVenueLocationIcon.setVisibility(View.VISIBLE);

				mVeuneLocation.setText("" + mLocalDeal.local.distance);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				mVeuneAddress.setLayoutParams(lp);
			} else {
				mVeuneLocation.setVisibility(View.GONE);
				mVenueLocationIcon.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				mVeuneAddress.setLayoutParams(lp);
			}
			mVeuneTimeLayout.setVisibility(View.VISIBLE);
			mVeuneLovationLayout.setOnClickListener(new VenueClick(VenueInfoType.ADDR));
			// The separate phone row and its divider are always hidden on this path; calls go
			// through mVeunePhone instead.
			mVenuePhoneView.setVisibility(View.GONE);
			mVenuePhoneLine.setVisibility(View.GONE);

		} else {
			mVenueInfoLayout.setVisibility(View.GONE);
			venue_info_title.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the tag cloud on each call and shows at most 10 features, so a venue with 12
	 * features shows the first 10. A null or empty list hides the features layout.
	 */
	private void resumeFeatures() {
		mVenueFeaturesLayout.removeAllViews();

		mTagCloudView = (TagCloudView) View.inflate(mContext, R.layout.tagclound_view_ui, null);
		Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.checkmark_icon);

		mTagCloudView.setTagDrawable(leftDrawable, null, null, null);
		mTagCloudView.setTagLayoutColor(mContext.getResources().getColor(R.color.white));
		mTagCloudView.setTagTextBackgroundRes(mContext.getResources().getColor(R.color.red));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mVenueFeaturesLayout.addView(mTagCloudView, params);
		if (mVenueFeaturesLayout != null && mFeaturesTagDatas != null) {
			if (mFeaturesTagDatas.size() > 0) {
				List<TagItem> list = new ArrayList<TagItem>();
				for (String str : mFeaturesTagDatas) {

					// The loop keeps running over the remaining items but adds nothing once the
					// list holds 10.
					if (list.size() < 10)
						list.add(new TagItem(0, str));
				}
				mTagCloudView.setTags(list);
				mTagCloudView.drawTags();
			} else {
				mVenueFeaturesLayout.setVisibility(View.GONE);
			}
		} else {
			if (mVenueFeaturesLayout != null) {
				mVenueFeaturesLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Shows a two-item popup in the app's language. Position 0 opens the dialer through
	 * ForwardUtils with the number, and position 1 closes the popup.
	 */
	private void doCallAct(final String telNum) {
		ArrayList<String> strOperate = new ArrayList<String>();
		strOperate.add((SetUtils.isSetChLanguage(mContext) ? "拨打" : "Call") + " " + telNum);
		strOperate.add(SetUtils.isSetChLanguage(mContext) ? "取消" : "Cancel");
		final PopAlertWithMultiBtn aPopAlertWithTwoBtn = new PopAlertWithMultiBtn(mContext, strOperate);
		aPopAlertWithTwoBtn.setOnMyPopItemClickListener(new PopAlertWithMultiBtn.MyPopItemClickListener() {

			@Override
			public void onPopItemClickListener(int position) {

			}

			@Override
			public void onPopItemClickListener(int position, Object obj) {
				switch (position) {
				case 0:
					ForwardUtils.forward2Phone(telNum, mContext);
					break;
				case 1:
					aPopAlertWithTwoBtn.dismiss();
					break;
				default:
					break;
				}
			}

			@Override
			public void onPopItemClickListener(int position, Object obj, int parentPosition) {

			}
		});
		// The popup is placed relative to the root view of the window that holds the header.
		aPopAlertWithTwoBtn.showPopLocation(mLocalHeaderView.getRootView());
	}

	/**
	 * Handles the action for each venue row type. PHONE and WEBSITE do nothing when their value is
	 * empty. PHONE sends its analytics event only after the popup is shown, and ADDR tracks the
	 * tap before opening the map.
	 */
	private void onVenueClick(VenueInfoType position) {
		switch (position) {
		case PHONE:
			if (!TextUtils.isEmpty(mLocalDeal.local.venue.getPhone())) {
				doCallAct(mLocalDeal.local.venue.getPhone());
				Tracker aTracker = App.getInstance().getDefaultTracker();
				if (aTracker != null) {
					if (mLocalDeal != null) {
						String cityName = "";
						if (mLocalDeal.local != null && mLocalDeal.local.city != null)
							cityName = mLocalDeal.local.city.getUrl();
						aTracker.send(new HitBuilders.EventBuilder()
								.setCustomDimension(2, "Local-" + (!TextUtils.isEmpty(cityName) ? cityName + "-" : "") + mLocalDeal.dealId).setCategory("LocalDeal")
								.setAction("LocalCall").build());
					}
				}
			}

			break;
		case ADDR:
			Tracker aTracker = App.getInstance().getDefaultTracker();
			if (aTracker != null) {
				if (mLocalDeal != null) {
					String cityName = "";
					if (mLocalDeal.local != null && mLocalDeal.local.city != null)
						cityName = mLocalDeal.local.city.getUrl();
					aTracker.send(new HitBuilders.EventBuilder()
							.setCustomDimension(2, "Local-" + (!TextUtils.isEmpty(cityName) ? cityName + "-" : "") + mLocalDeal.dealId).setCategory("LocalDeal")
							.setAction("LocalAddress").build());
				}
			}
			Intent iAddr = new Intent(mContext, LocalMapActivity.class);
			// venueList comes from setVenueList; if that was never called, the extra holds null.
			iAddr.putParcelableArrayListExtra("key_venue_list", venueList);
			mContext.startActivity(iAddr);

			break;
		case HOURS:
			// Opens a plain info screen that shows the title and the venue's hours text.
			Intent iHours = new Intent(mContext, InfoActivity.class);
			iHours.putExtra("title", (SetUtils.isSetChLanguage(mContext) ? "营业时间" : "Opening Hours"));
			iHours.putExtra("info", mLocalDeal.local.venue.getHours());
			mContext.startActivity(iHours);
			break;
		case WEBSITE:
			if (!TextUtils.isEmpty(mLocalDeal.local.venue.getWebsite())) {
				ForwardUtils.forward2InsideWeb("", mLocalDeal.local.venue.getWebsite(), mContext);
			}
			break;

		case MORE:
			jumpToVenueListActivity();
			break;
		default:
			break;
		}

	}

	/**
	 * List of venues for this deal, supplied by the hosting screen and handed to the map screen.
	 */
	private ArrayList<DealVenue> venueList;

	public void setVenueList(ArrayList<DealVenue> list) {
		venueList = list;

	}

	/**
	 * Rebuilds the related-tags area. A label and up to 10 deal tags are added only when the deal
	 * has at least one tag; otherwise the area is left empty.
	 */
	private void resumeLocalTags() {
		mVenueTagsLayout.removeAllViews();
		if (mLocalDeal.local != null && mLocalDeal.local.tags != null && mLocalDeal.local.tags.size() > 0) {
			TextView mText = new TextView(mContext);
			mText.setTextColor(mContext.getResources().getColor(R.color.black));
			mText.setText("相关标签");
			LinearLayout.LayoutParams textPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Left margin of 10 density-independent units, converted to pixels with App.density.
			textPar.leftMargin = (int) (10 * App.density);
			mVenueTagsLayout.addView(mText, textPar);
			mLocalTagView = (TagCloudLinkView) View.inflate(mContext, R.layout.tagcloundlinkview_ui, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mVenueTagsLayout.addView(mLocalTagView, params);

			List<TagItem> list = new ArrayList<TagItem>();
			for (String str : mLocalDeal.local.tags) {

				if (list.size() < 10)
					list.add(new TagItem(0, str));
			}
			mLocalTagView.setTags(list);
			mLocalTagView.drawTags();
		}
	}

	/**
	 * Sends nothing until a deal is set. Passes this object as the observer, and its callbacks
	 * ignore the result.
	 */
	private void sendLog(String name, String fromObj) {
		if (mLocalDeal != null) {
			APILog api = new APILog(mContext);
			api.addLog(name, mLocalDeal.dealId, APILog.DEAL_DETAIL, fromObj, "", this, null);
		}
	}

	@Override
	public void onClick(View v) {
		// Name and price taps are only logged; the coupon close and background ids share the
		// dismiss branch; the venue-more layout opens the venue list.
		switch (v.getId()) {

		case R.id.item_name:
		case R.id.price_layout:
			sendLog(APILog.DEAL_CLICK, APILog.TITLE_LINK);
			break;

		case R.id.coupon_close:

		case R.id.coupon_bg:
			if (mCouponSharePop != null) {
				mCouponSharePop.dismiss();
			}
			break;
		// The image opens the deal's buy URL in a web screen when one exists, and the tap is
		// logged either way.
		case R.id.detail_img:
			if (mLocalDeal != null) {
				if (!TextUtils.isEmpty(mLocalDeal.buyUrl)) {
					ForwardUtils.forward2Web("", mLocalDeal.buyUrl, mContext);
				}
				sendLog(APILog.DEAL_CLICK, APILog.TITLE_IMG);
			}
			break;
		case R.id.view_more_venue_layout:
			jumpToVenueListActivity();
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the venue list for this deal and waits for a result, sending the deal, its id and a
	 * city name. The analytics label is a string resource followed by the city URL.
	 */
	private void jumpToVenueListActivity() {
		Intent in = new Intent(mContext, VenueListActivity.class);
		in.putExtra("localId", mLocalDeal.dealId);
		in.putExtra("deal", mLocalDeal);
		String cityName = "";
		if (mLocalDeal.local != null && mLocalDeal.local.city != null) {
			cityName = mLocalDeal.local.city.getUrl();
		}
		if (tracker != null) {
			tracker.send(new HitBuilders.EventBuilder()
					.setCustomDimension(2, mLocalDeal.dealId)
					.setCategory("ui_action")
					.setAction("button_press")
					.setLabel(mContext.getResources().getString(R.string.trackEvent_label_DealDetails_LocalMoreVenueCell) + cityName).build());
		}
		String city = "";
		if (mLocalDeal.local.city != null) {
			// With the Chinese setting the native city name is preferred and the English one is
			// the fallback; otherwise the order is reversed; a missing city sends an empty string.
			if (SetUtils.isSetChLanguage(mContext)) {
				if (!TextUtils.isEmpty(mLocalDeal.local.city.getName())) {
					city = mLocalDeal.local.city.getName();
				} else if (!TextUtils.isEmpty(mLocalDeal.local.city.getNameEn())) {
					city = mLocalDeal.local.city.getNameEn();
				}

			} else {
				if (!TextUtils.isEmpty(mLocalDeal.local.city.getNameEn())) {
					city = mLocalDeal.local.city.getNameEn();
				} else if (!TextUtils.isEmpty(mLocalDeal.local.city.getName())) {
					city = mLocalDeal.local.city.getName();
				}
			}
		}
		in.putExtra("venueCity", city);
		mContext.startActivityForResult(in, STARTVENUE_SHARENUM);
	}

	/**
	 * The observer callbacks are empty, so the result of sendLog's request has no effect here.
	 */
	@Override
	public void onProtocalSuccess(Object obj, Object extra) {

	}

	@Override
	public void onProtocalError(Object errorCode, Object extra) {

	}

	@Override
	public void onProtocalProcess(Object obj) {

	}

	/**
	 * Case-insensitive suffix check: "a.Jpg" gives true, while "a.gif", "a.jpg?x=1" and empty or
	 * null input give false.
	 */
	private boolean isImageUrl(String urlStr) {
		boolean bool = false;
		if (!TextUtils.isEmpty(urlStr)) {
			String upperStr = urlStr.toUpperCase(Locale.US);
			if (upperStr.endsWith(".JPG") || upperStr.endsWith(".JPEG") || upperStr.endsWith(".PNG")) {
				bool = true;
			}
		}
		return bool;
	}

	/**
	 * Gives each element with class local-editor-item-wrap a click handler. The handler reads the
	 * href of the first anchor inside the element's first "more" child and passes it to the
	 * bridge's jumpDetal.
	 */
	private void addDivClickListner() {
		mWebView.loadUrl("javascript: (function(){var node = document.getElementsByClassName('local-editor-item-wrap');\n   for(var i=0;i<node.length;i++)\n        {\n            var thisnode = node[i];\n            thisnode.onclick=function(){\n                var openurl = this.getElementsByClassName('more')[0].getElementsByTagName('a')[0].getAttribute('href');\n                window.imagelistner.jumpDetal(openurl);            }\n        }\n})()");
	}

	/**
	 * Makes images clickable for preview, except those with class active_deal_img and those whose
	 * parent node has an href property, which leaves linked images to their links.
	 */
	private void addImageClickListner() {
		mWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i = 0; i < objs.length; i++)  {    var par = objs[i].parentNode;     if(objs[i].getAttribute(\"class\") != \"active_deal_img\"){          if(par == null || !(\"href\" in par))         {             objs[i].onclick = function()               {                   window.imagelistner.openImage(this.src);               }           }    }}})()");
	}

	/**
	 * Bridge object exposed to page JavaScript; its methods work on the outer class's deal and
	 * context.
	 */
	public class ImagePreviewJavascript {
		private Context context;

		public ImagePreviewJavascript(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String imgUrl) {
			System.out.println(imgUrl);

			Tracker aTracker = App.getInstance().getDefaultTracker();
			if (aTracker != null) {
				if (mLocalDeal != null) {
					String cityName = "";
					if (mLocalDeal.local != null && mLocalDeal.local.city != null)
						cityName = mLocalDeal.local.city.getUrl();

					aTracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, "Local-" + (!TextUtils.isEmpty(cityName) ? cityName + "-" : "") + mLocalDeal.dealId)
							.setCategory("LocalDeal").setAction("PribenexInDeal").build());
				}
			}

			int index = -1;
			try {
				if (mLocalDeal != null && mLocalDeal.contentImages != null)
					index = mLocalDeal.contentImages.indexOf(imgUrl);
				if (index >= 0) {

					Intent previewImg = new Intent(mContext, BelvonorImagePreviewAct.class);
					previewImg.putExtra("position", index);
					previewImg.putExtra("datas", mLocalDeal.contentImages);

					previewImg.putExtra("type", "local");
					previewImg.putExtra("deal", mLocalDeal);
					mContext.startActivity(previewImg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void jumpDetal(String detailurl) {
			System.out.println(detailurl);
			try {
				jumpDetail(detailurl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True while a jump is allowed; jumpDetail clears it and a delayed task sets it back.
	 */
	boolean isJump = true;
	/**
	 * Created with the object, so it posts to the looper of the thread that constructed this
	 * header.
	 */
	Handler mHandle = new Handler();

	/**
	 * Synchronized because it is reached both from the WebViewClient and from the JavaScript
	 * bridge, which runs off the UI thread. The first call inside any 500 ms window jumps and
	 * later calls are dropped. The URL goes to ForwardUtils' in-app parser first, and an in-app
	 * web screen opens when the parser returns false. The method returns true in every case.
	 */
	private synchronized boolean jumpDetail(String detailurl) {
		// ignore repeated jumps within 500 ms
		if (isJump) {
			isJump = false;
			mHandle.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Locks the same monitor as jumpDetail, so the reset cannot interleave with a
					// check of the flag.
					synchronized (LocalDetailHeader.this) {
						isJump = true;
					}
				}
			}, 500);
			if (!ForwardUtils.parserUrlToJump(mContext, detailurl)) {
				ForwardUtils.forward2InsideWeb("", detailurl, mContext);
			}
		}
		return true;
	}
}
