/*
 * Builds and fills the header of a local deal detail screen. createHeaderView inflates the layout
 * and finds its views. setDeal then stores the deal and fills the product part (bindDeal) and the
 * venue part (bindVenueInfo), so createHeaderView must run first. The description HTML goes into a
 * WebView that is inflated fresh on each load. Taps on the image, name, price row, venue rows and
 * links in the web content open other screens or pages and log analytics events. Links pass
 * through openUrl, whose shared jump flag, reset by the Handler after 500 ms, drops repeated
 * navigations.
 */
package deal.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.local.InfoActivity;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.ns.developer.tagview.widget.TagCloudView;

import callback.ApiCallback;
import config.ApiConfig;

import app.ad.model.AdScheme;

import java.util.ArrayList;
import java.util.List;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem;

import app.alvidor.AlviDorUtils;

import app.util2.WeakObjectCache;

import apilog.EventTracker;

import app.router.BoldText;
import app.router.DeepLinkRouter;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import app.format.DateFormatter;

import tag.TagModel;

/**
 * deal的详细页头部布局
 */
public class LocalDealHeader implements View.OnClickListener {

	/**
	 * Bound to the constructing thread's looper; used only to post the 500 ms reset of the jump
	 * flag.
	 */
	private Handler handler = new Handler();
	// 防止短时间内重复跳转
	private boolean jump = true;
	private Activity activity;
	private View rootView;
	private LayoutInflater inflater;

	/* 商品信息 */
	private LocalGoodsDetail deal;
	/**
	 * These view fields stay null until createHeaderView finds them, so binding before that call
	 * fails.
	 */
	private ImageView headerImage;
	private TextView priceText;
	private TextView titleText;
	private TextView nameText;
	private RelativeLayout webContainer;
	private WebView webView;
	/**
	 * Optional list item from the constructor; when non-null, name and price taps log through
	 * openDealWithItem instead of trackDealClick.
	 */
	private DealItem dealItem;

	private ImageView activityBanner;
	/**
	 * Stays 0 until measureHeaderHeight runs after the first layout pass.
	 */
	private int headerHeight;//头部高度

	/* 商家信息 */
	private View venueInfoLayout;
	private RelativeLayout venueLocationLayout;
	private RelativeLayout venueTimeLayout;
	private TextView venueAddressText;
	private ImageView locationIcon;
	private TextView distanceText;
	private LinearLayout featuresLayout;
	/**
	 * Set from outside through setVenueList and handed to the map screen; it is null if
	 * setVenueList was never called.
	 */
	private ArrayList<DealVenue> venueList;
	private TextView sourceText;//来源

