/*
 * Turns navigation requests into started screens: each method builds an Intent for one target
 * Activity, fills its extras and starts it from the given Context. There are two entry paths.
 * forwardByScheme dispatches an app-scheme Uri by host to a host handler, which then switches on
 * the path. parserUrlToJump and parserUrl2OpenNative check a web URL against the site host pattern
 * and then try a chain of path parsers; the first parser that recognises the URL opens the screen
 * and stops the chain. The class holds no fields and all its methods are static, reading only
 * their arguments plus settings and user helpers. Several routes cast the Context to Activity or
 * MainActivity, so callers on those routes must pass an Activity.
 */
package com.draleren.expressnews.model;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.belvonor.android.R;
import com.mb.library.utils.location.LocalCityManager;
import app.util.StringUtils;
import com.draleren.expressnews.NewsDetail.NewsDetailActivity;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.bf.home.BfHomeActivity;
import com.draleren.expressnews.bf.store.info.BFStoreDetailActivity;
import com.draleren.expressnews.comment.DealCommentsActivity;
import com.draleren.expressnews.home.DealListAct;
import com.draleren.expressnews.home.StoreDealList;
import com.draleren.expressnews.local.detail.LocalDetailActivity;
import com.draleren.expressnews.local.main.category.LocalCategoryActivity;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.main.home.LocalTabsListActivity;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.pribenex.main.PribeNexListActivity;
import com.draleren.expressnews.pribenex.main.PribeNexMainFragment;
import com.draleren.expressnews.pribenex.model.ActIntent;
import com.draleren.expressnews.pribenex.subject.SubjectDetailActivity;
import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.pribenex.tagdetail.TagListActivity;
import com.draleren.expressnews.pribenex.topic.TopicListActivity;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.push.adapter.PushMsgCacheBean;
import com.draleren.expressnews.push.prizeadd.PrizeActivity;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.shoppingguide.main.ShoppingGuidePagerActivity;
import com.draleren.expressnews.store.DealBean;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;
import com.draleren.expressnews.user.usercreate.MyArticlesActivity;
import com.draleren.expressnews.web.WebViewActivity;
import com.draleren.expressnews.web.WebViewActivity1;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ForwardUtils {

	/**
	 * Opens the store detail screen and hands it the whole store object under the "cache" extra.
	 */
	public static void forward2StoreInfo(BFStore aBFStore, Context aContext){
		Intent aIntent = new Intent(aContext, BFStoreDetailActivity.class);
		aIntent.putExtra("cache", aBFStore);
		aContext.startActivity(aIntent);
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in and does not place the call; the
	 * number is appended to "tel:" as given, without checks.
	 */
	public static void forward2Phone(String aNum, Context aContext){
		Intent aIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+aNum));
		aContext.startActivity(aIntent);
	}

	/**
	 * The user setting decides between the device browser and the in-app WebViewActivity; the
	 * title is only used by the in-app branch.
	 */
	public static void forward2Web(String title, String url, Context aContext){
		if(SetUtils.isUserSystemWeb(aContext))
		{
			forward2SysWeb(url, aContext);
		}
		else {
			forward2InsideWeb(title, url, aContext);
		}
	}

	/**
	 * Works like forward2Web, but the in-app branch opens WebViewActivity1 and also passes the
	 * coupons value; when the system browser is chosen, both coupons and title are dropped.
	 */
	public static void forwardForIdWeb(String aCoupons, String title, String url, Context aContext){
		if(SetUtils.isUserSystemWeb(aContext))
		{
			forward2SysWeb(url, aContext);
		}
		else {
			Intent aIntent = new Intent(aContext, WebViewActivity1.class );
			aIntent.putExtra("coupons", aCoupons);
			aIntent.putExtra("url", url);
			aIntent.putExtra("title", title);
			aContext.startActivity(aIntent);
		}
	}

	/**
	 * Recognises a deal page on the site host whose last path segment is a number followed by
	 * ".html", and opens the deal detail with only that id. Trace: "/cn/12345.html" splits into
	 * ["", "cn", "12345.html"]; the last part gives "12345", which parses to 12345 and is
	 * forwarded, so the method returns true. A name such as "abc.html" makes parseInt throw, and
	 * the result stays false.
	 */
	public static boolean parserDealUrl(String url, Context aContext){
		boolean forwarded = false;
		try {
			Uri aUrl = Uri.parse(url);
			String aHost = aUrl.getHost();
			if(isBelvonorHost(aHost)){
				String aPath = aUrl.getPath();
				// Any path that starts with "/" and ends with ".html" passes this test, so the
				// "/cn/" alternative adds no further cases.
				if((aPath.startsWith("/")
						&& aPath.endsWith(".html"))
						|| (aPath.startsWith("/cn/")
						&& aPath.endsWith(".html")))
				{
					String[] aPaths = aPath.split("/");
					String aDealId = aPaths[aPaths.length - 1].split(".html")[0];

					int aId = Integer.parseInt(aDealId);
					// The round-trip check rejects ids that parse but are written differently,
					// e.g. "0123" parses to 123, and "123" is not equal to "0123"; zero and
					// negative numbers are rejected by the first test.
					if(aId > 0 && String.valueOf(aId).equals(aDealId)){
						// Only dealId is set, so the Deal overload copies default values for every
						// other field into the DealBean.
						Deal aDeal = new Deal();
						aDeal.dealId = aDealId;
						forward2DealDetail(aContext, aDeal);
						forwarded = true;
					}
				}
			}
		} catch (Exception e) {
			// A null path, a non-numeric name or a number outside int range all end up here, and
			// false is returned.
			e.printStackTrace();
		}
		return forwarded;
	}


	/**
	 * ACTION_VIEW lets the system choose an app for the URL; if no app can handle it,
	 * startActivity throws, and the catch falls back to the in-app page with an empty title.
	 */
	public static void forward2SysWeb(String url, Context aContext){
		try {
			Intent aIntent = new Intent(Intent.ACTION_VIEW);
			aIntent.setData(Uri.parse(url));
			aContext.startActivity(aIntent);
		} catch (Exception e) {
			e.printStackTrace();
			forward2InsideWeb("", url, aContext);
		}
	}

	/**
	 * Opens the in-app WebViewActivity with the url and title extras and no result expected.
	 */
	public static void forward2InsideWeb(String title, String url, Context aContext){
		Intent aIntent = new Intent(aContext, WebViewActivity.class);
		aIntent.putExtra("url", url);
		aIntent.putExtra("title", title);
		aContext.startActivity(aIntent);
	}

	/**
	 * Same as the other in-app overload, but the page is started for a result, so aContext must be
	 * an Activity or the cast throws ClassCastException.
	 */
	public static void forward2InsideWeb(String title, String url, Context aContext, int requestCode){
		Intent aIntent = new Intent(aContext, WebViewActivity.class);
		aIntent.putExtra("url", url);
		aIntent.putExtra("title", title);
		((Activity)aContext).startActivityForResult(aIntent, requestCode);
	}

	/**
	 * Copies the Deal fields into a DealBean, mapping storeName to source, and delegates to the
	 * DealBean overload so the detail screen gets the cached data under "cache".
	 */
	public static void forward2DealDetail(Context aContext, Deal aDeal){
		DealBean aDealBean = new DealBean();
		aDealBean.setCommend(aDeal.nComment);
		aDealBean.setIcon(aDeal.imgUrl);
		aDealBean.setId(aDeal.dealId);
		aDealBean.setTitle(aDeal.title);
		aDealBean.setTime(aDeal.time);
		aDealBean.setPrice(aDeal.price);
		aDealBean.setListPrice(aDeal.listPrice);
		aDealBean.setTitleEx(aDeal.titleEx);
		aDealBean.setFullTitle(aDeal.fullTitle);
		aDealBean.setSource(aDeal.storeName);
		aDealBean.setIsLike(aDeal.isLike);
		aDealBean.setIsFav(aDeal.isFav);
		aDealBean.setCommentDisabled(aDeal.commentDisabled);
		forward2DealDetail(aContext, aDealBean);

	}

	public static void forward2DealDetail(Context aContext, PushMsgCacheBean aDeal){
		DealBean aDealBean = new DealBean();
		// The comment count is parsed only when the text is non-empty and all digits, e.g. "12"
		// gives 12 while null, "" or "1a" give 0; the isEmpty test is needed because isDigitsOnly
		// returns true for an empty string.
		aDealBean.setCommend(TextUtils.isDigitsOnly(aDeal.getCommendCunt() == null ? "" : aDeal.getCommendCunt()) && !TextUtils.isEmpty(aDeal.getCommendCunt()) ? Integer.parseInt(aDeal.getCommendCunt()) : 0);
		aDealBean.setIcon(aDeal.getIconUrl());
		aDealBean.setId(aDeal.getId());
		aDealBean.setTitle(aDeal.getTitle());
		aDealBean.setTime(aDeal.getTime());
		aDealBean.setPrice(aDeal.getPrice());
		aDealBean.setListPrice(aDeal.getListPrice());
		aDealBean.setTitleEx(aDeal.getTitleEx());
		aDealBean.setFullTitle(aDeal.getFullTitle());

		// Unlike the Deal overload, this copy does not set source, like, favourite or
		// comment-disabled flags, and it starts the screen itself instead of delegating.
		Intent aIntent = new Intent(aContext, NewsDetailActivity.class);
		aIntent.putExtra("cache", aDealBean);
		// Tags the Intent with the push action string; the other detail overloads start the screen
		// without any action.
		aIntent.setAction("com.belvonor.action.push.main");
		aContext.startActivity(aIntent);

	}

	/**
	 * Starts the deal detail screen with a ready DealBean under "cache".
	 */
	public static void forward2DealDetail(Context aContext, DealBean aDealBean){
		Intent aIntent = new Intent(aContext, NewsDetailActivity.class);
		aIntent.putExtra("cache", aDealBean);
		aContext.startActivity(aIntent);
	}

	/**
	 * Passes only the id under "dealId", so the detail screen gets no cached bean.
	 */
	public static void forward2DealDetail(Context aContext, String aDealId){
		Intent aIntent = new Intent(aContext, NewsDetailActivity.class);
		aIntent.putExtra("dealId", aDealId);
		aContext.startActivity(aIntent);
	}

	/**
	 * Opens the local deal detail with TYPE 1, the id under "dealid" and the whole deal object
	 * under "deal".
	 */
	public static void forward2DealDetail(Context aContext, LocalDeal aLocalDeal){
		Intent aIntent = new Intent(aContext, LocalDetailActivity.class);
		aIntent.putExtra("TYPE", 1);
		aIntent.putExtra("dealid", aLocalDeal.dealId);
		aIntent.putExtra("deal", aLocalDeal);
		aContext.startActivity(aIntent);
	}

	/**
	 * Id-only variant of the local detail; the id can be null when a "/show" link has no id
	 * parameter.
	 */
	public static void forward2LocalDetail(Context aContext, String aLocalDealId){
		Intent aIntent = new Intent(aContext, LocalDetailActivity.class);
		aIntent.putExtra("TYPE", 1);
		aIntent.putExtra("dealid", aLocalDealId);
		aContext.startActivity(aIntent);
	}

	/**
	 * Same as forward2LocalDetail, plus the push action string set on the Intent.
	 */
	public static void forward2LocalDetailPush(Context aContext, String aLocalDealId){
		Intent aIntent = new Intent(aContext, LocalDetailActivity.class);
		aIntent.putExtra("TYPE", 1);
		aIntent.setAction("com.belvonor.action.push.main");
		aIntent.putExtra("dealid", aLocalDealId);
		aContext.startActivity(aIntent);
	}

	/**
	 * Dispatches on the Uri host; an unknown host does nothing. A null context or scheme returns
	 * at once, and any exception thrown by a handler is caught at the bottom and only printed, so
	 * a bad link never reaches the caller.
	 */
	public static void forwardByScheme(Context aContext, SchemeUtil aScheme) {
		if (aContext == null || aScheme == null){
			return;
		}
		try
		{
			Uri scheme = Uri.parse(aScheme.scheme);
			if ("signin".equals(scheme.getHost())){
				// Request code 1 is used for the login result; a non-Activity context makes the
				// cast throw, and the outer catch absorbs it.
				Intent aIntent = new Intent(aContext, LoginActivity.class);
				((Activity)aContext).startActivityForResult(aIntent, 1);
			}
			else if("pribenex".equals(scheme.getHost())){
				// This handler receives the SchemeUtil rather than the parsed Uri because it also
				// reads bcReqSrcKey from it.
				hostPribenex(aContext, aScheme);
			}
			else if("deal".equals(scheme.getHost())){
				hostDeal(aContext, scheme);
			}
			else if("web".equals(scheme.getHost())){
				if("/open".equals(scheme.getPath())){
					// Only the "/open" path is handled; the page opens with null coupons and an
					// empty title, and the user's browser setting still decides which browser
					// opens it.
					forwardForIdWeb(null, "", scheme.getQueryParameter("url"), aContext);
				}
			}
			else if("external".equals(scheme.getHost())){
				// The url parameter is either another app-scheme link, re-dispatched recursively
				// (any path is accepted), or an http(s) URL sent to the system browser, but only
				// on the "/open" path.
				String urlStr = scheme.getQueryParameter("url");
				if (null != urlStr) {
					if (urlStr.startsWith("belvonor://")) {
						// Each recursion unwraps one nested url parameter, so the depth is limited
						// by how deeply the link string nests.
						SchemeUtil su = new SchemeUtil();
						su.scheme = urlStr;
						forwardByScheme(aContext, su);
					} else if ((urlStr.startsWith("http://")
							|| urlStr.startsWith("https://"))
							&& "/open".equals(scheme.getPath())) {
						forward2SysWeb(urlStr, aContext);
					}
				}
			}else if("internalweb".equals(scheme.getHost())
					|| "productreviews".equals(scheme.getHost())){
				// find() searches for the pattern anywhere in the path rather than matching the
				// whole path, so "/open" and "/open/x" both pass, and so does any longer path that
				// contains "/open".
				Pattern p = Pattern
						.compile("/open(/.*)?");
				if (p.matcher(scheme.getPath()).find()) {
					String url = scheme.getQueryParameter("url");
					Intent aIntent = new Intent(aContext,
							WapStoreAct.class);
					// The page is opened with mustlogin false; the url extra is added only when
					// the query has a url parameter.
					aIntent.putExtra("mustlogin", false);
					if (url != null) {
						aIntent.putExtra("url", url);
					}
					aContext.startActivity(aIntent);
				}
			}
			else if("user".equals(scheme.getHost())){
				hostUser(aContext, scheme);
			}
			else if("blackfriday".equals(scheme.getHost())){
				// Any path under this host opens the same screen with no extras.
				aContext.startActivity(new Intent(aContext, BfHomeActivity.class));
			}
			else if("local".equals(scheme.getHost())){
				hostLocal(aContext, scheme);
			}
			else if("guide".equals(scheme.getHost()))
			{
				hostGuide(aContext, scheme);
			}
			else if("redeem".equals(scheme.getHost())) {
				hostExchangeStore(aContext, scheme);
			} else if ("deals".equals(scheme.getHost())){
				hostDeals(aContext, scheme);
			} else if ("coupon".equals(scheme.getHost())){
				hostCoupon(aContext, scheme);
			} else if ("home".equals(scheme.getHost())){
				hostHome(aContext, scheme);
			} else if ("charts".equals(scheme.getHost())){
				hostCharts(aContext, scheme);
			} else if ("message".equals(scheme.getHost())){
				hostMessage(aContext, scheme);
			} else if ("comment".equals(scheme.getHost())){
				parserToComment(aContext, scheme);
            } else if ("copy".equals(scheme.getHost())) {
                // A missing or empty text parameter makes the whole branch a no-op, with no copy
                // and no toast.
                String text = scheme.getQueryParameter("text");
                if (!TextUtils.isEmpty(text)) {
                    // HONEYCOMB (API 11) and later use android.content.ClipboardManager; older
                    // releases only have the deprecated android.text version, which is why the two
                    // types are chosen by version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager cmb = (ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(text);
                    } else {
                        android.text.ClipboardManager cmb = (android.text.ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(text);
                    }
                    // Shows the fixed message string as a short Toast once the text has been set.
                    Toast.makeText(aContext, "\u5df1\u590d\u5236\u5230\u7c98\u8d34\u677f", Toast.LENGTH_SHORT).show();
                }
            }
		}catch(Exception e){
			// Catches failures from every host branch, including casts on non-Activity contexts
			// and null paths.
			e.printStackTrace();
		}
	}


	/**
	 * Thin wrapper kept so the dispatcher has one handler per host.
	 */
	private static void hostPribenex(Context aContext, SchemeUtil aSchemeUtil) {
	    jumpPostFromPath(aContext, aSchemeUtil);
	}

	/**
	 * Reads path, query, the id parameter and an optional JSON "params" parameter, then picks the
	 * first path rule that matches. The two "/compose/article/..." prefixes must be tested before
	 * the broader "/compose" prefix, or article links would open the photo wall. A path that
	 * matches no rule is treated as a post id.
	 */
	private static void jumpPostFromPath(Context aContext, SchemeUtil aSchemeUtil) {
	    if (null == aSchemeUtil) {
	        return;
        }
		Uri scheme = null;
        try {
            // Uri.parse throws on a null string; the catch leaves scheme null, and the method
            // returns at the next check.
            scheme = Uri.parse(aSchemeUtil.scheme);
		} catch (Exception e ){
        	e.printStackTrace();
		}
		if (null == scheme){
        	return;
		}
		// If the Uri has no path, path is null, and the first startsWith below throws;
		// forwardByScheme's catch absorbs that.
		String path = scheme.getPath();
		String query = scheme.getQuery();
		String id =  scheme.getQueryParameter("id");
		String passthroughStr = scheme.getQueryParameter("params");
		Bundle passthroughVar = null;
		JSONObject jsonObject = null;

		// copy the JSON "params" query value into a Bundle passed on to the target screen
		if (!TextUtils.isEmpty(passthroughStr)){
			// The Bundle is created before parsing, so malformed JSON still passes an empty Bundle
			// on while jsonObject stays null.
			passthroughVar = new Bundle();
			try {
				jsonObject = new JSONObject(passthroughStr);
				Iterator<String> iterator = jsonObject.keys();

				while (iterator.hasNext()){
					String key = iterator.next();
					if (!TextUtils.isEmpty(key)){
						// org.json yields String, Integer, Long, Double, Boolean, nested
						// JSONObject/JSONArray or JSONObject.NULL. The number and String checks
						// must come before the Serializable check, since those types are also
						// Serializable. Boolean lands in the Serializable branch, and nested
						// objects, arrays and nulls match no branch and are dropped.
						Object val = jsonObject.get(key);
						// The try is per key, so one value that fails to convert only skips that
						// key and the rest are still copied.
						try {
							if (val instanceof  Character){
								passthroughVar.putChar(key, (Character) jsonObject.get(key));
							} else if (val instanceof String){
								passthroughVar.putString(key, (String) jsonObject.get(key));
							} else if (val instanceof Long){
								passthroughVar.putLong(key, (Long) jsonObject.get(key));
							} else if (val instanceof Float){
								passthroughVar.putFloat(key, (Float) jsonObject.get(key));
							} else if (val instanceof Double){
								passthroughVar.putDouble(key, (Double) jsonObject.get(key));
							} else if (val instanceof Integer){
								passthroughVar.putInt(key, (Integer) jsonObject.get(key));
							} else if (val instanceof Serializable){
								passthroughVar.putSerializable(key, (Serializable) jsonObject.get(key));
							} else if (val instanceof Parcelable){
								passthroughVar.putParcelable(key, (Parcelable) jsonObject.get(key));
							}
						} catch (Exception e){
							e.printStackTrace();
						}

					}
				}


			} catch (Exception e){
				e.printStackTrace();
			}
		}

		// The new-article editor opens with articleFrom 1 and no preview; publicTestId is taken
		// from the params JSON as a string via optString, and the pass-through Bundle and request
		// source key are added when present.
		if(path.startsWith("/compose/article/new")) {
			Intent intent = new Intent(aContext, EditArticleActivity.class);
			intent.putExtra("articleFrom", 1);
			intent.putExtra("isPreview", false);
			if (jsonObject != null && jsonObject.has("publicTestId")){
				intent.putExtra("publicTestId", jsonObject.optString("publicTestId"));
			}
			if (null != passthroughVar){
				intent.putExtra("key_passthrough_data", passthroughVar);
			}
			if (aSchemeUtil.bcReqSrcKey != null) {
				intent.putExtra("bc.request.src.key", aSchemeUtil.bcReqSrcKey);
			}
			aContext.startActivity(intent);
		} else if(path.startsWith("/compose/article/edit")){
			Intent intent = new Intent(aContext, EditArticleActivity.class);
			intent.putExtra("articleFrom", 1);
			intent.putExtra("isPreview", false);
			// The article id is attached only when the link carries a non-empty id parameter;
			// without one the editor opens with no article id.
			if (!TextUtils.isEmpty(id)){
				intent.putExtra("articleId", id);
			}
			if (jsonObject != null && jsonObject.has("publicTestId")){
				intent.putExtra("publicTestId", jsonObject.optString("publicTestId"));
			}
			if (null != passthroughVar){
				intent.putExtra("key_passthrough_data", passthroughVar);
			}
			if (aSchemeUtil.bcReqSrcKey != null) {
				intent.putExtra("bc.request.src.key", aSchemeUtil.bcReqSrcKey);
			}
			aContext.startActivity(intent);
		} else if(path.startsWith("/compose")){
			// The ActIntent with isfrist set is handed to the photo wall as "flagtagintent".
			ActIntent actIntent=new ActIntent();
			actIntent.isfrist = true;

			// Logged-in users go to the photo wall in crop mode; others go to login with photoflag
			// set, and neither branch carries the pass-through data to the login screen.
			if (UserHelp.isLogin(aContext)) {
				Intent iPhotoWall = new Intent(aContext, PhotoWallActivity.class);
				iPhotoWall.putExtra("album", "crop");
				iPhotoWall.putExtra("flagtagintent", actIntent);
				if (null != passthroughVar){
					iPhotoWall.putExtra("key_passthrough_data", passthroughVar);
				}
				if (aSchemeUtil.bcReqSrcKey != null) {
					iPhotoWall.putExtra("bc.request.src.key", aSchemeUtil.bcReqSrcKey);
				}
				// overridePendingTransition must follow startActivity to apply the slide-in
				// animation, and it needs an Activity context.
				aContext.startActivity(iPhotoWall);
				((Activity) aContext).overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			else{
				Intent iPhotoWall = new Intent(aContext, LoginActivity.class);
				iPhotoWall.putExtra("photoflag", true);
				aContext.startActivity(iPhotoWall);
				((Activity) aContext).overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
		}else if(path.startsWith("/main")){
			// If the caller already is MainActivity, tab 2 is selected in place instead of
			// stacking a new MainActivity; the exact class-name comparison means a subclass of
			// MainActivity takes the Intent branch.
			if(aContext.getClass().getName().equals(MainActivity.class.getName())){
				((MainActivity)aContext).selectTab(2);
			}else{
				Intent intentre = new Intent(aContext, MainActivity.class);
				intentre.putExtra("index", 2 );
				aContext.startActivity(intentre);
			}
		} else if("/latestpost".equals(path)){
			Intent intentre = new Intent(aContext, PribeNexListActivity.class);
			intentre.putExtra("type", PribeNexMainFragment.typenew );
			aContext.startActivity(intentre);
		} else if("/post/show".equals(path) && null != query){
			jumpToPribeNexDetail(aContext, id);
		}else if("/tag".equals(path) && query != null) {
			try {
				// Decodes the raw query and strips the "text=" marker, so a query "text=sale"
				// gives the tag name "sale"; the catch falls back to the undecoded query with the
				// same stripping.
				String text = URLDecoder.decode(query, "utf-8").replace("text=", "");
				jumpToTagDetailByName(aContext, text);
			} catch ( UnsupportedEncodingException e) {
				String text = query.replace("text=", "");
				jumpToTagDetailByName(aContext, text);
				e.printStackTrace();
			}
		}else if("/recommendedpost".equals(path)) {
			Intent intentre = new Intent(aContext, PribeNexListActivity.class);
			intentre.putExtra("type", PribeNexMainFragment.typerecommend );
			aContext.startActivity(intentre);
		}else if("/topic".equals(path)) {
			jumpToSubjectDetail(aContext, id);
		} else if("/hottags".equals(path)) {
			Intent intent  = new Intent(aContext, TagListActivity.class  );
			try {
				// Every query parameter is copied as a String extra under its own name, so
				// TagListActivity receives whatever parameters the link carries.
				Set<String> parameterKeys = scheme.getQueryParameterNames();
				if (parameterKeys != null ) {
					Iterator<String> iterator = parameterKeys.iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						if (!TextUtils.isEmpty(key)) {
							intent.putExtra(key, scheme.getQueryParameter(key));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			aContext.startActivity(intent);
		}else if("/hotactivities".equals(path)) {
			Intent intent  = new Intent(aContext, TopicListActivity.class  );
			intent.putExtra("type", 1);
			aContext.startActivity(intent);
		} else {
			// The whole path, leading slash included, is passed as the post id, e.g. "/123"
			// becomes "/123".
			jumpToPribeNexDetail(aContext, path);
		}
	}

	/**
	 * Only "/show" with a non-empty id opens the deal detail; other paths are ignored.
	 */
	private static void hostDeal(Context aContext, Uri scheme) {
		if (null == scheme){
			return;
		}
		if("/show".equals(scheme.getPath())){
			String id =  scheme.getQueryParameter("id");
			if (!TextUtils.isEmpty(id)){
				Intent intentr  = new Intent(aContext, NewsDetailActivity.class);
				intentr.putExtra("dealId", id);
				aContext.startActivity(intentr);
			}
		}
	}

	/**
	 * "/main" opens local home with no city; "/show" opens a local deal by id; "/feed..." paths
	 * use the user's selected city; any other path is treated as a city slug.
	 */
	public static void hostLocal(Context aContext, Uri scheme) {
		if(scheme!=null ){
			if (scheme.getPath().equals("/main")){
				Intent intent = new Intent(aContext, LocalHomeActivity.class);
				aContext.startActivity(intent);
			} else if("/show"  .equals(scheme.getPath())) {
				forward2LocalDetail(aContext, scheme.getQueryParameter("id"));
			} else if (scheme.getPath().startsWith("/feed")){

				try {
					// Feed links do nothing when no city is selected or the selected city has an
					// empty id.
					City c = SetUtils.getLocalDataSourceCityByUserSelected(aContext);
					String feedpath = scheme.getPath();

					if(c != null && !TextUtils.isEmpty(c.getId())) {
						String aCityId = c.getId();

						// The tab is the last path segment, e.g. "/feed/new" splits into ["",
						// "feed", "new"] and gives the tab "new"; "/feed/category?id=5" opens the
						// category list with categoryId "5".
						String[] aPaths = URLDecoder.decode(feedpath, "utf-8").split( "/" );
						String tab = aPaths[aPaths.length - 1];
						if ("category".equals(tab)
								|| "scene".equals(tab)
								) {
							Intent in = new Intent(aContext, LocalCategoryActivity.class);
							in.putExtra("cityId", aCityId);
							// The city's getUrl() value is what is passed under "mCityName".
							in.putExtra("mCityName", c.getUrl());

							if ("category".equals(tab)) {
								in.putExtra("isScenceList", false);
								in.putExtra("categoryId", scheme.getQueryParameter("id"));
							} else if ("scene".equals(tab)) {
								in.putExtra("isScenceList", true);
								in.putExtra("scenceId", scheme.getQueryParameter("id"));
							}
							aContext.startActivity(in);

						} else {
							jumpToLocalTabsListActivity(aContext, aCityId, c.getUrl(), tab);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String path = scheme.getPath();
				// Requires a slash and then at least two characters that start and end with a
				// letter or digit, with word characters and single hyphens allowed inside:
				// "/new-york" and "/ab" match, but "/a" and "/x-" do not.
				Pattern p = Pattern.compile("/[A-Za-z0-9]([\\w]+[-]?)*[A-Za-z0-9]");
				if(p.matcher(path).matches()){
					// Dropping the leading slash leaves the slug, which is compared with each
					// city's getUrl(); the loop does not break, so with duplicate slugs the last
					// match wins.
					String cityId = path.substring(1, path.length());
					City c = null;
					ArrayList<City> cityList = LocalCityManager.getInstance(
							aContext).getCityList();
					if (cityList != null && cityList.size() > 0) {
						for (int min = 0; min < cityList.size(); min++) {
							if (cityId.equals(cityList.get(min).getUrl())) {
								c = cityList.get(min);
							}
						}
					}
					// A slug found in the list opens local home with that city's id; an unknown
					// slug or an empty or missing list opens it with a null city id.
					if (c != null && "opened".equals(c.getStatus())) {
						startLocalMainActivity(aContext, c.getId());
					} else {
						startLocalMainActivity(aContext, c != null ? c.getId() : null);
					}
				}
			}
		}
	}

	/**
	 * Maps the tab name to mConViewType: "new" gives 1, "activity" 2 and "guide" 3; any other tab
	 * adds no mConViewType extra and passes only the city id and name.
	 */
	private static void jumpToLocalTabsListActivity(Context aContext, String aCityId, String mCityName, String tab) {
		Intent i = new Intent(aContext, LocalTabsListActivity.class);

		if ("new".equals(tab)){
			i.putExtra("mConViewType", 1);
		} else if ("activity".equals(tab)){
			i.putExtra("mConViewType", 2);
		} else if ("guide".equals(tab)){
			i.putExtra("mConViewType", 3);
		}
		i.putExtra("mCityId", aCityId);
		i.putExtra("mCityName", mCityName);

		aContext.startActivity(i);
	}

	/**
	 * A "/main" prefix opens the guide pager with every query parameter as a String extra; "/show"
	 * opens a guide by its id parameter; a bare numeric path opens that guide; "/category" paths
	 * go to forward2GuideTopCategorySource.
	 */
	public static void hostGuide(Context aContext, Uri scheme) {
		if(scheme!=null ) {
			String aPath = scheme.getPath();
			if (aPath.startsWith("/main")) {
				Intent guideIntent = new Intent(aContext, ShoppingGuidePagerActivity.class);
				try {
					Set<String> parameterKeys = scheme.getQueryParameterNames();
					Iterator<String> iterator = parameterKeys.iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						if (!TextUtils.isEmpty(key)) {
							guideIntent.putExtra(key, scheme.getQueryParameter(key));
						}
					}
				} catch (java.lang.Exception e) {
					e.printStackTrace();
				}
				aContext.startActivity(guideIntent);
			} else if ("/show".equals(aPath)) {
				forward2GuideDetail(aContext, scheme.getQueryParameter("id"));
			} else {
				Pattern p = Pattern.compile("/[\\d]+");
				boolean match = p.matcher(aPath).matches();
				if (match) {
					// For a path like "/123", indexOf("/") is 0, so the substring from 1 yields
					// "123".
					String aId = aPath.substring(aPath.indexOf("/") + 1, aPath.length());
					forward2GuideDetail(aContext, aId);
				} else {
					p = Pattern.compile("/category(/[\\d]+)?");
					if (p.matcher(aPath).matches()) {
						forward2GuideTopCategorySource(aContext, scheme);
					}
				}

			}
		}
	}

	/**
	 * Opens the guide detail screen with the id under "guideid"; a null id is passed through
	 * unchecked.
	 */
	public static void forward2GuideDetail(Context aContext,  String  aGuideDealId) {
		Intent i = new Intent(aContext,GuideDetailActivity.class);
			i.putExtra("guideid", aGuideDealId );
		aContext.startActivity(i);
	}

	/**
	 * Re-checks the category pattern itself because it is public and can be called directly.
	 * "/category/7" sets id "7", while "/category" sets none. The query parameters are copied
	 * afterwards, so a query "id" replaces the id taken from the path.
	 */
	public static void forward2GuideTopCategorySource(Context aContext, Uri scheme) {
		if(scheme!=null){
			String aPath = scheme.getPath();
			Pattern p = Pattern.compile("/category(/[\\d]+)?");
			boolean match = p.matcher(aPath).matches();
			if(match){
				Intent guideIntent = new Intent(aContext, ShoppingGuidePagerActivity.class);
				if (!"/category".equals(aPath)) {
					String aId = aPath.substring(aPath.lastIndexOf("/") + 1, aPath.length());
					if (StringUtils.isInteger(aId)) {
						guideIntent.putExtra("id", aId);
					}
				}

				try {
					Set<String> parameterKeys = scheme.getQueryParameterNames();
					Iterator<String> iterator = parameterKeys.iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						if (!TextUtils.isEmpty(key)) {
							guideIntent.putExtra(key, scheme.getQueryParameter(key));
						}
					}
				} catch (java.lang.Exception e) {
					e.printStackTrace();
				}
				aContext.startActivity(guideIntent);
			}
		}
	}

	/**
	 * "/category" opens the category deal list and "/store" the store deal list; each needs a
	 * non-empty id parameter, and any other path does nothing.
	 */
	public static void hostDeals(Context aContext, Uri scheme) {
		if(scheme!=null){
			if("/category".equals(scheme.getPath())){
				String id =  scheme.getQueryParameter("id");
				if (!TextUtils.isEmpty(id)){
					Intent aIntent = new Intent(aContext, DealListAct.class);
					aIntent.putExtra("id", id);
					aContext.startActivity(aIntent);
				}
			} else if("/store".equals(scheme.getPath())){
				String id =  scheme.getQueryParameter("id");
				if (!TextUtils.isEmpty(id)){
					Intent aIntent = new Intent(aContext, StoreDealList.class);
					aIntent.putExtra("storeid", id);
					aContext.startActivity(aIntent);
				}
			}
		}
	}

	/**
	 * The three checks are separate ifs, but the paths are exact and distinct, so at most one
	 * fires; "/show" passes the id even when it is null.
	 */
	public static void hostExchangeStore(Context aContext, Uri scheme) {

		if(scheme!=null && "/show".equals(scheme.getPath())){
			String id =  scheme.getQueryParameter("id");
			Intent aIntent = new Intent(aContext, WapStoreAct.class);
			aIntent.putExtra("id", id);
			aContext.startActivity(aIntent);
		}
		if(scheme!=null && "/open".equals(scheme.getPath())){
			String url =  scheme.getQueryParameter("url");
			Intent aIntent = new Intent(aContext, WapStoreAct.class);
			aIntent.putExtra("url", url);
			aContext.startActivity(aIntent);
		}
		if(scheme!=null && "/home".equals(scheme.getPath()))
		{
			// The home path opens the store screen with no extras, the same as a redeem-page web
			// URL.
			redeemHome(aContext);
		}
	}

	/**
	 * Only the "/home" path opens the prize screen, with no extras.
	 */
	public static void hostCoupon(Context aContext, Uri scheme) {
		if(scheme!=null && "/home".equals(scheme.getPath())){
			Intent iPrizeadd = new Intent(aContext, PrizeActivity.class);
			aContext.startActivity(iPrizeadd);
		}
	}

	/**
	 * MainActivity tab indexes used across this class: 0 here, 1 for charts, 2 for the post main
	 * path, 3 for messages and 4 for the user page; the same number goes into the "index" extra
	 * when MainActivity has to be started.
	 */
	public static void hostHome(Context aContext, Uri scheme) {
		if(scheme!=null && "/main".equals(scheme.getPath())){
			if(aContext.getClass().getName().equals(MainActivity.class.getName())){
				((MainActivity)aContext).selectTab(0);
			}else{
				Intent intentre = new Intent(aContext, MainActivity.class);
				intentre.putExtra("index", 0 );
				aContext.startActivity(intentre);
			}
		}
	}

	public static void hostCharts(Context aContext, Uri scheme) {
		if(scheme!=null && "/main".equals(scheme.getPath())){
			if(aContext.getClass().getName().equals(MainActivity.class.getName())){
				((MainActivity)aContext).selectTab(1);
			}else{
				Intent intentre = new Intent(aContext, MainActivity.class);
				intentre.putExtra("index", 1 );
				aContext.startActivity(intentre);
			}
		}
	}

	/**
	 * All three paths target tab 3 and differ only in the child index: 0 for subscription, 1 for
	 * activity and 2 for message; other paths do nothing.
	 */
	public static void hostMessage(Context aContext, Uri scheme) {
		if(scheme!=null ){
			if ("/subscription".equals(scheme.getPath())){
				if(aContext.getClass().getName().equals(MainActivity.class.getName())){
					((MainActivity)aContext).navigateToTab(3,  0);
				}else{
					Intent intentre = new Intent(aContext, MainActivity.class);
					intentre.putExtra("index", 3 );
					intentre.putExtra("childIndex", 0);
					aContext.startActivity(intentre);
				}
			} else if("/activity".equals(scheme.getPath())){
				if(aContext.getClass().getName().equals(MainActivity.class.getName())){
					((MainActivity)aContext).navigateToTab(3,  1);
				}else{
					Intent intentre = new Intent(aContext, MainActivity.class);
					intentre.putExtra("index", 3 );
					intentre.putExtra("childIndex", 1);
					aContext.startActivity(intentre);
				}
			} else if("/message".equals(scheme.getPath())){
				if(aContext.getClass().getName().equals(MainActivity.class.getName())){
					((MainActivity)aContext).navigateToTab(3,  2);
				}else{
					Intent intentre = new Intent(aContext, MainActivity.class);
					intentre.putExtra("index", 3 );
					intentre.putExtra("childIndex", 2);
					aContext.startActivity(intentre);
				}
			}
		}
	}

	/**
	 * The city id may be null, e.g. for an unknown slug in hostLocal.
	 */
	public static void startLocalMainActivity(Context aContext, String mCityId) {
		Intent intent = new Intent(aContext, LocalHomeActivity.class);
		intent.putExtra("mCityId", mCityId);
		aContext.startActivity(intent);
	}

	/**
	 * When the current city has an id, it is first saved as the user-selected local city, which
	 * changes what the "/feed" links in hostLocal later read; mSourceCityId is always passed, even
	 * when no city id is.
	 */
	public static void startLocalMainActivityBySourceId(Context aContext, String mSourceCityId) {
		Intent intent = new Intent(aContext, LocalHomeActivity.class);

		City aCity = SetUtils.getCurrentCity(aContext);
		if (null != aCity && !TextUtils.isEmpty(aCity.getId())){
			SetUtils.saveLocalDataSourceCityByUserSelected(aContext, aCity);
			intent.putExtra("mCityId", aCity.getId());
		}

		intent.putExtra("mSourceCityId", mSourceCityId);
		aContext.startActivity(intent);
	}

    private static void hostUser(Context aContext, Uri scheme) {
		if (null == scheme){
			return;
		}
        // A user profile needs both a query and a non-empty id; it opens TagDetailAct in the
        // "type_user" mode.
        if("/show"  .equals(scheme.getPath()) && scheme.getQuery()!=null){
			String userid =  scheme.getQueryParameter("id");
			if (!TextUtils.isEmpty(userid)){
				Intent intent = new Intent(aContext, TagDetailAct.class);
				intent.putExtra("type", "type_user");
				intent.putExtra("userid", userid);
				aContext.startActivity(intent);
			}
		}else if("/followers"  .equals(scheme.getPath()) && scheme.getQuery()!=null){
			Intent iFans = new Intent(aContext, FansListActivity.class );
			aContext.startActivity(iFans);
		}else if("/main".equals(scheme.getPath()))
		{
			if(aContext.getClass().getName().equals(MainActivity.class.getName())){
				((MainActivity)aContext).selectTab(4);
			}else{
				Intent intentre = new Intent(aContext, MainActivity.class);
				intentre.putExtra("index", 4 );
				aContext.startActivity(intentre);
			}
		}else if("/articles".equals(scheme.getPath()))
		{
			Intent iArticle = new Intent(aContext, MyArticlesActivity.class );
			aContext.startActivity(iArticle);
		}
    }

	/**
	 * Tries the native parsers first, then falls back to tag URLs. The decoded path is split on
	 * "/": "/tag/shoes" gives three parts and opens the tag by name "shoes", while
	 * "/tag/hashtag/42" gives four parts and opens by type "hashtag" with id "42". Any other
	 * length, host or failure returns false.
	 */
	public static boolean parserUrlToJump(Context aContext, String url) {
		if (parserUrl2OpenNative(aContext, url)) {
			return true;
		} else {
			try {
				Uri aUrl = Uri.parse(url);
				String aHost = aUrl.getHost();
				if (isBelvonorHost(aHost)) {
					String aPath = aUrl.getPath();
					if (aPath.startsWith("/tag") ||
							aPath.startsWith("/cn/tag")) {
						String[] aPaths = URLDecoder.decode(aPath, "utf-8").split("/");
						String aLastStr = aPaths[aPaths.length - 1];

						if (aPaths.length == 3) {

							jumpToTagDetailByName(aContext, aLastStr);
							return true;
						} else  if (aPaths.length == 4) {
							jumpToTagDetailByType(aContext, aPaths[2], aLastStr);
							return true;
						}
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * An empty or null id is ignored; the type extra is always an empty string.
	 */
	public static void jumpToPribeNexDetail(Context aContext, String id) {
        if(!TextUtils.isEmpty(id)){
			Intent intentr = new Intent(aContext, PribeNexDetailsActivity.class  );
			intentr.putExtra("pribenexId", id);
			intentr.putExtra("type", "");
			aContext.startActivity(intentr);
		}
	}

	/**
	 * Opens the subject detail under SubjectDetailActivity's own key, and skips an empty id.
	 */
	private static void jumpToSubjectDetail(Context aContext, String id) {
		if(!TextUtils.isEmpty(id)){
			Intent intentre = new Intent(aContext, SubjectDetailActivity.class);
			intentre.putExtra(SubjectDetailActivity.subjectidkey, id);
			aContext.startActivity(intentre);
		}
	}

	/**
	 * Both type and id must be non-empty, or nothing opens.
	 */
	private static void jumpToTagDetailByType(Context aContext, String type, String id)  {
		if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
			Intent intent = new Intent(aContext, TagDetailAct.class);
			intent.putExtra("type", type);
			intent.putExtra("tagid", id);
			aContext.startActivity(intent);
		}
	}

	/**
	 * Opens the tag screen by name rather than by id; an empty name does nothing.
	 */
	private static void jumpToTagDetailByName(Context aContext, String tagName) {
		if (!TextUtils.isEmpty(tagName)) {
			Intent intent = new Intent(aContext, TagDetailAct.class);
			intent.putExtra("flagtagname", tagName);
			aContext.startActivity(intent);
		}
	}

	/**
	 * The fans list and the following list below share FansListActivity and differ only in the
	 * type extra: 0 here and 1 there, both for the logged-in user.
	 */
	public static void jumpToFansList(Context aContext) {
		Intent iFans = new Intent(aContext, FansListActivity.class);
		iFans.putExtra("id", UserHelp.getUserId(aContext));
		iFans.putExtra("type", 0);
		iFans.putExtra("username", UserHelp.getUserName(aContext));
		aContext.startActivity(iFans);
	}

	public static void jumpToFollowersList(Context aContext) {
		Intent iFavorite = new Intent(aContext, FansListActivity.class);
		iFavorite.putExtra("id", UserHelp.getUserId(aContext));
		iFavorite.putExtra("type", 1);
		iFavorite.putExtra("username",  UserHelp.getUserName(aContext));
		aContext.startActivity(iFavorite);
	}

	/**
	 * The parsers run in order and the first to return true wins. The local-deal parser must come
	 * before parserDealUrl, because a "/localdeals/123.html" path also starts with "/" and ends in
	 * ".html" and would otherwise open as a normal deal. Each parser re-parses the URL and
	 * re-checks the host, except parserGuideUrl, which gets only the path.
	 */
	public static boolean parserUrl2OpenNative(Context aContext, String httpUrl){
		boolean canOpenNative = false;
		try {
			Uri aUrl = Uri.parse(httpUrl);
			String aHost = aUrl.getHost();
			if (isBelvonorHost(aHost)) {
				String aPath = aUrl.getPath();
				if(parserLocalDealUrl(aContext, httpUrl)){
					canOpenNative = true;
				}
				else if(parserDealUrl(httpUrl,  aContext)){
					canOpenNative = true;
				}
				else if(parserPribeNexUrl(aContext, httpUrl)){
					canOpenNative = true;
				}else if (parserGuideUrl(aContext, aPath)) {
					canOpenNative = true;
				}else if (parserSubjectUrl(aContext, httpUrl)) {
					canOpenNative = true;
				}else if (parserRecommendUrl(aContext, httpUrl)) {
					canOpenNative = true;
				}else if (parserPostTagUrl(aContext, httpUrl)) {
					canOpenNative = true;
				}
				else if(parse2Redeem(aContext, httpUrl)){
					canOpenNative = true;
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		return canOpenNative;
	}

	/**
	 * Local deal pages end in ".html" under "/localdeals" or "/cn/localdeals".
	 */
	private static boolean parserLocalDealUrl( Context aContext, String httpUrl){
        boolean isLocalDeal =  false;
		try {
			Uri aUrl = Uri.parse(httpUrl);
			String aHost = aUrl.getHost();
			if(isBelvonorHost(aHost)){
				String aPath = aUrl.getPath();
				if((aPath.startsWith("/localdeals") &&aPath.endsWith(".html"))
						|| (aPath.startsWith("/cn/localdeals") &&aPath.endsWith(".html")))
				{
					String[] aPaths = aPath.split( "/" );
					String aDealId = aPaths[aPaths.length - 1].split(".html")[0];

					// "/localdeals/789.html" gives "789" directly; a slugged name like
					// "spa-day-456" is not an integer, so the fallback below tries the part after
					// it.
					if (StringUtils.isInteger(aDealId)) {
						forward2LocalDetail(aContext, aDealId);
						isLocalDeal = true;
					} else {
						// the id is the part after the last "-" of the page name
						String aId = aDealId.substring(aDealId.lastIndexOf("-")+1, aDealId.length());
						if(StringUtils.isInteger(aId)){
							forward2LocalDetail(aContext, aId);
							isLocalDeal = true;
						}
					}
				}
			}
		} catch (Exception e ){
			e.printStackTrace();
		}
        return isLocalDeal;
	}
    /**
     * Matches the whole path, e.g. "/guide/42" opens guide "42"; it returns true whenever the
     * pattern matches, and there is no "/cn" variant.
     */
    private static boolean parserGuideUrl(Context aContext, String aPath){
    	Pattern p = Pattern.compile("/guide/[\\d]+");
    	boolean match = p.matcher(aPath).matches();
    	if(match){
    		String aId = aPath.substring(aPath.lastIndexOf("/")+1, aPath.length());
    		if(StringUtils.isInteger(aId)){
    			forward2GuideDetail(aContext, aId);
    		}
    	}
    	return match;
	}
	private static boolean parserPribeNexUrl( Context aContext, String httpUrl){
		boolean isPribeNex =  false;
		try {
			Uri aUrl = Uri.parse(httpUrl);
			String aHost = aUrl.getHost();
			if(isBelvonorHost(aHost)){
				String aPath = aUrl.getPath();
				// Accepts an optional "/cn" prefix, e.g. "/cn/post/88" opens post "88".
				Pattern p = Pattern.compile("(/cn)?/post/[\\d]+");
				boolean match = p.matcher(aPath).matches();
				if(match)
				{
					String aId = aPath.substring(aPath.lastIndexOf("/")+1, aPath.length());
					if(StringUtils.isInteger(aId))
					{
						jumpToPribeNexDetail(aContext, aId);
						isPribeNex = true;
					}
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return isPribeNex;
	}

	private static boolean parserRecommendUrl( Context aContext, String httpUrl){
		boolean isRecommend =  false;
		try {
			Uri aUrl = Uri.parse(httpUrl);
			String aHost = aUrl.getHost();
			if(isBelvonorHost(aHost)){
				String aPath = aUrl.getPath();
                // An exact "/post/recommend" or any path ending in "/cn/post/recommend" opens the
                // recommended post list.
                if(aPath.equals("/post/recommend") ||
                		aPath.endsWith("/cn/post/recommend"))
                {
       				Intent intentre = new Intent(aContext, PribeNexListActivity.class);
       				intentre.putExtra("type", PribeNexMainFragment.typerecommend );
       				aContext.startActivity(intentre);
       				isRecommend = true;
                }
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return isRecommend;
	}
	private static boolean parserPostTagUrl( Context aContext, String httpUrl){
		boolean isPostTag =  false;
		try {
			Uri aUrl = Uri.parse(httpUrl);
			String aHost = aUrl.getHost();
			if(isBelvonorHost(aHost)){
				String aPath = aUrl.getPath();
				// The tag must be letters, digits or underscores only, so "/post/tag/sale" opens
				// the tag "sale", while "/post/tag/summer-sale" fails the full match.
				Pattern p = Pattern.compile("(/cn)?/post/tag/[\\w]+");
				boolean match = p.matcher(aPath).matches();
				if(match)
				{
					String aPostTag = aPath.substring(aPath.lastIndexOf("/")+1, aPath.length());
					jumpToTagDetailByName(aContext, aPostTag);
					isPostTag = true;
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return isPostTag;
	}

	private static boolean parserHashTag(Context aContext, String httpUrl) {
		boolean isHashTag = false;
		try {
			Uri aUrl = Uri.parse(httpUrl);
			String aHost = aUrl.getHost();
			if(isBelvonorHost(aHost)){
				String aPath = aUrl.getPath();
				// Matches "/tag/hashtag/5" or "/post/tag/hashtag/5" and opens tag "5" in the
				// "hashtag" type.
				Pattern p = Pattern.compile("(/post)?/tag/hashtag/[\\d]+");
				boolean match = p.matcher(aPath).matches();
				if(match) {
					String aTagId = aPath.substring(aPath.lastIndexOf("/")+1, aPath.length());
					jumpToTagDetailByType(aContext, "hashtag", aTagId);
					isHashTag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isHashTag;
	}

	private static boolean parserSubjectUrl( Context aContext, String httpUrl){
		boolean isPribeNex =  false;
		try {
			Uri aUrl = Uri.parse(httpUrl);
			String aHost = aUrl.getHost();
			if(isBelvonorHost(aHost)){
				String aPath = aUrl.getPath();
				// An optional "/cn" prefix is allowed, e.g. "/subject/7" opens subject "7".
				Pattern p = Pattern.compile("(/cn)?/subject/[\\d]+");
				boolean match = p.matcher(aPath).matches();
				if(match)
				{
					String aId = aPath.substring(aPath.lastIndexOf("/")+1, aPath.length());
					if(StringUtils.isInteger(aId))
					{
						jumpToSubjectDetail(aContext, aId);
						isPribeNex = true;
					}
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return isPribeNex;
	}
	private static void parserToComment(Context aContext, Uri scheme ){
		// The query parameters map to extras under other names: "resId" becomes "dealId" and "id"
		// becomes "commentId", each added only when present; isDetail is always true.
		if(scheme!=null && "/show".equals(scheme.getPath())){
			Intent intent = new Intent(aContext, DealCommentsActivity.class  );
			String type = scheme.getQueryParameter("type");
			if(type!=null) {
				intent.putExtra("type", type);
			}
			String dealId = scheme.getQueryParameter("resId");
			if(dealId!=null) {
				intent.putExtra("dealId", dealId);
			}
			String commentId = scheme.getQueryParameter("id");
			if(commentId!=null) {
				intent.putExtra("commentId", commentId);
			}
			intent.putExtra("isDetail", true);
			aContext.startActivity(intent);
		}
	}
	/**
	 * The search screens share SearchMultiActivity and differ by SearchIndex: searchDeal uses 0,
	 * searchGuide 1, searchPostOrArticle 2 and searchUser 3, and only the first two pass a search
	 * key.
	 */
	public static void searchDeal(Context aContext, String tag) {
		Intent tagIntent = new Intent(aContext, SearchMultiActivity.class);
		tagIntent.putExtra("SearchIndex", 0);
		tagIntent.putExtra("key", tag);
		aContext.startActivity(tagIntent);
	}
	public static void searchGuide(Context aContext, String tag) {
		Intent i = new Intent(aContext,SearchMultiActivity.class);
		i.putExtra("SearchIndex", 1);
		i.putExtra("key", tag);
		aContext.startActivity(i);
	}

	public static void searchPostOrArticle(Context aContext) {
		Intent iSearch = new Intent(aContext,SearchMultiActivity.class);
		iSearch.putExtra("SearchIndex", 2);
		aContext.startActivity(iSearch);
	}

	public static void searchUser(Context aContext) {
		Intent iSearch = new Intent(aContext,SearchMultiActivity.class);
		iSearch.putExtra("SearchIndex", 3);
		aContext.startActivity(iSearch);
	}

	private static boolean parse2Redeem( Context aContext, String httpUrl){
		boolean canOpenReedem =  false;
		try {
			Uri aUrl = Uri.parse(httpUrl);
			String aHost = aUrl.getHost();
			if(isBelvonorHost(aHost)){
				String aPath = aUrl.getPath();
                // An exact "/mob/integral/goods" or any path ending in "/cn/mob/integral/goods"
                // opens the store home.
                if(aPath.equals("/mob/integral/goods") ||
                		aPath.endsWith("/cn/mob/integral/goods"))
                {
         			redeemHome(aContext);
                	canOpenReedem =  true;
                }
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return canOpenReedem;
	}

	/**
	 * Opens WapStoreAct with no id or url, which hostExchangeStore's "/home" path and parse2Redeem
	 * both rely on.
	 */
	private static void redeemHome(Context aContext) {
		Intent aIntent = new Intent(aContext, WapStoreAct.class);
		aContext.startActivity(aIntent);
	}

	/**
	 * Only the host is compared, so any scheme with that host counts; a parse failure or a
	 * different host returns false.
	 */
	public static boolean checkIsJsBridgeScheme(String schemeStr)
	{
		try {
			Uri scheme = Uri.parse(schemeStr);
			if("dmbridge".equals(scheme.getHost())){
				return true;
			}
		} catch( Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Compiles the same host expression that isBelvonorHost builds inline.
	 */
	private  static Pattern getBelvonorHostPattern(){
		String hostRegex = "(.+)(\\.dealmoon\\.)(([\\dA-Za-z]{2,4}\\.)?[\\dA-Za-z]{2,4})";
		return Pattern.compile(hostRegex);
	}

	// matches subdomains of belvonor with a short top-level domain, optionally two-part
	private static boolean isBelvonorHost(String aHostName){
		boolean matches = false;
		// A null or empty host never matches, so URLs without a host fail every site parser.
		if(TextUtils.isEmpty(aHostName)){
			matches = false;
		}
		else {
			// The host needs at least one character before the fixed middle label, then one or two
			// final labels of 2 to 4 letters or digits, so a bare domain with nothing in front of
			// the middle label fails.
			String hostRegex = "(.+)(\\.dealmoon\\.)(([\\dA-Za-z]{2,4}\\.)?[\\dA-Za-z]{2,4})";
			Pattern hostPattern = Pattern.compile(hostRegex);

			Matcher hostMatcher = hostPattern.matcher(aHostName);

			// matches() requires the whole host to fit the expression, not just part of it.
			matches = hostMatcher.matches();
		}
		return matches;
	}

}
