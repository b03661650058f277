/*
 * Static helpers for the local-business screens: they build and send analytics events, launch
 * intents for links, files, email, the image preview and WeChat, show copy and call popups, and
 * format strings and counts. Most tracking methods build a comment string of key:value pairs
 * joined by '|', with the first pair written without a separator. They then pass it, with an
 * AnalyticsEvent, through sendEvent or sendTimedEvent to dispatchAnalytics, which calls
 * AnalyticsTracker. The methods read the cached user id from UserSessionHelper and the city from
 * CityProvider or SharedSettings, and openBizAlbum writes the image list into a static field of
 * BelvonorImagePreviewAct.
 */
package app.alvidor;

import app.ad.model.AdItem;
import app.dish.view.DeleteDishDialog;
import app.popup.OperatePopup;
import app.router.DeepLinkRouter;
import app.toast.ToastUtils;
import app.util2.ClipboardUtil;
import app.util2.ContactActions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.CountyInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealTrackingInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ImageBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.user.UserSessionHelper;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import city.CityProvider;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Every member is static; the class keeps no instance state.
 */
public class AlviDorUtils {
    public static String localBusinessType = "local_business";

    /**
     * 添加单个view
     * @param context context
     * @param adapters adapter 列表
     * @param view 要显示的布局
     */
    public static void addViewAdapter(Context context, LinkedList<DelegateAdapter.Adapter> adapters, View view) {
        // Each call creates a fresh LinearLayoutHelper, so the view gets its own linear section;
        // appending to adapters places that section after any already in the list.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        SingleViewSubAdapter singleViewSubAdapter = new SingleViewSubAdapter(context, layoutHelper, 1);
        singleViewSubAdapter.setSingleView(view);
        adapters.add(singleViewSubAdapter);
    }

    /**
     * 跳转到微信
     */
    private static void jumpToWeChat(DeleteDishDialog getWechatDialog, Context mContext, View view) {
        // Closes the copy dialog, then hands off to ContactActions.openWeChat with the same
        // context that built the dialog.
        getWechatDialog.dismiss();
        ContactActions.openWeChat(mContext, 0);
    }

    /**
     * Comparator used by sortByPosition that orders ascending by AdItem.getPosition;
     * Integer.compare avoids the overflow a subtraction could hit, and the pair counts as equal
     * when either item has no AdItem.
     */
    private static int comparePosition(LocalContentItem o1, LocalContentItem o2) {
        AdItem ad1 = o1.getObj(AdItem.class);
        AdItem ad2 = o2.getObj(AdItem.class);
        if (ad1 != null && ad2 != null) {
            return Integer.compare(ad1.getPosition(), ad2.getPosition());
        }
        return 0;
    }

    public static void trackBanner(Context context, String action, String pt, String position,
                                   String adt, String keyid, String pgn) {
        // With pgn "home", position "2", adt "img", empty pt and keyid, and a cached id "42", the
        // comment becomes "pgn:home|fixed:2|adt:img|yh:42|pf:android". pgn is always written first
        // without a check, so a null pgn comes out as "pgn:null" through string concatenation.
        StringBuilder sb = new StringBuilder();
        //pgn
        sb.append(AlviDorUtils.formatParam("pgn", pgn));
        if (!TextUtils.isEmpty(pt)) {
            sb.append(AlviDorUtils.formatParamSeparated("pt", pt));
        }
        //fixed
        if (!TextUtils.isEmpty(position)) {
            sb.append(AlviDorUtils.formatParamSeparated("fixed", position));
        }
        //adt
        if (!TextUtils.isEmpty(adt)) {
            sb.append(AlviDorUtils.formatParamSeparated("adt", adt));
        }
        //keyId
        if (!TextUtils.isEmpty(keyid)) {
            sb.append(AlviDorUtils.formatParamSeparated("keyid", keyid));
        }
        // When there is no cached user id, the yh pair is left out entirely, whereas the channel
        // and biz events write an empty "yh:".
        String yh = UserSessionHelper.getCachedId();
        if (!TextUtils.isEmpty(yh)) {
            sb.append(formatParamSeparated("yh", yh));
        }
        sb.append(formatParamSeparated("pf", "android"));

        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.cityId = CityProvider.getCityId(context);
        analyticsEvent.module = "local";
        // Sent as a plain event under the fixed category "local-banner", with cityId and module
        // set.
        AlviDorUtils.sendEvent("local-banner", action, sb.toString(), analyticsEvent);
    }