	/**
	 * Only stores references; no views exist until createHeaderView is called.
	 */
	public LocalDealHeader(Activity activity, DealItem dealItem) {
		this.activity = activity;
		this.dealItem = dealItem;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Picks the city name by channel: the Chinese channel prefers getName and falls back to
	 * getNameEn, while others do the reverse. Example: on a non-Chinese channel with nameEn "" and
	 * name "Sydney", city becomes "Sydney"; if both are empty it stays "". Request code 111 tags
	 * the result for the host activity.
	 */
	private void openVenueDetail() {
		Intent intent = new Intent(activity, BusinessDetailActivity.class);
		intent.putExtra("localId", deal.dealId);

		String city = "";
		String url = "";
		if (deal != null && deal.local != null && deal.local.city != null) {
			url = deal.local.city.getUrl();

			boolean isCN = SharedSettings.isChannelCh(activity);
			if (isCN) {
				if (!TextUtils.isEmpty(deal.local.city.getName())) {
					city = deal.local.city.getName();
				} else if (!TextUtils
						.isEmpty(deal.local.city.getNameEn())) {
					city = deal.local.city.getNameEn();
				}
			} else {
				if (!TextUtils
						.isEmpty(deal.local.city.getNameEn())) {
					city = deal.local.city.getNameEn();
				} else if (!TextUtils.isEmpty(deal.local.city.getName())) {
					city = deal.local.city.getName();
				}
			}
		}

		// The event label is the bare deal id, while the city URL is appended to the action label
		// string.
		AnalyticsEvent event = new AnalyticsEvent();
		event.label = deal.dealId;
		AnalyticsTracker.instance.trackEvent("UIAction",
				activity.getResources().getString(R.string.trackEvent_action_button_press), activity.getResources().getString(R.string.trackEvent_label_DealDetails_LocalMoreVenueCell) + url, event);

		intent.putExtra("venueCity", city);
		activity.startActivityForResult(intent, 111);
	}

	/**
	 * Shown code attaches only MORE (hours row) and ADDR (location row) in bindVenueInfo.
	 */
	private enum VenueAction {
		PHONE, ADDR, HOURS, WEBSITE, MORE
	}

	/**
	 * Holds one fixed action per view and forwards every click to handleVenueAction.
	 */
	class VenueClickListener implements View.OnClickListener {

		private VenueAction action;

		VenueClickListener(VenueAction a) {
			this.action = a;
		}

		@Override
		public void onClick(View v) {
			handleVenueAction(action);
		}

	}

	/**
	 * The analytics labels here are "Local-" plus the city URL and "-" when that URL is non-empty,
	 * then the deal id. Example: url "sydney" and dealId "42" give "Local-sydney-42"; an empty url
	 * gives "Local-42".
	 */
	private void handleVenueAction(VenueAction action) {
		String url = "";
		switch (action) {
		case PHONE:
			// The call menu and its analytics event both run only when a phone number exists.
			if (!TextUtils.isEmpty(deal.local.venue.getPhone())) {
				AlviDorUtils.showCallMenu(activity, deal.local.venue.getPhone(), rootView.getRootView());
				if (deal != null) {
					if (deal.local != null && deal.local.city != null) {
						url = deal.local.city.getUrl();
					}
					AnalyticsEvent event = new AnalyticsEvent();
					String idStr = "Local-";
					idStr += TextUtils.isEmpty(url) ? "" : (url + "-");
					idStr = idStr + deal.dealId;
					event.label = idStr;
					AnalyticsTracker.instance.trackEvent("LocalDeal", "LocalCall", null, event);
				}
			}
			break;
		case ADDR:
			if (deal != null) {
				if (deal.local != null && deal.local.city != null) {
					url = deal.local.city.getUrl();
				}
				AnalyticsEvent event = new AnalyticsEvent();
				String idStr = "Local-";
				idStr += TextUtils.isEmpty(url) ? "" : (url + "-");
				idStr = idStr + deal.dealId;
				event.label = idStr;
				AnalyticsTracker.instance.trackEvent("LocalDeal", "LocalAddress", null, event);
			}
			Intent intent = new Intent(activity, LocalMapActivity.class);
			// The list is stored in WeakObjectCache rather than in the Intent; the extra carries
			// only the key string it is stored under.
			WeakObjectCache.getInstance().put("key_venue_list", venueList);
			intent.putExtra("key_venue_list", "key_venue_list");

			activity.startActivity(intent);
			break;
		case HOURS:
			Intent intent0 = new Intent(activity, InfoActivity.class);
			boolean isCN = SharedSettings.isChannelCh(activity);
			// The title follows the channel language; the hours text is passed through
			// unformatted.
			intent0.putExtra("title", isCN ? "营业时间" : "Opening Hours");
			intent0.putExtra("info", deal.local.venue.getHours());

			activity.startActivity(intent0);
			break;
		case WEBSITE:
			// An empty website does nothing.
			if (!TextUtils.isEmpty(deal.local.venue.getWebsite())) {
				DeepLinkRouter.openWebPage("", deal.local.venue.getWebsite(), activity);
			}
			break;
		case MORE:
			openVenueDetail();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the tag cloud on each call; removeAllViews stops repeated binds from stacking
	 * clouds. A null or empty list hides the whole layout, although the empty cloud is still
	 * added.
	 */
	private void showVenueFeatures(List<String> lists) {
		if (featuresLayout == null) return;

		featuresLayout.removeAllViews();

		TagCloudView tagCloudView = (TagCloudView) View.inflate(activity, R.layout.tagclound_view_ui, null);
		Drawable startDrable = activity.getResources().getDrawable(R.drawable.checkmark_icon);
		tagCloudView.setTagDrawable(startDrable, null, null, null);
		tagCloudView.setTagLayoutColor(activity.getResources().getColor(R.color.white));
		tagCloudView.setTagTextBackgroundRes(activity.getResources().getColor(R.color.red));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		featuresLayout.addView(tagCloudView, params);
		if (lists != null && lists.size() > 0) {
			List<TagModel> models = new ArrayList<TagModel>();
			for (String e : lists) {
				// Caps the cloud at 10 tags. Example: 14 features add the first 10, and the rest
				// are skipped while the loop still walks them.
				if (models.size() < 10) {
					TagModel tag = new TagModel("0", e);
					models.add(tag);
				}
			}
			tagCloudView.setTags(models);
			tagCloudView.drawTags();
		} else {
			featuresLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing without a deal; otherwise it logs against the deal id with source
	 * "deal_detail".
	 */
	private void trackDealClick(String event, String label) {
		if (null != deal) {
			EventTracker tracker = new EventTracker(activity);
			tracker.trackDealEvent(event, deal.dealId, "deal_detail", label, "", new ApiCallback(), null);
		}
	}

	/**
	 * Logs the click against the list item rather than the loaded deal, so it works even before
	 * setDeal.
	 */
	private void openDealWithItem(String label, DealItem item) {
		EventTracker tracker = new EventTracker(activity);
		tracker.trackDealClick(label, item, new ApiCallback(), null);
	}

	/**
	 * Requests a resized image URL from ImageUrlUtils with the arguments 0, 480, 3, showing a
	 * placeholder until it loads.
	 */
	private void bindDeal() {
		String url = ImageUrlUtils.buildSizedUrl(deal.imgUrl,
				0, 480, 3);
		GlideImageUtils.displayForActivity(activity, R.drawable.deal_placeholder_big, headerImage, url);

		if (!TextUtils.isEmpty(deal.time)) {
			// deal.time is a count of seconds kept as a string; times 1000 gives milliseconds,
			// e.g. "1700000000" becomes 1700000000000. A non-numeric value throws, and setDeal
			// catches it before bindVenueInfo runs.
			sourceText.setText(DateFormatter.formatRelative(Long.parseLong(deal.time) * 1000, SharedSettings.isChannelCh(activity)));
		}

		String title = deal.title;
		String isExpired = deal.isExpired;
		// The expiry flag is matched case-insensitively against "true" and prefixes the title in
		// the channel language.
		if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
			title = SharedSettings.isChannelCh(activity) ? "[已过期] " + title : "[Expired] " + title;
		}

		// With both venue names the result is "Name | NameEn"; with only one, that one is used.
		if (deal.local != null) {
			String venueName = "";
			if (deal.local.venue != null) {
				if (!TextUtils.isEmpty(deal.local.venue.getName())) {
					venueName = deal.local.venue.getName();
					if (!TextUtils.isEmpty(deal.local.venue.getNameEn())) {
						venueName = venueName + " | " + deal.local.venue.getNameEn();
					}
				} else if (!TextUtils.isEmpty(deal.local.venue.getNameEn())) {
					venueName = deal.local.venue.getNameEn();
				}
			}

			// Activity and guide types show the deal title in nameText and hide titleText. Other
			// types show the venue name (hidden when empty) above the title. When deal.local is
			// null, neither view's visibility changes.
			if ("local_activity".equals(deal.local.type) || "local_guide".equals(deal.local.type)) {
				titleText.setVisibility(View.GONE);
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(title);
			} else {
				if (TextUtils.isEmpty(venueName)) {
					nameText.setVisibility(View.GONE);
				} else {
					nameText.setVisibility(View.VISIBLE);
					nameText.setText(venueName);
				}
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(title);
			}
		}
		priceText.setText(deal.subTitle);

		// The banner shows only when the deal's activity has a non-empty URL, and taps on it go to
		// onActivityBannerClick.
		if (deal.getActivity() != null && !TextUtils.isEmpty(deal.getActivity().getUrl())) {
			activityBanner.setVisibility(View.VISIBLE);
			activityBanner.setImageResource(R.drawable.local_activity_red_packet_banner);
			activityBanner.setOnClickListener(this::onActivityBannerClick);
		} else {
			activityBanner.setVisibility(View.GONE);
		}

		// Runs last, so a failure in the HTML setup leaves the text views already filled.
		loadDescription(deal.desc);
	}

	/**
	 * The venue block starts hidden; bindVenueInfo reveals it only when an address exists.
	 */
	private void initVenueViews() {
		venueInfoLayout = rootView.findViewById(R.id.venue_info_layout);
		venueInfoLayout.setVisibility(View.GONE);
		venueLocationLayout = (RelativeLayout) rootView.findViewById(R.id.venue_location_layout);
		venueLocationLayout.setOnLongClickListener(this::onVenueLocationLongClick);
		venueTimeLayout = (RelativeLayout) rootView.findViewById(R.id.venue_time_layout);
		venueAddressText = (TextView) rootView.findViewById(R.id.venue_address);

		venueTimeLayout.setVisibility(View.GONE);
		locationIcon = (ImageView) rootView.findViewById(R.id.venue_location_icon);
		distanceText = (TextView) rootView.findViewById(R.id.venue_location);
		featuresLayout = (LinearLayout) rootView.findViewById(R.id.venue_features_layout);
	}

	/**
	 * Wraps the URL in an AdScheme so DeepLinkRouter's default scheme routing handles it.
	 */
	private void onActivityBannerClick(View view) {
		if (!TextUtils.isEmpty(deal.getActivity().getUrl())) {
			AdScheme adScheme = new AdScheme();
			adScheme.scheme = deal.getActivity().getUrl();
			DeepLinkRouter.routeSchemeDefault(activity, adScheme);
		}
	}

	/**
	 * Returns true to consume the long press even when no copy menu is shown.
	 */
	private boolean onVenueLocationLongClick(View view) {
		if (deal != null && deal.local != null && deal.local.venue != null && !TextUtils.isEmpty(deal.local.venue.getAddress())) {
			AlviDorUtils.showCopyMenu(activity, deal.local.venue.getAddress(), venueLocationLayout);
		}
		return true;
	}

	/**
	 * JavaScript is enabled so that page script can call the bridge registered as "imageListener"
	 * (jump2Detail, openImage). Access from file URLs is turned off. Long presses are consumed so
	 * the WebView's own long-press handling does not run.
	 */
	private void initWebView() {
		webView.setOnLongClickListener(LocalDealHeader::consumeLongClick);
		WebSettings s = webView.getSettings();
		s.setJavaScriptEnabled(true);
		s.setBlockNetworkImage(false);
		s.setAllowFileAccessFromFileURLs(false);
		s.setAllowUniversalAccessFromFileURLs(false);
		webView.addJavascriptInterface(new WebJsBridge(activity), "imageListener");

		WebViewClient webClient = new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return true;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The special path handler runs first and, when it claims the URL, skips the
				// analytics and openUrl.
				if (DeepLinkRouter.handleBaoliaoPath(url, activity))
					return true;
				String city = "";
				if (deal != null) {
					if (deal.local != null && deal.local.city != null) {
						city = deal.local.city.getUrl();
					}
					AnalyticsEvent event = new AnalyticsEvent();
					String idStr = "Local-";
					idStr += TextUtils.isEmpty(city) ? "" : (city + "-");
					idStr = idStr + deal.dealId;
					event.label = idStr;
					AnalyticsTracker.instance.trackEvent("LocalDeal", "LocalContent", null, event);
				}
				trackDealClick("deal_click", EventTracker.dealContent);
				// openUrl always returns true, so the WebView never loads a tapped link itself.
				return openUrl(url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		};
		webView.setWebViewClient(webClient);
		webView.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * Synchronized with openUrl so the flag is read and written under the same lock as the posted
	 * reset.
	 */
	private synchronized void resetJumpGuard() {
		jump = true;
	}

	/**
	 * Only the first call in each 500 ms window navigates. Example: taps at 0 ms, 300 ms and 600
	 * ms open the first and third. In-app tag links are tried before falling back to a web page,
	 * and true is returned either way.
	 */
	private synchronized boolean openUrl(String url) {
		if (jump) {
			jump = false;
			handler.postDelayed(this::resetJumpGuard, 500);
			// 处理链接,看是否是应用内链接
			if (DeepLinkRouter.routeTagLink(activity, url)) {
				return true;
			}
			DeepLinkRouter.openWebPage("", url, activity);
		}
		return true;
	}

	/**
	 * Exceptions from binding are only printed, so a malformed deal leaves the header partly
	 * filled instead of crashing.
	 */
	public void setDeal(LocalGoodsDetail d) {
		this.deal = d;
		try {
			bindDeal();
			bindVenueInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载描述文字
	 */
	public void loadDescription(String description) {
		// Removes the old WebView first, so an empty description leaves the container blank.
		// Otherwise a new WebView is inflated and configured on every call.
		webContainer.removeAllViews();
		if (TextUtils.isEmpty(description)) return;

		webView = (WebView) View.inflate(activity, R.layout.webview_layout, null);
		webContainer.addView(webView);
		initWebView();
		try {
			StringBuffer sb = new StringBuffer();
			// The page is built as the head string, the style from ApiConfig, the style opener,
			// the raw description and the closing string, in that order.
			sb.append(activity.getString(R.string.html_deal_local_begin_head)).append(
					ApiConfig.getHtmlStyle(activity)).append(
					activity.getString(R.string.html_deal_local_begin_style)).append(description).append(
					activity.getString(R.string.html_local_detail_end));

			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			webView.setLayoutParams(rp);
			// A null base URL means relative links in the description do not resolve against any
			// host.
			webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true so the long press is consumed.
	 */
	private static boolean consumeLongClick(View v) {
		return true;
	}

	/**
	 * 网页浏览获取图片的外部引用者
	 */
	public class WebJsBridge {
		private Context context;

		public WebJsBridge(Context context) {
			this.context = context;
		}

		/**
		 * 跳转到详情页
		 */
		@JavascriptInterface
		public void jump2Detail(String url) {
			try {
				openUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * 点击图片的处理
		 */
		@JavascriptInterface
		public void openImage(String url) {

			// Logs the image tap first, then opens the preview only when the URL exactly matches
			// an entry in contentImages. Example: with [a, b, c] and url b, position is 1; an
			// unknown url gives -1 and nothing opens.
			if (deal != null) {
				String city = "";
				if (deal.local != null && deal.local.city != null) {
					city = deal.local.city.getUrl();
				}
				AnalyticsEvent event = new AnalyticsEvent();
				String idStr = "Local-";
				idStr += TextUtils.isEmpty(city) ? "" : (city + "-");
				idStr = idStr + deal.dealId;
				event.label = idStr;
				AnalyticsTracker.instance.trackEvent("LocalDeal", "PribenexInDeal", null, event);
			}

			int index = -1;
			try {
				if (deal != null && deal.contentImages != null) {
					index = deal.contentImages.indexOf(url);
				}
				if (index >= 0) {
					Intent i = new Intent(activity, BelvonorImagePreviewAct.class);
					i.putExtra("position", index);
					i.putExtra("datas", deal.contentImages);
					i.putExtra("type", "local");
					i.putExtra("deal", deal);
					activity.startActivity(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Shows the venue block only when the venue has a non-empty address, and wires the hours row
	 * to MORE and the location row to ADDR. With a distance the address wraps its height beside
	 * the icon; without one the address fills the row height.
	 */
	public void bindVenueInfo() {
		if (deal.local != null && deal.local.venue != null && !TextUtils.isEmpty(deal.local.venue.getAddress())) {
			venueInfoLayout.setVisibility(View.VISIBLE);
			venueTimeLayout.setOnClickListener(new VenueClickListener(VenueAction.MORE));
			showVenueFeatures(deal.local.venue.getFeatures());
			venueAddressText.setTextColor(activity.getResources().getColor(R.color.textcolor_black));
			venueAddressText.setText(deal.local.venue.getAddress());

			if (!TextUtils.isEmpty(deal.local.distance)) {
				distanceText.setVisibility(View.VISIBLE);
				locationIcon.setVisibility(View.VISIBLE);
				distanceText.setText(deal.local.distance);

				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				venueAddressText.setLayoutParams(lp1);
			} else {
				distanceText.setVisibility(View.GONE);
				locationIcon.setVisibility(View.GONE);

				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				venueAddressText.setLayoutParams(lp1);
			}

			venueTimeLayout.setVisibility(View.VISIBLE);
			venueLocationLayout.setOnClickListener(new VenueClickListener(VenueAction.ADDR));
		} else {
			venueInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A tap on the image opens the buy link only when one exists, but it is logged whenever a deal
	 * is set. Taps on the name and the price row share the title-link log.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.detail_img) { //商品大图
			if (deal != null) {
				if (!TextUtils.isEmpty(deal.buyUrl)) {
					DeepLinkRouter.openBuyLink("", deal.buyUrl, activity);
				}
				trackDealClick("deal_click", EventTracker.titleImage);
			}
		} else if (id == R.id.item_name//商品名称
				|| id == R.id.price_layout) {//底部商品名称和价格
			if (null != dealItem) {
				openDealWithItem(EventTracker.titleLink, dealItem);
			} else {
				trackDealClick("deal_click", EventTracker.titleLink);
			}
		}

	}

	/**
	 * Inflates without a parent, so the caller must attach the returned view. Measuring is posted
	 * to run after layout, when the image height is known.
	 */
	public View createHeaderView() {
		rootView = inflater.inflate(R.layout.local_detail_header_layout, null);

		headerImage = (ImageView) rootView.findViewById(R.id.detail_img);
		headerImage.setOnClickListener(this);
		headerImage.post(this::measureHeaderHeight);
		nameText = (TextView) rootView.findViewById(R.id.item_name);
		nameText.setOnClickListener(this);
		((RelativeLayout) rootView.findViewById(R.id.price_layout)).setOnClickListener(this);
		priceText = (TextView) rootView.findViewById(R.id.item_price);
		titleText = (TextView) rootView.findViewById(R.id.item_title);
		sourceText = (TextView) rootView.findViewById(R.id.item_source);

		BoldText.setBold(priceText);
		BoldText.setBold(sourceText);
		BoldText.setBold(nameText);

		activityBanner = (ImageView) rootView.findViewById(R.id.activity_banner);

		webContainer = (RelativeLayout) rootView.findViewById(R.id.web_relativelayout);

		initVenueViews();

		return rootView;
	}

	/**
	 * Caches the image height for getHeaderHeight.
	 */
	private void measureHeaderHeight() {
		headerHeight = headerImage.getHeight();
	}

	/**
	 * Must be called before the address row is tapped, or the map screen receives a null list.
	 */
	public void setVenueList(ArrayList<DealVenue> venueList) {
		this.venueList = venueList;
	}

	/**
	 * Returns 0 until the posted measurement has run.
	 */
	public int getHeaderHeight() {
		return headerHeight;
	}
}