    /**
     * Leaves endFreeList unset, so only the caller's pairs come before yh and pf.
     */
    public static void trackChannelClick(Context mContext, String action, String regionName, ArrayList<KeyValue> list) {
        DealTrackingInfo dealTrackingInfo = new DealTrackingInfo();
        dealTrackingInfo.action = action;
        dealTrackingInfo.freeList = list;
        dealTrackingInfo.regionName = regionName;
        dealTrackingInfo.category = "local-channel";
        sendChannelEvent(mContext, dealTrackingInfo);
    }

    private static void sendChannelEvent(Context mContext, DealTrackingInfo dealTrackingInfo) {
        StringBuilder sb = new StringBuilder();
        // isFirst stays true until a pair is written, so only the first pair lacks the leading
        // '|'. For example, [(a,1),(b,2)] with id "42" gives "a:1|b:2|yh:42|pf:android".
        boolean isFirst = true;
        if (dealTrackingInfo.freeList != null && dealTrackingInfo.freeList.size() > 0) {
            for (KeyValue keyValue:dealTrackingInfo.freeList) {
                if (isFirst) {
                    isFirst = false;
                    sb.append(formatParam(keyValue.key, keyValue.value));
                } else {
                    sb.append(formatParamSeparated(keyValue.key, keyValue.value));
                }
            }
        }
        String yh = UserSessionHelper.getCachedId();
        // An empty or missing id is normalised to "", so the yh key is always present and never
        // reads "null".
        if (TextUtils.isEmpty(yh)) {
            yh = "";
        }
        // If freeList is null or empty, yh becomes the first pair, giving for example
        // "yh:|pf:android".
        if (isFirst) {
            sb.append(formatParam("yh", yh));
        } else {
            sb.append(formatParamSeparated("yh", yh));
        }
        sb.append(formatParamSeparated("pf", "android"));
        // endFreeList pairs always follow pf with a separator, because at least yh and pf have
        // been written before them.
        if (dealTrackingInfo.endFreeList != null && dealTrackingInfo.endFreeList.size() > 0) {
            for (KeyValue keyValue:dealTrackingInfo.endFreeList) {
                sb.append(formatParamSeparated(keyValue.key, keyValue.value));
            }
        }
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.cityId = CityProvider.getCityId(mContext);
        analyticsEvent.module = "local";
        analyticsEvent.regionName = dealTrackingInfo.regionName;
        sendEvent(dealTrackingInfo.category, dealTrackingInfo.action, sb.toString(), analyticsEvent);
    }

    /**
     * Like trackChannelClick, except that the caller chooses the category, and list2 adds pairs
     * after the pf pair.
     */
    public static void trackCategoryEvent(Context mContext, String action, String regionName, String category,
                                          ArrayList<KeyValue> list1, ArrayList<KeyValue> list2) {
        DealTrackingInfo dealTrackingInfo = new DealTrackingInfo();
        dealTrackingInfo.action = action;
        dealTrackingInfo.freeList = list1;
        dealTrackingInfo.regionName = regionName;
        dealTrackingInfo.category = category;
        dealTrackingInfo.endFreeList = list2;
        sendChannelEvent(mContext, dealTrackingInfo);
    }

    /**
     * For the home menu a fixed label is written instead of a key:value pair; otherwise the type
     * is written as "icon:<type>". trackHomeMenu passes an empty pt, so its string is "home local
     * icon|yh:…|pf:android", or without yh when no id is cached.
     */
    private static void trackMenuEvent(Context context, String action, boolean isHomeMenu,
                                       String type, String pt) {
        StringBuilder sb = new StringBuilder();
        //icon
        if (isHomeMenu) {
            sb.append("home local icon");
        } else {
            sb.append(AlviDorUtils.formatParam("icon", type));
        }
        if (!TextUtils.isEmpty(pt)) {
            sb.append(AlviDorUtils.formatParamSeparated("pt", pt));
        }
        String yh = UserSessionHelper.getCachedId();
        if (!TextUtils.isEmpty(yh)) {
            sb.append(formatParamSeparated("yh", yh));
        }
        sb.append(formatParamSeparated("pf", "android"));

        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.cityId = CityProvider.getCityId(context);
        analyticsEvent.module = "local";
        AlviDorUtils.sendEvent("local-menu", action, sb.toString(), analyticsEvent);
    }

    /**
     * The regionName argument fills event.areaName only when it is non-empty, and the areaName
     * argument always fills event.regionName. Distance is set only when it is non-null. The event
     * goes through logAction, so it carries no category or comment string.
     */
    public static void sendAnalytics(Context context, String action, String areaName, String regionName, String distance) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.cityId = CityProvider.getCityId(context);
        if (!TextUtils.isEmpty(regionName)) {
            event.areaName = regionName;
        }
        event.regionName = areaName;
        event.module = "local";
        if (distance != null) {
            event.distance = distance;
        }
        AnalyticsTracker.Companion.logAction(action, event);
    }

    /**
     * The id is copied before the dialog appears, so it stays on the clipboard even if the user
     * cancels; a null context or empty id does nothing.
     */
    public static void showCopyWeChatDialog(Context mContext, String wechatId) {
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(wechatId)) {
            return;
        }
        ClipboardUtil.copyText(mContext, wechatId, null);
        DeleteDishDialog getWechatDialog = new DeleteDishDialog(mContext);
        getWechatDialog.setTitle("复制成功，请打开微信「添加好友」");
        getWechatDialog.setOkText("去微信");
        getWechatDialog.setOkTextColor(mContext.getResources().getColor(R.color.color_333333));
        getWechatDialog.setCancelText("取消");
        getWechatDialog.setCancelTextColor(mContext.getResources().getColor(R.color.dm_main));
        // Both lambdas capture this local dialog, so each button closes the same instance that was
        // shown.
        getWechatDialog.setOkButtonListener(view -> jumpToWeChat(getWechatDialog, mContext, view));
        getWechatDialog.setCancelButtonListener(view -> dismissDialog(getWechatDialog, view));
        getWechatDialog.show();
    }

    private static void dismissDialog(DeleteDishDialog getWechatDialog, View view) {
        getWechatDialog.dismiss();
    }

    public static void openLink(Context mContext, String url, boolean isFile) {
        // For files, the MIME type is looked up from the URL's extension. For example, a URL
        // ending in ".pdf" gives "pdf" and then "application/pdf". An extension with no mapping
        // gives a null type, so the intent carries only the URI.
        if (isFile) {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimeType);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity, and throws without it.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } else {
            // Non-file links open inside WapStoreAct, which receives the address in the "url"
            // extra.
            Intent intent = new Intent(mContext, WapStoreAct.class);
            intent.putExtra("url", url);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }

    public static void openBizAlbum(Activity activity, ArrayList<ImageBean> imgList, DealVenue dealVenue, int position) {
        // Builds one ShareInfo per image, each with its own BusinessInfo filled from the same
        // venue; position is passed on unchanged as the "position" extra.
        ArrayList<ShareInfo> list = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            ShareInfo share = new ShareInfo();
            ImageBean imageBean = imgList.get(i);
            share.imageTypes = imageBean.getType();
            share.localImageBean = imageBean;
            BusinessInfo businessInfo = new BusinessInfo();
            dealToBusiness(businessInfo, dealVenue);
            share.businessInfo = businessInfo;
            list.add(share);
        }
        Intent localIntent = new Intent(activity, BelvonorImagePreviewAct.class);
        // The list goes to the preview through a static field rather than the intent, so it must
        // be assigned before startActivity; each call replaces the previous list.
        BelvonorImagePreviewAct.sharedLocalImageList = list;
        localIntent.putExtra("position", position);
        localIntent.putExtra("type", "dish.biz.album");
        activity.startActivity(localIntent);
    }

    public static void sendEmail(Context mContext, String mailTo, String cc, String body) {
        // A text/plain ACTION_SEND with a one-element recipient array. The cc argument is placed
        // in EXTRA_SUBJECT and the body in EXTRA_TEXT, and createChooser lets the user pick the
        // mail app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo});
        intent.putExtra(Intent.EXTRA_SUBJECT, cc);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        mContext.startActivity(Intent.createChooser(intent, "邮件发送到"));
    }

    public static void showCopyMenu(Context mContext, final String text, View view) {
        // Empty or null text shows no popup; the single menu item is labelled according to the
        // language setting.
        if (!TextUtils.isEmpty(text)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(SharedSettings.isChinese(mContext) ? "复制" : "Copy");
            OperatePopup menuPopup = new OperatePopup(mContext, new OperatePopup.OperateListener() {
                @Override
                public void onBeforeChoose(int position) {
                }
                @Override
                public void onItemChosen(int position, Object data) {
                    // Either label is matched, so the copy runs whichever language was used to
                    // build the item.
                    if ("复制".equals(data) || "Copy".equals(data)) {
                        copyToClipboard(mContext, text);
                    }
                }

                @Override
                public void onAfterChoose(int position, Object data, int count) {
                }
            }, list);
            menuPopup.show(view);
        }
    }

    /**
     * time is passed through as the duration argument of logTimedEvent; trackBuyClick uses the
     * product price here.
     */
    public static void sendTimedEvent(String category, String action, long time, String comment, AnalyticsEvent event) {

        dispatchAnalytics(category, action, true, time, comment, event);
    }

    public static void sendEvent(String category, String action, String comment, AnalyticsEvent event) {

        dispatchAnalytics(category, action, false, 0, comment, event);
    }

    /**
     * Single dispatch point for both event kinds; when useTimedEvent is false, time is ignored.
     */
    public static void dispatchAnalytics(String category, String action, boolean useTimedEvent,
                                         long time, String comment, AnalyticsEvent event) {
        if (useTimedEvent) {
            AnalyticsTracker.Companion.logTimedEvent(category, action, comment, event, time);
        } else {
            AnalyticsTracker.Companion.logEvent(category, action, comment, event);
        }
    }

    /**
     * 购买按钮点击统计
     */
    public static void trackBuyClick(Context mContext, String action, VoucherProduct product, DealVenue dealVenue, String pageName) {
        if (product == null || dealVenue == null) {
            return;
        }
        // price stays 0 when the text is empty or not a whole number. For example, "1999" gives
        // 1999, while "19.99" throws NumberFormatException, which is swallowed and leaves 0.
        long price = 0;
        try {
            if (!TextUtils.isEmpty(product.price)) {
                price = Long.parseLong(product.price);
            }
        } catch (Exception e) {
        }
        StringBuilder sb = new StringBuilder();
        // Names and the voucher name go through stripSeparators, so any ':', '|' or '-' inside
        // them cannot be confused with the pair and join delimiters; bid and product.id are
        // written as they are.
        sb.append(formatParam("bid", dealVenue.getId()))
                .append(formatParamSeparated("bname", AlviDorUtils.stripSeparators(dealVenue.getName()) + "-" +
                        AlviDorUtils.stripSeparators(dealVenue.getNameEn())))
                .append(formatParamSeparated("pr1id", product.id + "-" + AlviDorUtils.stripSeparators(product.voucherName)));
        String yh = UserSessionHelper.getCachedId();
        if (TextUtils.isEmpty(yh)) {
            yh = "";
        }
        sb.append(formatParamSeparated("yh", yh));
        // geocity is the region, a dash and the county's English name, for example
        // "Central-North"; with no county it ends in a bare dash, such as "Central-".
        String geoCurrent = AlviDorUtils.stripSeparators(dealVenue.getRegionName()) + "-";
        CountyInfo countyInfo = dealVenue.county;
        String geoCity = "";
        if (countyInfo != null && !TextUtils.isEmpty(countyInfo.getNameEn())) {
            geoCity = AlviDorUtils.stripSeparators(dealVenue.county.getNameEn());
        }
        sb.append(formatParamSeparated("geocity", geoCurrent + geoCity));
        sb.append(formatParamSeparated("pf", "android"));
        sb.append(AlviDorUtils.formatParamSeparated("pgn", pageName));
        // No cityId is set here; the parsed price travels as the timed-event value under
        // "local-biz-buy".
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.regionName = dealVenue.getRegionName();
        analyticsEvent.module = "local";
        analyticsEvent.distance = dealVenue.eventDistance;
        AlviDorUtils.sendTimedEvent("local-biz-buy", action, price, sb.toString(), analyticsEvent);

    }

    /**
     * 在内容前加上 "-"，isRemoveEnd 为 true 时先去掉内容中的 "-"
     */
    public static String formatDash(String eventStr, boolean isRemoveEnd) {
        // For example, ("a-b", true) gives "-ab", ("a-b", false) gives "-a-b", and an empty or
        // null value gives just "-".
        if (TextUtils.isEmpty(eventStr)) {
            return "-";
        }
        if (isRemoveEnd) {
            return "-" + stripDashes(eventStr);
        }
        return "-" + eventStr;
    }

    /**
     * 在内容前加上 ">"，isRemoveEnd 为 true 时先去掉内容中的 ">"
     */
    public static String formatArrow(String eventStr, boolean isRemoveEnd) {
        // For example, ("x>y", true) gives ">xy", ("x>y", false) gives ">x>y", and empty or null
        // gives ">".
        if (TextUtils.isEmpty(eventStr)) {
            return ">";
        }
        if (isRemoveEnd) {
            return ">"+ stripArrows(eventStr);
        }
        return ">" + eventStr;
    }

    /**
     * 把 tags 拼接成 >tag1>tag2 的形式
     */
    public static String joinArrowPath(ArrayList<String> tags) {
        // Each tag has its own '>' removed before it is prefixed, so ["Food","A>B"] gives
        // ">Food>AB"; a null or empty tag inside the list adds a lone ">".
        if (tags == null || tags.size() <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String tag:tags) {
            sb.append(formatArrow(tag, true));
        }
        return sb.toString();
    }

    private static void sendBizEventFromModel(Context mContext, DealTrackingInfo dealTrackingInfo, String category) {
        // The pairs are written in a fixed order: bid, bname, optional pr1id, the freeList pairs,
        // optional ic, yh, pf and finally pgn. Because bid is written first without a separator, a
        // null bid appears as "bid:null".
        StringBuilder sb = new StringBuilder();
        sb.append(formatParam("bid", dealTrackingInfo.bid));
        sb.append(formatParamSeparated("bname", AlviDorUtils.stripSeparators(dealTrackingInfo.name) + "-" + AlviDorUtils.stripSeparators(dealTrackingInfo.nameEn)));
        if (dealTrackingInfo.pr1id != null) {
            sb.append(formatParamSeparated("pr1id", dealTrackingInfo.pr1id));
        }
        if (dealTrackingInfo.freeList != null && dealTrackingInfo.freeList.size() > 0) {
            for (KeyValue keyValue:dealTrackingInfo.freeList) {
                sb.append(AlviDorUtils.formatParamSeparated(keyValue.key, keyValue.value));
            }
        }
        if (dealTrackingInfo.ic != null) {
            sb.append(formatParamSeparated("ic", dealTrackingInfo.ic));
        }
        String yh = UserSessionHelper.getCachedId();
        if (TextUtils.isEmpty(yh)) {
            yh = "";
        }
        sb.append(formatParamSeparated("yh", yh));
        sb.append(formatParamSeparated("pf", "android"));
        sb.append(AlviDorUtils.formatParamSeparated("pgn", dealTrackingInfo.pgn));
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.cityId = CityProvider.getCityId(mContext);
        analyticsEvent.regionName = dealTrackingInfo.regionName;
        analyticsEvent.module = "local";
        analyticsEvent.distance = dealTrackingInfo.dst;
        AlviDorUtils.sendEvent(category, dealTrackingInfo.action, sb.toString(), analyticsEvent);
    }

    /**
     * Detail events always use the page name "Local Biz Detail" and carry no pr1id or ic, but they
     * are sent under the caller's category instead of the lead category.
     */
    public static void trackBizDetail(Context mContext, String action, DealVenue venue,
                                      ArrayList<KeyValue> list, String category) {
        if (venue == null) {
            return;
        }
        buildBizEvent(mContext, action, venue.getId(), venue.getName(), venue.getNameEn(),
                venue.getRegionName(), null, null, "Local Biz Detail",
                venue.eventDistance, list, category);
    }

    public static void trackBizGuide(Context mContext, String action, DealVenue venue,
                                     Article article, String pageName) {
        if (venue == null || article == null) {
            return;
        }
        // Adds a single pair whose key is the article's content type and whose value is the id, a
        // dash and the title. For example, id "12" with title "Top-10 Eats" gives "12-Top10 Eats",
        // and an empty title gives "12-".
        ArrayList<KeyValue> list = new ArrayList<>();
        KeyValue keyValue = new KeyValue();
        keyValue.key = stripSeparators(article.contentType);
        keyValue.value = stripSeparators(article.getId()) + formatDash(stripSeparators(article.getTitle()), false);
        list.add(keyValue);
        sendLeadEvent(mContext, action, venue.getId(), venue.getName(), venue.getNameEn(),
                venue.getRegionName(), null, null, pageName,
                venue.eventDistance, list);
    }

    /**
     * Same as trackBizLeads with no ic.
     */
    public static void trackBizDefault(Context mContext, String action, DealVenue venue, String pr1id) {
        trackBizLeads(mContext, action, venue, pr1id, null);
    }

    /**
     * Each lead variant ends in sendLeadEvent, which fixes the category to "local-biz-leads".
     */
    public static void trackBizLeads(Context mContext, String action, DealVenue venue, String pr1id, String ic) {
        if (venue == null) {
            return;
        }
        sendLeadEvent(mContext, action, venue.getId(), venue.getName(), venue.getNameEn(),
                venue.getRegionName(), pr1id, ic, "Local Biz Detail",
                venue.eventDistance, null);
    }

    /**
     * Sends without a distance or extra pairs; trackLeadsWithList differs only in passing a
     * distance.
     */
    public static void trackLeads(Context mContext, String action, String bid, String name, String nameEn,
                                  String regionName, String pr1id, String ic, String pageName) {
        sendLeadEvent(mContext, action, bid, name, nameEn,
                regionName, pr1id, ic, pageName, null, null);
    }

    public static void trackLeadsWithList(Context mContext, String action, String bid, String name, String nameEn,
                                          String regionName, String pr1id, String ic, String pageName,
                                          String distance) {
        sendLeadEvent(mContext, action, bid, name, nameEn,
                regionName, pr1id, ic, pageName, distance, null);
    }

    private static void sendLeadEvent(Context mContext, String action, String bid, String name, String nameEn,
                                      String regionName, String pr1id, String ic, String pageName,
                                      String distance, ArrayList<KeyValue> list) {
        buildBizEvent(mContext, action, bid, name, nameEn, regionName, pr1id,
                ic, pageName, distance, list, "local-biz-leads");
    }

    private static void buildBizEvent(Context mContext, String action, String bid, String name,
                                      String nameEn, String regionName, String pr1id, String ic,
                                      String pageName, String distance, ArrayList<KeyValue> list, String category) {
        DealTrackingInfo dealTrackingInfo = new DealTrackingInfo();
        dealTrackingInfo.action = action;
        dealTrackingInfo.bid = bid;
        dealTrackingInfo.name = name;
        dealTrackingInfo.nameEn = nameEn;
        dealTrackingInfo.regionName = regionName;
        // Empty strings are turned into null so that sendBizEventFromModel skips these pairs
        // instead of writing "pr1id:" or "ic:".
        if (!TextUtils.isEmpty(pr1id)) {
            dealTrackingInfo.pr1id = pr1id;
        } else {
            dealTrackingInfo.pr1id = null;
        }
        if (!TextUtils.isEmpty(ic)) {
            dealTrackingInfo.ic = ic;
        } else {
            dealTrackingInfo.ic = null;
        }
        dealTrackingInfo.freeList = list;
        dealTrackingInfo.pgn = pageName;
        dealTrackingInfo.dst = distance;
        sendBizEventFromModel(mContext, dealTrackingInfo, category);
    }

    /**
     * Passes an empty position, so the "fixed" pair is left out.
     */
    public static void trackBannerSimple(Context context, String action, String pt, String adt,
                                         String keyid, String pgn) {
        trackBanner(context, action, pt, "", adt, keyid, pgn);
    }

    public static void trackHomeMenu(Context mContext, String action) {
        trackMenuEvent(mContext, action, true, "", "");
    }

    public static void sendAnalyticsSimple(Context context, String action, String areaName, String regionName) {
        sendAnalytics(context, action, areaName, regionName, null);
    }

    /**
     * 若广告位置不同的情况下，获取广告当前的位置，用于排序
     * @param convertList convertList
     */
    public static void sortByPosition(ArrayList<LocalContentItem> convertList) {
        // Only ad items move: their slots are recorded, the ads are sorted, and they are written
        // back into those same slots. For example, [A(pos 3), X, B(pos 1)] has slots 0 and 2,
        // sorts to [B, A], and ends as [B, X, A].
        if (convertList == null) {
            return;
        }
        // 按照广告索引对广告进行排序，非广告项保持原位
        ArrayList<Integer> adSlots = new ArrayList<>();
        ArrayList<LocalContentItem> ads = new ArrayList<>();
        for (int i = 0; i < convertList.size(); i++) {
            if (convertList.get(i).getObj(AdItem.class) != null) {
                adSlots.add(i);
                ads.add(convertList.get(i));
            }
        }
        // Collections.sort is stable, so ads with equal positions keep their order; every item
        // here has an AdItem, so comparePosition always compares real positions.
        Collections.sort(ads, (o1, o2) -> comparePosition(o1, o2));
        for (int i = 0; i < adSlots.size(); i++) {
            convertList.set(adSlots.get(i), ads.get(i));
        }
    }

    /**
     * Copies any given text despite the parameter name. The confirmation message is chosen with
     * the no-argument isChinese(), while showCopyMenu uses isChinese(mContext).
     */
    public static void copyToClipboard(Context mContext, String wechatId) {
        String text = "Copy success";
        if (SharedSettings.isChinese()) {
            text = "已经复制到粘贴板";
        }
        ClipboardUtil.copyTextWithMessage(mContext, null, wechatId, text);
    }

    public static String stripSeparators(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        // The pipe is escaped because a bare | is regex alternation and would not match the
        // character. For example, "A-B:C|D" becomes "ABCD", and empty or null input gives "".
        return title.replaceAll(":", "").replaceAll("\\|", "").replaceAll("-", "");
    }

    public static String stripDashes(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return title.replaceAll("-", "");
    }

    public static String stripArrows(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return title.replaceAll(">", "");
    }

    /**
     * Only "beauty-hair-and-spa" is changed, to "beauty"; every other value, including "cosmetics"
     * and null, is returned as it is.
     */
    public static String normalizeCategory(String category) {
        if (TextUtils.equals(category, "cosmetics")) {
            return "cosmetics";
        } else if (TextUtils.equals(category, "beauty-hair-and-spa")) {
            return "beauty";
        } else {
            return  category;
        }
    }

    /**
     * No escaping is done, so callers strip delimiters from values first; a null value is written
     * as "null".
     */
    public static String formatParam(String key, String value) {
        return key + ":" + value;
    }

    public static String formatParamSeparated(String key, String value) {
        return "|" + key + ":" + value;
    }

    public static void showCallDialog(Context context, String call, View view, boolean permission) {
        // Any missing input shows a toast and opens no popup.
        if (context == null || TextUtils.isEmpty(call) || view == null) {
            ToastUtils.showBottomCustomToast("暂无号码");
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        // The item order must match the switch below: index 0 dials and index 1 cancels.
        String title1 = SharedSettings.isChinese() ? "拨打" +" " + call : "Call" + " " + call;
        String title2 = SharedSettings.isChinese() ? "取消" : "Cancel";
        list.add(title1);
        list.add(title2);
        OperatePopup menuPopup = new OperatePopup(context, list);
        menuPopup.setListener(new OperatePopup.OperateListener() {
            @Override
            public void onBeforeChoose(int position) {

            }

            @Override
            public void onItemChosen(int position, Object data) {
                switch (position) {
                    case 0:
                        // The permission flag chooses between DeepLinkRouter.dialUri and
                        // DeepLinkRouter.dialPhone; showCallMenu always passes false.
                        if (permission) {
                            DeepLinkRouter.dialUri(call, context);
                        } else {
                            DeepLinkRouter.dialPhone(call, context);
                        }
                        break;
                    case 1:
                        // 取消，关闭弹窗
                        menuPopup.dismiss();
                        break;
                }
            }

            @Override
            public void onAfterChoose(int position, Object data, int count) {

            }
        });
        menuPopup.show(view);
    }

    public static void showCallMenu(Context mContext, String call, View view) {
        showCallDialog(mContext, call, view, false);
    }

    public static String getBizName(Context mContext) {
        // Uses the city selected in the context, falling back to the current city. It returns that
        // city's name, or its English name if the name is empty, and "" when no city is found.
        CityInfo cityInfo = SharedSettings.getSelectedCityFromContext(mContext);
        if (cityInfo == null) {
            cityInfo = SharedSettings.getCurrentCity(mContext);
        }
        String text = "";
        if (cityInfo != null) {
            text = cityInfo.getName();
            if (TextUtils.isEmpty(text)) {
                text = cityInfo.getNameEn();
            }
        }
        return text;
    }

    public static String formatCount(int count) {
        // For example, 9999 gives "9999", 10000 gives "1.0w", 19999 gives "1.9w" because
        // RoundingMode.DOWN truncates, 9999000 gives "999.9w", and 9999001 gives "999.9w+";
        // negative counts are printed as they are.
        if (count > 9999000) {
            return "999.9w+";
        } else if (count >= 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            df.setRoundingMode(RoundingMode.DOWN);
            return df.format(((double) count) / 10000) + "w";
        } else {
            return String.valueOf(count);
        }
    }

    /** Copies the venue's shop details (name, logo, address, phone, place, share link) into the business. */
    private static void dealToBusiness(BusinessInfo businessInfo, DealVenue dealVenue) {
        if (dealVenue == null) {
            return;
        }
        try {
            // A non-numeric or null id makes Integer.parseInt throw NumberFormatException; that
            // leaves the business id unset while the remaining fields are still copied.
            businessInfo.setId(Integer.parseInt(dealVenue.getId()));
        } catch (NumberFormatException ignored) {
        }
        businessInfo.setName(dealVenue.getName());
        businessInfo.setNameEn(dealVenue.getNameEn());
        businessInfo.setLogo(dealVenue.getLogo());
        businessInfo.setAddress(dealVenue.getAddress());
        businessInfo.setPhone(dealVenue.getPhone());
        businessInfo.setCityName(dealVenue.getCityName());
        businessInfo.setRegionName(dealVenue.getRegionName());
        businessInfo.setShareUrl(dealVenue.getShareUrl());
        businessInfo.setShareNum(dealVenue.getShareNum());
        businessInfo.setDistance(dealVenue.getDistance());
    }
}
