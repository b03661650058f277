/*
 * Turns app-scheme links and links to the app's own web site into screen launches by building
 * Android Intents. routeSchemeScheme picks a handler by the URI host (deal, guide, local, user,
 * product and more). routeUri and routeUriPartial instead walk an ordered chain of web-path
 * matchers: the first to return true wins, and a link nobody claims gives false. The open helpers
 * fill Intent extras and add FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity, while a
 * few cast the Context to Activity to start for a result. When a passthrough object's id matches
 * the link, it is put into WeakObjectCache under a string key before the detail screen starts.
 */
package app.router;

import app.comment.Comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics.AdjustTracker;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.album.PhotoWallActivityWrapper;
import com.draleren.expressnews.comment.CommentBundle;
import com.draleren.expressnews.comment.CommentImagePreviewAct;
import com.draleren.expressnews.comment.CommentsActivity;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dealdetail.DealDetailActivity;
import com.draleren.expressnews.home.CategoryDealListAct;
import com.draleren.expressnews.home.DealListAct;
import com.draleren.expressnews.home.PersonalBetaActivity;
import com.draleren.expressnews.home.StoreDealList;
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity.EvaluationReportIndexActivity;
import com.draleren.expressnews.local.detail.LocalDetailActivity;
import com.draleren.expressnews.local.lawyer.LawyerEstateChannelActivity;
import com.draleren.expressnews.local.lawyer.LawyerIntroductionActivity;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.main.category.LocalCategoryActivity;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.main.home.LocalTabsListActivity;
import com.draleren.expressnews.local.medical.MedicalChannelActivity;
import com.draleren.expressnews.local.medical.ReportStyleUtil;
import com.draleren.expressnews.local.payment.activity.ManageCardsActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationListActivity;
import com.draleren.expressnews.local.venue.recommendation.SelectRecommendationActivity;
import com.draleren.expressnews.local.venue.voucher.VoucherMainDetailActivity;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.pribenex.compose.post.PribeNexPostActivity;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.pribenex.main.PribeNexCategoryActivity;
import com.draleren.expressnews.pribenex.main.PribeNexListActivity;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyActivity;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyV2Activity;
import com.draleren.expressnews.pribenex.main.PribeNexTabActivity;
import com.draleren.expressnews.pribenex.measure.MeasureCollectionDetailActivity;
import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;
import com.draleren.expressnews.pribenex.tagdetail.TagListActivity;
import com.draleren.expressnews.pribenex.topic.TopicListActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.overseas.OverseasPurchasingActivity;
import com.draleren.expressnews.push.MessageDetailListActivityKt;
import com.draleren.expressnews.push.getui.PushUtils;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.push.prizeadd.PrizeActivity;
import com.draleren.expressnews.push.prizeadd.PrizeInfoActivity;
import com.draleren.expressnews.rank.RankHomeAct;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.draleren.expressnews.shoppingguide.disclosure.DisclosureMainActivity;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.main.ShoppingGuidePagerActivity;
import com.draleren.expressnews.singleproduct.BrandStoreCategoryListActivity;
import com.draleren.expressnews.singleproduct.SPHotListActivityKt;
import com.draleren.expressnews.singleproduct.SPCategorySelectResultActivity;
import com.draleren.expressnews.singleproduct.SPTagActivity;
import com.draleren.expressnews.singleproduct.SPDetailActivity;
import com.draleren.expressnews.singleproduct.SubjectActivityDetailActivity;
import com.draleren.expressnews.singleproduct.SubjectsActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.user.collection.CollectionDetailActivity;
import com.draleren.expressnews.user.collection.EditFavoritesActivity;
import com.draleren.expressnews.user.collection.UserCollectionActivity;
import com.draleren.expressnews.user.invite.InviteGiftActivity;
import com.draleren.expressnews.user.invite.NewUserRewardActivity;
import com.draleren.expressnews.kotlin.business.search.SearchOnlyUserActivity;
import com.draleren.expressnews.user.release.UserReleaseActivity;
import com.draleren.expressnews.web.UserActivityActivity;
import com.draleren.expressnews.web.WebViewActivity;

import config.ApiConfig;

import app.ad.model.AdScheme;
import app.ad.model.SchemeInfo;

import appinfo.AppInfo;
import city.CityProvider;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.search.PostComposeParams;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem;

import org.json.JSONObject;

import app.share3.DishImageUploader;

import app.model4.SubjectInfo;

import app.protocol.ServicePrefs;

import app.util2.ChannelUtils;
import app.util2.ClipboardUtil;
import app.util2.IntentFactory;
import app.util2.WeakObjectCache;

import share.SharePermissionUtils;

import app.net.UrlParamUtils;

import app.category.CategoryGroup;

import app.glide.FeatureFlags;

import app.location.CityCacheManager;

import app.util.TextWidthUtils;

/**
 * Holds no fields and every method is static, so the routing state lives only in Intent extras,
 * SharedSettings, the session helpers and WeakObjectCache.
 */
public class DeepLinkRouter {
    /**
     * Opens LocalDetailActivity for one local deal. The fixed "TYPE" and "dealid" extras go in
     * first and the caller's extras are merged afterwards, so an extras Bundle that carries either
     * key replaces the fixed value.
     */
    public static void openLocalDetail(Context context, String dealId, Bundle extras) {
        Intent intent = new Intent(context, LocalDetailActivity.class);
        intent.putExtra("TYPE", 1);
        intent.putExtra("dealid", dealId);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A non-Activity Context such as the application or a service has no task to start into,
        // so Android requires FLAG_ACTIVITY_NEW_TASK there; an Activity keeps the new screen in
        // its own back stack. The same check recurs in most open helpers below.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the Intent that openCommentImagePreview starts. The CommentBundle always travels
     * under "Comment.Bundle", and "Current.Comment" is set only for a non-null comment, so the
     * receiver can tell that no comment was chosen.
     */
    private static Intent buildCommentImagePreviewIntent(@NonNull Context context, @NonNull CommentBundle commentBundle,
                                                         @Nullable Comment comment,
                                                         ArrayList<Comment> comments) {
        Intent intent = new Intent(context, CommentImagePreviewAct.class);
        intent.putExtra("Comment.Bundle", commentBundle);
        if (comment != null) {
            intent.putExtra("Current.Comment", comment);
        }
        return intent;
    }

    /**
     * Handles the "mall" scheme host. Only a path of exactly "/order" or "/order/" does anything.
     * The "id" query value becomes a path segment of a web order-detail URL, every other non-empty
     * query key is carried over as a query parameter, and the page opens in WapStoreAct.
     */
    public static void handleMallOrderUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        Pattern pattern = Pattern.compile("/order/?");
        Matcher matcher = pattern.matcher(uri.getPath());
        if (matcher.matches()) {
            String orderId = uri.getQueryParameter("id");
            Set<String> keys = uri.getQueryParameterNames();
            // Collects all query pairs except "id", which is used as a path segment instead; for
            // "?id=42&from=push" the map holds only from=push.
            HashMap<String, String> queryParams = new HashMap<>();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    if (!TextUtils.isEmpty(key) && !"id".equals(key)) {
                        String value = uri.getQueryParameter(key);
                        queryParams.put(key, value);
                    }
                }
            }
            // A URL saved in settings wins; only when it is empty is one derived from the API base
            // URL.
            String mallOrderUrl = SharedSettings.getOrderCenterUrl(context);
            if (TextUtils.isEmpty(mallOrderUrl)) {
                mallOrderUrl = ApiConfig.getApiBaseUrl() + "/mall-order";
                // replaceFirst swaps the first "api" plus one digit, with an optional ".apps", for
                // "m". A base host "api2.apps.x" becomes "m.x" and "api3.x" also becomes "m.x", so
                // ".../mall-order" then points at the mobile site.
                mallOrderUrl = mallOrderUrl.replaceFirst("api\\d(\\.apps)?", "m");
            }
            // Example: order id 42 gives ".../mall-order/detail/42". A missing id is concatenated
            // as the text "null".
            mallOrderUrl = mallOrderUrl + "/detail/" + orderId;
            if (queryParams.size() > 0) {
                // Remaining pairs are appended only when there are any, so a plain "?id=42" link
                // yields a URL with no query.
                mallOrderUrl = UrlParamUtils.addQueryParams(mallOrderUrl, queryParams);
            }
            Intent intent = new Intent(context, WapStoreAct.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("url", mallOrderUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the local event screen from the Intent that IntentFactory supplies, with the event id
     * under "dealid", the same key openLocalDetail uses.
     */
    public static void openEventDetail(Context context, String dealId) {
        Intent intent = IntentFactory.createLocalEventIntent(context);
        intent.putExtra("dealid", dealId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Leaves "type" unset for a null or empty type, so the comments screen sees a missing extra
     * rather than an empty string.
     */
    public static Intent buildCommentsIntent(@NonNull Context context, String type) {
        Intent intent = new Intent();
        intent.setClass(context, CommentsActivity.class);
        if (!TextUtils.isEmpty(type)) {
            intent.putExtra("type", type);
        }
        return intent;
    }

    /**
     * Claims own-site paths "/post/<digits>", optionally after "/cn" or "/en"; "/en/post/123"
     * yields id "123". Returns true only once a screen has been started. A null path, which makes
     * trim throw, is caught and reported as not handled.
     */
    private static boolean handlePribeNexPostUri(Context context, String url, Object passthroughData) {
        boolean didHandle = false;
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath().trim();
                String roughStr = "((/cn)|(/en))?/post/[\\d]+";
                Pattern pattern = Pattern.compile(roughStr);
                Matcher matcher = pattern.matcher(path);
                boolean find = matcher.matches();
                if (!TextUtils.isEmpty(path) && find) {
                    // The text after the last slash is the numeric id; the regex already allows
                    // only digits there, and isNumeric checks it again.
                    String id = path.substring(path.lastIndexOf("/") + 1);
                    if (TextWidthUtils.isNumeric(id)) {
                        // When the caller already holds this post, opening it with the object lets
                        // openPribeNex cache it. The isPost check keeps a guide with the same id
                        // from being shown as a post.
                        if (passthroughData instanceof PribeNex) {
                            PribeNex echoPribeNexData = (PribeNex) passthroughData;
                            if (echoPribeNexData.isPost() && id.equals(echoPribeNexData.getId())) {
                                DeepLinkRouter.openPribeNexDefault(context, echoPribeNexData, null);
                                return true;
                            }
                        }
                        DeepLinkRouter.openPribeNexDetailDefault(context, id);
                        didHandle = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return didHandle;
    }

    /**
     * Opens one measure collection with its store, resource, id and collection type. It adds no
     * FLAG_ACTIVITY_NEW_TASK, so it expects an Activity Context; routeSchemeScheme reaches it only
     * when "store_id" is non-empty.
     */
    public static void openMeasureCollection(Context context, String storeId, String resId, String id, String collectionType) {
        Intent intent = new Intent(context, MeasureCollectionDetailActivity.class);
        intent.putExtra("storeId", storeId);
        intent.putExtra("resId", resId);
        intent.putExtra("id", id);
        intent.putExtra("collectionType", collectionType);
        context.startActivity(intent);
    }

    /**
     * Returns null for a null Context; otherwise returns ShoppingGuidePagerActivity with the
     * optional filter Bundle merged into the extras. openShoppingGuide is its only caller here and
     * adds the task flag.
     */
    public static Intent buildShoppingGuideIntent(Context context, Bundle bundle) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, ShoppingGuidePagerActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Claims own-site tag paths in two shapes. "/post/tag/<word>" opens a tag by name, and
     * "/post/tag/<word>/<digits>" opens a tag by type and id. Because \w excludes "/", a path can
     * match at most one of the two patterns.
     */
    private static boolean handleTagUri(Context context, String url) {
        boolean didHandle = false;
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath().trim();
                String roughStr1 = "((/cn)|(/en))?/post/tag/[\\w]+";
                String roughStr2 = "((/cn)|(/en))?/post/tag/[\\w]+/[\\d]+";
                Pattern pattern1 = Pattern.compile(roughStr1);
                Pattern pattern2 = Pattern.compile(roughStr2);
                Matcher matcher1 = pattern1.matcher(path);
                Matcher matcher2 = pattern2.matcher(path);
                boolean find1 = matcher1.matches();
                boolean find2 = matcher2.matches();
                if (!TextUtils.isEmpty(path) && find1) {
                    didHandle = true;
                    DeepLinkRouter.openTagByName(context, path.substring(path.lastIndexOf("/") + 1));
                } else if (!TextUtils.isEmpty(path) && find2) {
                    didHandle = true;
                    // For "/cn/post/tag/hashtag/55" the split gives ["", "cn", "post", "tag",
                    // "hashtag", "55"], so the type is "hashtag" and the id is "55".
                    String[] segments = path.split("/");
                    String tagId = segments[segments.length - 1];
                    DeepLinkRouter.openTagById(context, segments[segments.length - 2], tagId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return didHandle;
    }


    /**
     * Opens the message list for one message type and event id, with the event id as an int extra.
     * No task flag is added.
     */
    public static void openMessageDetail(Context context, String type, int eventId) {
        Intent intent = new Intent(context, MessageDetailListActivityKt.class);
        intent.putExtra("type", type);
        intent.putExtra("eventId", eventId);
        context.startActivity(intent);
    }

    /**
     * Decorates own-site URLs with app and session query parameters before openLink hands them to
     * an outside browser. A null URL returns null and a foreign host returns the URL unchanged.
     * After an exception the URL is returned as it came in, because it is only reassigned by the
     * final addQueryParams.
     */
    private static String appendQueryParams(String url, Context context) {
        if (url == null) {
            return null;
        }

        try {

            HashMap<String, String> params = new HashMap<>();

            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isOwnSiteHost(host)) {
                params.put("from", "android_app");
                params.put("version", AppInfo.getVersionName(context));
                params.put("versionCode", String.valueOf(AppInfo.getVersionCode(context)));
                String token = ServicePrefs.getUserToken(context);
                // The token is percent-encoded here before it joins the map; a logged-out user
                // sends an empty userId.
                String tokenUrlEncoded = Uri.encode(token);
                params.put("token", tokenUrlEncoded);
                String userId = UserSessionHelper.isLoggedIn() ? UserSessionHelper.getCachedId() : "";
                params.put("platform", "android");
                params.put("userId", userId);
                params.put("udid", CityProvider.getDeviceId(context));
                params.put("editionId", AppInfo.getVersionName(context));

                String adid = AdjustTracker.getAdid(context);
                params.put("adid", adid);

                // UTM pairs are forwarded only when they were saved at most 30 * 60 * 1000 =
                // 1,800,000 ms, that is 30 minutes, before now. Older ones are ignored but not
                // removed.
                long appOpenTime = SharedSettings.getUtmParamsUpdateTime();
                long interval = System.currentTimeMillis() - appOpenTime;
                if (interval <= 30 * 60 * 1000) {
                    Set<String> appInjectedData = SharedSettings.getUtmParams();
                    if (appInjectedData != null) {
                        Iterator<String> iterator = appInjectedData.iterator();
                        while (iterator.hasNext()) {
                            String item = iterator.next();
                            // Each stored item has the form "key&value", so "utm_source&news" adds
                            // utm_source=news. Items without "&" are skipped, and any parts after
                            // the second are dropped.
                            if (item != null && item.contains("&")) {
                                String[] keyValue = item.split("&");
                                if (keyValue.length >= 2) {
                                    params.put(keyValue[0], keyValue[1]);
                                }
                            }
                        }
                    }
                }

                // A HashMap keeps one value per key, so a stored UTM item whose key is, say,
                // "from" replaces the value set above.
                url = UrlParamUtils.addQueryParams(url, params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Claims own-site paths "/post/recommen" followed by any number of "d", with an optional "/cn"
     * or "/en" prefix, and opens the recommended-post list. No task flag is added.
     */
    private static boolean handleRecommendUri(Context context, String url) {
        boolean didHandle = false;
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath().trim();
                String roughStr = "((/cn)|(/en))?/post/recommend*";
                Pattern pattern = Pattern.compile(roughStr);
                Matcher matcher = pattern.matcher(path);
                boolean find = matcher.matches();
                if (!TextUtils.isEmpty(path) && find) {
                    didHandle = true;
                    Intent intent = new Intent(context, PribeNexListActivity.class);
                    intent.putExtra("type", "recommend");
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return didHandle;
    }

    /**
     * Starts MainActivity on tab index 2 with child index 0, using the same extra keys that
     * handleMessageUri uses for its tabs.
     */
    public static void openMainPage(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", 2);
        intent.putExtra("childIndex", 0);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUserCollection(Context context) {
        Intent intent = new Intent(context, UserCollectionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Handles the "comment" host, and only "/show" or "/show/" acts. The comments screen opens in
     * detail mode: "resId" fills "dealId" (and also "spId" when type is "sp"), and "id" fills
     * "commentId". Absent query values leave their extras out.
     */
    private static void handleCommentUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        if (uri.getPath() != null && Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
            String type = uri.getQueryParameter("type");
            Intent intent = DeepLinkRouter.buildCommentsIntent(context, type);
            String dealId = uri.getQueryParameter("resId");
            if (dealId != null) {
                intent.putExtra("dealId", dealId);
                if ("sp".equals(type)) {
                    intent.putExtra("spId", dealId);
                }
            }
            String commentId = uri.getQueryParameter("id");
            if (commentId != null) {
                intent.putExtra("commentId", commentId);
            }
            intent.putExtra("isDetail", true);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Handles the "charts" host. Every recognised path opens RankHomeAct, and only the start tab
     * differs. "/main" and "/deal" use the default tab and "/product" uses tab 1. "/trending",
     * "/post", "/guide" and "/hotcomment" ask for tabs 2, 3, 4 and 5 only when their feature flag
     * or channel check allows; otherwise the default tab shows. Any other path opens nothing.
     */
    public static void handleChartsUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        if (Pattern.compile("/main/?").matcher(uri.getPath()).matches() || Pattern.compile("/deal/?").matcher(uri
                .getPath()).matches()) {
            Intent intent = new Intent(context, RankHomeAct.class);
            context.startActivity(intent);
        } else if (Pattern.compile("/trending/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, RankHomeAct.class);
            if (FeatureFlags.dealTrendingEnabled) {
                intent.putExtra("key.tab.index", 2);
            }
            context.startActivity(intent);
        } else if (Pattern.compile("/product/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, RankHomeAct.class);
            intent.putExtra("key.tab.index", 1);
            context.startActivity(intent);
        } else if (Pattern.compile("/post/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, RankHomeAct.class);
            if (FeatureFlags.contentRankEnabled || FeatureFlags.contentRankAltEnabled) {
                intent.putExtra("key.tab.index", 3);
            }
            context.startActivity(intent);
        } else if (Pattern.compile("/guide/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, RankHomeAct.class);
            if (FeatureFlags.contentRankEnabled || FeatureFlags.contentRankAltEnabled) {
                intent.putExtra("key.tab.index", 4);
            }
            context.startActivity(intent);
        } else if (Pattern.compile("/hotcomment/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, RankHomeAct.class);
            if (ChannelUtils.isBelvonorChannel(context)) {
                intent.putExtra("key.tab.index", 5);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Handles the "hotcomments" host: "/show" opens the rank screen on its hot-comments tab
     * through openHotComments.
     */
    private static void handleHotCommentsUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        if (uri.getPath() != null && Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
            openHotComments(context);
        }
    }

    /**
     * Handles the "coupon" host. "/home", a path with no segments, or an empty path opens the
     * prize list. Otherwise the first path segment must parse as an int, and that prize opens.
     */
    public static void handleCouponUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        if (Pattern.compile("/home/?").matcher(path).matches()) {
            Intent intent = new Intent(context, PrizeActivity.class);
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(path)) {
            try {
                // Example: "/123" splits to ["", "123"], so id 123 opens PrizeInfoActivity. "/"
                // splits to an empty array and falls to the list. "/abc" throws
                // NumberFormatException, which is printed, and nothing opens.
                String[] pathSegments = path.split("/");
                if (pathSegments.length > 1) {
                    int shopId = Integer.parseInt(pathSegments[1]);
                    Intent intent = new Intent(context, PrizeInfoActivity.class);
                    intent.putExtra("id", shopId);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, PrizeActivity.class);
                    context.startActivity(intent);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(context, PrizeActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * Handles the "deal" host. "/show" takes the id from the "id" query, and any other path
     * starting with "/" takes its last segment, so "/98765" gives "98765". An empty id opens
     * nothing; otherwise openDealById gets the caller's extras and passthrough object.
     */
    private static void handleDealUri(Context context, Uri uri, Bundle extras, Object passthroughData) {
        if (uri == null) {
            return;
        }
        String dealId = null;

        if (Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
            dealId = uri.getQueryParameter("id");
        } else if (!TextUtils.isEmpty(uri.getPath()) && uri.getPath().startsWith("/")) {
            String path = uri.getPath();
            dealId = path.substring(path.lastIndexOf("/") + 1);
        }

        if (!TextUtils.isEmpty(dealId)) {
            DeepLinkRouter.openDealById(context, dealId, extras, null, passthroughData);
        }
    }

    /**
     * Handles the "deals" host. "/category" with an "id" query opens that category's deal list,
     * and "/store" with an "id" opens the store's deal list. A missing id or any other path does
     * nothing.
     */
    public static void handleDealsUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        if (Pattern.compile("/category/?").matcher(uri.getPath()).matches()) {
            String catId = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(catId)) {
                Intent intent = new Intent(context, DealListAct.class);
                intent.putExtra("id", catId);
                context.startActivity(intent);
            }
        } else if (Pattern.compile("/store/?").matcher(uri.getPath()).matches()) {
            String storeId = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(storeId)) {
                Intent intent = new Intent(context, StoreDealList.class);
                intent.putExtra("storeid", storeId);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Shared start of the new-post flow. It packs the optional compose params, passthrough Bundle
     * and request source key into one Bundle, sets "action_from" to "new_post", and opens the
     * photo wall allowing afterSelectingPhotos picks.
     */
    private static void startPostCompose(Context context, PostComposeParams composeParams, Bundle bundle,
                                         String requestSourceKey, int afterSelectingPhotos) {
        Bundle config = new Bundle();
        if (composeParams != null) {
            config.putSerializable("flagtagintent", composeParams);
        }
        if (bundle != null) {
            config.putBundle("key_passthrough_data", bundle);
        }
        if (requestSourceKey != null) {
            config.putString("bc.request.src.key", requestSourceKey);
        }
        config.putString("action_from", "new_post");
        // Zero width, height and ratio keep launchPhotoWall from adding crop extras. When the
        // Context is an Activity, request code -1 goes to startActivityForResult, and Android
        // treats a negative code as not expecting a result.
        DeepLinkRouter.launchPhotoWall(context, afterSelectingPhotos, 0, 0, 0.0f, false, config, -1);
    }

    /**
     * Handles the "baoliao" host. A "/main" prefix opens the disclosure home, and "/user" opens
     * the signed-in user's disclosure list or login. "/show" opens the disclosure detail for the
     * "id" query, and "/post" opens the disclosure editor or login.
     */
    public static void handleBaoliaoUri(Context context, Uri uri, Bundle extras) {
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        if (path.startsWith("/main")) {
            Intent intent = new Intent(context, DisclosureMainActivity.class);
            context.startActivity(intent);
        } else if (Pattern.compile("/user/?").matcher(path).matches()) {
            if (UserSessionHelper.isLoggedIn()) {
                Intent intent = new Intent(context, UserReleaseActivity.class);
                intent.putExtra("current_page", "page_disclosure");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        } else if (Pattern.compile("/show/?").matcher(path).matches()) {
            String dealId = uri.getQueryParameter("id");
            DeepLinkRouter.openDisclosureDetail(context, dealId);
        } else if (Pattern.compile("/post/?").matcher(path).matches()) {
            if (UserSessionHelper.isLoggedIn()) {
                // The editor is started for result with request code 30000, which needs the
                // Context to be an Activity.
                Intent intent = new Intent(context, EditDisclosureActivity.class);
                intent.putExtra("mActionFrom", "0");
                ((Activity) context).startActivityForResult(intent, 30000);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Routes a link on the app's own web host through an ordered chain of path matchers and
     * returns true as soon as one starts a screen. The order decides overlaps:
     * "/localdeals/event/12.html" would also fit the deal-id pattern of handleDealId, but
     * handleLocalDeals runs first and opens the event. Other hosts, unclaimed paths and any thrown
     * exception give false, leaving the caller to choose a fallback such as a web page.
     */
    public static boolean routeUri(Context context, String url, Bundle bundle, String requestSourceKey,
                                   Object passthroughData) {
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                // Only handleGuidePath receives this trimmed path; the other matchers parse the
                // URL again themselves. A null path makes trim throw, and the catch returns false.
                String path = uri.getPath().trim();
                if (handleLocalDeals(context, url)) {
                    return true;
                } else if (handleDealId(url, context, bundle, requestSourceKey, passthroughData)) {
                    return true;
                } else if (handleBaoliaoPath(url, context)) {
                    return true;
                } else if (handleGuidePost(url, context)) {
                    return true;
                } else if (handlePribeNexPostUri(context, url, passthroughData)) {
                    return true;
                } else if (handleGuidePath(context, path, passthroughData)) {
                    return true;
                } else if (handleRecommendUri(context, url)) {
                    return true;
                } else if (handleTagUri(context, url)) {
                    return true;
                } else if (handleIntegralGoods(context, url)) {
                    return true;
                } else if (handleRewardCenter(context, url)) {
                    return true;
                } else if (handleProductReviews(context, url)) {
                    return true;
                } else if (handleHashtag(context, url)) {
                    return true;
                } else if (handleProductPath(context, url)) {
                    return true;
                } else if (handleCreditCardUri(context, url)) {
                    return true;
                } else if (handleHaitaoUri(context, url)) {
                    return true;
                } else if (handlePopularDeals(context, url)) {
                    return true;
                } else if (handleStores(context, url)) {
                    return true;
                } else if (handleHotCommentsPath(context, url)) {
                    return true;
                } else if (handleUserProfilePath(context, url)) {
                    return true;
                } else if (handleMainTabsPath(context, url)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens PersonalBetaActivity; routeSchemeScheme reaches it from the "recommend" host with path
     * "/deal-list".
     */
    public static void openPersonalBeta(Context context) {
        Intent i = new Intent();
        i.setClass(context, PersonalBetaActivity.class);
        context.startActivity(i);
    }

    /**
     * Handles the "evaluation" host, but only for Contexts that pass one of two ChannelUtils
     * channel checks. A path starting with "/report_index" opens the report index, and other paths
     * do nothing. A null path makes startsWith throw, which routeSchemeScheme catches.
     */
    private static void handleEvaluationLink(Context context, AdScheme linkParams, Bundle bundle) {
        if (!ChannelUtils.isBelvonorChannel(context) && !ChannelUtils.isCaChannel(context)) {
            return;
        }

        if (linkParams == null) {
            return;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(linkParams.scheme);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        uri.getQuery();
        if (path.startsWith("/report_index")) {
            context.startActivity(new Intent(context, EvaluationReportIndexActivity.class));
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is needed. The number is appended to "tel:" as given.
     */
    public static void dialPhone(String phone, Context context) {
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(phoneIntent);
    }

    /**
     * Handles the "redeem" and "reward-center" hosts. The three path tests are separate ifs, but
     * the patterns exclude each other, so at most one screen opens: "/show" with an "id", "/open"
     * with a "url", or "/home" for the store start page.
     */
    public static void handleRedeemUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        if (Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
            String id = uri.getQueryParameter("id");
            Intent intent = new Intent(context, WapStoreAct.class);
            intent.putExtra("id", id);
            context.startActivity(intent);

        }

        if (Pattern.compile("/open/?").matcher(uri.getPath()).matches()) {
            String url = uri.getQueryParameter("url");
            Intent intent = new Intent(context, WapStoreAct.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
        if (Pattern.compile("/home/?").matcher(uri.getPath()).matches()) {
            openWapStore(context);

        }
    }

    /**
     * Like dialPhone, but the caller passes the whole URI, so it must already carry its "tel:"
     * scheme.
     */
    public static void dialUri(String uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Handles the "guide" host; tests run in order and the first fitting one acts. A "/main"
     * prefix opens the guide list with every query pair as a String filter, while "/show" and
     * "/<digits>" open a guide by id. Exactly "/post" opens the article editor or login, and
     * "/category" or "/category/<digits>" goes to handleCategoryUri.
     */
    public static void handleGuideUri(Context context, Uri uri, Bundle bundle, Object passthroughData) {
        if (uri == null) {
            return;
        }
        String path = uri.getPath();

        if (path.startsWith("/main")) {
            Bundle filteredIntent = new Bundle();
            try {
                // Example: "/main?source_id=7&sort=hot" becomes a Bundle with source_id "7" and
                // sort "hot" for ShoppingGuidePagerActivity; a failure while reading the query is
                // printed and the guide list still opens.
                Set<String> keys = uri.getQueryParameterNames();
                for (String key : keys) {
                    if (!TextUtils.isEmpty(key)) {
                        filteredIntent.putString(key, uri.getQueryParameter(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            openShoppingGuide(context, filteredIntent);
        } else if (Pattern.compile("/show/?").matcher(path).matches()) {
            String dealId = uri.getQueryParameter("id");
            // A guide the caller already holds (not a post) with the same id is opened as an
            // object, so it gets cached; otherwise only the id is sent.
            if (passthroughData instanceof PribeNex) {
                PribeNex echoPribeNexData = (PribeNex) passthroughData;
                if (!echoPribeNexData.isPost() && TextUtils.equals(dealId, echoPribeNexData.getId())) {
                    openPribeNex(context, echoPribeNexData, null, bundle);
                    return;
                }
            }
            DeepLinkRouter.openGuideDetail(context, dealId, bundle);
        } else if (TextUtils.equals(path, "/post")) {
            if (UserSessionHelper.isLoggedIn()) {
                Intent intent = new Intent(context, EditArticleActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        } else if (Pattern.compile("/[\\d]+").matcher(path).matches()) {
            // The substring after the first "/" strips the leading slash, so "/123" gives "123".
            String dealId = path.substring(path.indexOf("/") + 1);
            if (passthroughData instanceof PribeNex) {
                PribeNex echoPribeNexData = (PribeNex) passthroughData;
                if (!echoPribeNexData.isPost() && TextUtils.equals(dealId, echoPribeNexData.getId())) {
                    openPribeNex(context, echoPribeNexData, null, bundle);
                    return;
                }
            }
            DeepLinkRouter.openGuideDetail(context, dealId, bundle);
        } else if (Pattern.compile("/category(/[\\d]+)?").matcher(path).matches()) {
            handleCategoryUri(context, uri);
        }
    }

    /**
     * Resolves a link first through the full routeLink chain and, only when that declines, as a
     * "/tag" path with an optional "/cn" or "/en" prefix. After decoding, "/tag/shoes" splits into
     * three parts and opens the tag named "shoes". "/tag/topic/88" splits into four and opens tag
     * 88 of type "topic". Other lengths return false.
     */
    public static boolean handleTagPath(Context context, String url, Bundle bundle) {
        if (routeLinkWithBundle(context, url, bundle)) {
            return true;
        }
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String originPath = uri.getPath().trim();
                if (originPath.startsWith("/tag") || originPath.startsWith("/cn/tag") || originPath.startsWith("/en/tag")) {
                    // URLDecoder turns percent escapes into characters and "+" into a space before
                    // the path is split.
                    String path = URLDecoder.decode(originPath, "utf-8");
                    String[] paths = path.split("/");
                    String tagName = paths[paths.length - 1];
                    if (paths.length == 3) {
                        openTagByName(context, tagName);
                        return true;
                    } else if (paths.length == 4) {
                        String type = paths[2];
                        openTagById(context, type, tagName);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handles the "home" host: "/me" selects tab 4 and any other path selects tab 0. When the
     * Context's class name is exactly MainActivity's, it switches tab in place. A subclass or any
     * other Context starts MainActivity with the index instead.
     */
    public static void handleHomeUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        int index = 0;
        if (uri.getPath() != null && Pattern.compile("/me/?").matcher(uri.getPath())
                .matches()) {
            index = 4;
        }
        if (context.getClass().getName().equals(MainActivity.class.getName())) {
            ((MainActivity) context).selectTab(index);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("index", index);
            context.startActivity(intent);
        }

    }

    /**
     * Opens a feed item by kind. A post opens PribeNexDetailsActivity under "pribenexId", with
     * collectionId as "type" when given; anything else opens GuideDetailActivity under "guideid".
     * The object is put into WeakObjectCache under "pribenex_detail" or "guide_detail" before
     * startActivity, so it is already there when the screen is created. The optional Bundle is
     * merged last.
     */
    public static void openPribeNex(@NonNull Context context, @NonNull PribeNex pribeNex, @Nullable String collectionId,
                                    @Nullable Bundle bundle) {
        Intent intent = new Intent();
        if (pribeNex.isPost()) {
            intent.setClass(context, PribeNexDetailsActivity.class);
            intent.putExtra("pribenexId", pribeNex.getId());
            if (collectionId != null) {
                intent.putExtra("type", collectionId);
            }
            WeakObjectCache.getInstance().put("pribenex_detail", pribeNex);
        } else {
            intent.setClass(context, GuideDetailActivity.class);
            intent.putExtra("guideid", pribeNex.getId());
            WeakObjectCache.getInstance().put("guide_detail", pribeNex);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Handles the "local" host with a long chain of path patterns, and the first match acts.
     * Unmatched paths that are not a city slug do nothing. Several branches require query values
     * and return quietly when they are missing.
     */
    public static void handleLocalUri(Context context, Uri uri, Bundle bundle) {
        if (uri == null) {
            return;
        }
        if (Pattern.compile("/main/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, LocalHomeActivity.class);
            context.startActivity(intent);
        } else if (Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
            String dealId = uri.getQueryParameter("id");
            openLocalDetail(context, dealId, bundle);
        } else if (uri.getPath().startsWith("/feed")) {
            // Feed paths need a selected city with an id; without one nothing opens. The last
            // segment picks the screen: "category" and "scene" open the category screen with the
            // "id" query as category or scene id. Any other segment is a tab name for
            // openLocalTabs, so "/feed/new" opens the tabs list in view type 1.
            try {
                CityInfo cityInfo = SharedSettings.getSelectedCityFromContext(context);
                String path = uri.getPath();
                if (cityInfo == null || TextUtils.isEmpty(cityInfo.getId())) {
                    return;
                }
                String cityId = cityInfo.getId();
                path = URLDecoder.decode(path, "utf-8");
                String[] paths = path.split("/");
                String id = paths[paths.length - 1];
                if ("category".equals(id) || "scene".equals(id)) {
                    Intent intent = new Intent(context, LocalCategoryActivity.class);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("mCityName", cityInfo.getUrl());
                    if ("category".equals(id)) {
                        intent.putExtra("isScenceList", false);
                        intent.putExtra("categoryId", uri.getQueryParameter("id"));
                    } else if ("scene".equals(id)) {
                        intent.putExtra("isScenceList", true);
                        intent.putExtra("scenceId", uri.getQueryParameter("id"));
                    }
                    // The caller's Bundle is merged only when it has entries.
                    if (bundle != null && bundle.size() > 0) {
                        intent.putExtras(bundle);
                    }
                    context.startActivity(intent);
                } else {
                    DeepLinkRouter.openLocalTabs(context, cityId, cityInfo.getUrl(), id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Pattern.compile("/business/show/?").matcher(uri.getPath()).matches()) {
            String businessId = uri.getQueryParameter("id");
            String visibility = uri.getQueryParameter("visibility");
            Intent intent = new Intent(context, BusinessDetailActivity.class);
            intent.putExtra("businessId", businessId);
            if (!TextUtils.isEmpty(visibility)) {
                intent.putExtra("visibility", visibility);
            }
            context.startActivity(intent);
        } else if (Pattern.compile("/event/?").matcher(uri.getPath()).matches()) {
            String eventId = uri.getQueryParameter("id");
            DeepLinkRouter.openEventDetail(context, eventId);

        } else if (Pattern.compile("/CityId/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, LocalHomeActivity.class);
            context.startActivity(intent);
        } else if (Pattern.compile("/voucher/show/?").matcher(uri.getPath()).matches()) {
            String businessId = uri.getQueryParameter("bid");
            String goodsId = uri.getQueryParameter("goodsId");
            String voucherType = uri.getQueryParameter("type");
            // The voucher type defaults to 3 and keeps that value when the "type" query is absent
            // or not an integer.
            int type = 3;
            if (!TextUtils.isEmpty(voucherType)) {
                try {
                    type = Integer.parseInt(voucherType);
                } catch (Exception e) {
                }
            }

            Intent intent = new Intent(context, VoucherMainDetailActivity.class);
            intent.putExtra("businessId", businessId);
            intent.putExtra("mVoucherId", goodsId);
            intent.putExtra("type", type);
            context.startActivity(intent);
        } else if (Pattern.compile("/voucher/my/?").matcher(uri.getPath()).matches()) {
            String url = SharedSettings.getVoucherCenter(context);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(context, WapStoreAct.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if (Pattern.compile("/dish/main/?").matcher(uri.getPath()).matches()) {

            String businessId = uri.getQueryParameter("businessId");
            if (TextUtils.isEmpty(businessId)) {
                return;
            }
            RecommendationListActivity.startDishList(context, businessId);
        } else if (Pattern.compile("/dish/show/?").matcher(uri.getPath()).matches()) {
            String dishId = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(dishId)) {
                return;
            }
            Intent intent = new Intent(context, RecommendationDetailActivity.class);
            intent.putExtra("id", dishId);
            context.startActivity(intent);
        } else if (Pattern.compile("/business/dish/add/?").matcher(uri.getPath()).matches()) {
            String businessId = uri.getQueryParameter("businessId");
            if (TextUtils.isEmpty(businessId)) {
                return;
            }
            // Both SelectRecommendationActivity starters take an Activity, so this branch needs
            // the Context to be one.
            if (bundle != null) {
                SelectRecommendationActivity.startWithExtras((Activity) context, businessId, bundle);
            } else {
                SelectRecommendationActivity.startFromActivity((Activity) context, businessId);
            }
        } else if (Pattern.compile("/dish/addImage/?").matcher(uri.getPath()).matches()) {
            // -1 marks an id that did not parse, and both values must parse. If only the business
            // id parses, the dish id stays -1 and nothing opens.
            int businessId = -1;
            int dishId = -1;
            try {
                String businessIdStr = uri.getQueryParameter("businessId");
                String dishIdStr = uri.getQueryParameter("dishId");
                if (TextUtils.isEmpty(businessIdStr) || TextUtils.isEmpty(dishIdStr)) {
                    return;
                }
                businessId = Integer.parseInt(businessIdStr);
                dishId = Integer.parseInt(dishIdStr);
            } catch (Exception e) {
            }

            if (businessId != -1 && dishId != -1) {
                // The ids are stored in the DishImageUploader singleton before the picker opens.
                // The picker request itself (up to 10 photos, action "dishEdit", request code
                // 8003) carries no ids.
                DishImageUploader.getInstance().setBusinessAndDishIds(businessId, dishId);
                DeepLinkRouter.launchPhotoPickerFromAction(context, 10, "dishEdit", 8003);
            }
        } else if (Pattern.compile("/channel/main?").matcher(uri.getPath()).matches()) {
            String type = uri.getQueryParameter("type");

            String cityId = uri.getQueryParameter("cityId");
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(cityId)) {
                return;
            }

            if (ReportStyleUtil.isMedicalType(type)) {
                MedicalChannelActivity.launch(context, cityId, type);
            } else if (ReportStyleUtil.isLawyerEstateType(type)) {
                LawyerEstateChannelActivity.start(context, cityId, type);
            }
        } else if (Pattern.compile("/channel/subcategory?").matcher(uri.getPath()).matches()) {
            String type = uri.getQueryParameter("type");
            String cityId = uri.getQueryParameter("cityId");
            String topCategoryId = uri.getQueryParameter("topCategoryId");

            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(topCategoryId)) {
                return;
            }

            // subCategoryId and tagId are optional and are passed as they are, possibly null.
            GeneralChannelActivity.startMedicalTag(context, type, cityId, topCategoryId,
                    uri.getQueryParameter("subCategoryId"), uri.getQueryParameter("tagId"));
        } else if (Pattern.compile("/business/member?").matcher(uri.getPath()).matches()) {
            String id = uri.getQueryParameter("id");

            if (TextUtils.isEmpty(id)) {
                return;
            }
            LawyerIntroductionActivity.start(context, id);
        } else {
            String path = uri.getPath();
            // Any other path of at least two characters that starts and ends with a letter or
            // digit, such as "/abc-def", is treated as a city slug.
            if (Pattern.compile("/[A-Za-z0-9]([\\w]+[-]?)*[A-Za-z0-9]").matcher(path).matches()) {
                String cityurl = path.substring(1, path.length());
                CityInfo cityInfo = null;
                // Looks the slug up in the cached city list. The loop does not stop early, so with
                // duplicate URLs the last match wins. Without a match, or with an empty cache, the
                // local home opens with no city id.
                ArrayList<CityInfo> cacheLocalHome = CityCacheManager.getInstance(context).getCities();
                if (cacheLocalHome != null && cacheLocalHome.size() > 0) {
                    for (int i = 0; i < cacheLocalHome.size(); i++) {
                        if (cityurl.equals(cacheLocalHome.get(i).getUrl())) {
                            cityInfo = cacheLocalHome.get(i);
                        }
                    }
                }
                if (cityInfo != null) {
                    if ("opened".equals(cityInfo.getStatus())) {
                        DeepLinkRouter.openLocalHome(context, cityInfo.getId());
                    } else {
                        DeepLinkRouter.openLocalHome(context, cityInfo.getId());
                    }
                } else {
                    Intent intent = new Intent(context, LocalHomeActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds a stub PribeNex that holds only the id and content type. Its isPost() then picks the
     * target screen in openPribeNex, and the stub is what gets cached.
     */
    public static void openPribeNexById(@NonNull Context context, @NonNull String pribeNexId,
                                        String contentType, @Nullable Bundle bundle) {
        PribeNex pribeNex = new PribeNex();
        pribeNex.setId(pribeNexId);
        pribeNex.contentType = contentType;
        openPribeNex(context, pribeNex, null, bundle);
    }

    /**
     * Handles the "message" host. "/subscription", "/activity" and "/message" select child pages
     * 0, 1 and 2 of main tab 3, switching in place when the Context is exactly MainActivity.
     * Otherwise MainActivity starts with "index" and "childIndex". When PushUtils allows it, the
     * link's nested "scheme" query is also sent, wrapped in a SchemeInfo.
     */
    public static void handleMessageUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        if (Pattern.compile("/subscription/?").matcher(uri.getPath()).matches()) {
            // Only the subscription page forwards "subCondId", and only when it is non-empty.
            String id = uri.getQueryParameter("subCondId");
            if (context.getClass().getName().equals(MainActivity.class.getName())) {
                ((MainActivity) context).navigateTo(3, 0, id);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                if (!TextUtils.isEmpty(id)) {
                    intent.putExtra("subCondId", id);
                }
                intent.putExtra("index", 3);
                intent.putExtra("childIndex", 0);
                if (PushUtils.shouldForwardScheme(context)) {
                    SchemeInfo schemeInfo = new SchemeInfo();
                    schemeInfo.scheme = uri.getQueryParameter("scheme");
                    intent.putExtra("scheme", schemeInfo);
                }
                context.startActivity(intent);
            }
        } else if (Pattern.compile("/activity/?").matcher(uri.getPath()).matches()) {
            if (context.getClass().getName().equals(MainActivity.class.getName())) {
                ((MainActivity) context).navigateToTab(3, 1);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("index", 3);
                intent.putExtra("childIndex", 1);

                if (PushUtils.shouldForwardScheme(context)) {
                    SchemeInfo schemeInfo = new SchemeInfo();
                    schemeInfo.scheme = uri.getQueryParameter("scheme");
                    intent.putExtra("scheme", schemeInfo);
                }
                context.startActivity(intent);
            }
        } else if (Pattern.compile("/message/?").matcher(uri.getPath()).matches()) {
            if (context.getClass().getName().equals(MainActivity.class.getName())) {
                ((MainActivity) context).navigateToTab(3, 2);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("index", 3);
                intent.putExtra("childIndex", 2);

                if (PushUtils.shouldForwardScheme(context)) {
                    SchemeInfo schemeInfo = new SchemeInfo();
                    schemeInfo.scheme = uri.getQueryParameter("scheme");
                    intent.putExtra("scheme", schemeInfo);
                }
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens the photo picker. Width, height, ratio and crop flag are sent only when at least one
     * size value is positive, so a plain picker gets none of them. Passthrough extras are merged
     * after "pickNum" and can replace it. From an Activity the picker is started for a result;
     * from any other Context it is started plainly, without the task flag, and no result returns.
     */
    private static void launchPhotoWall(Context context, int maxSelected, int outputWidth, int outputHeight,
                                        float expectedOutputRatio, boolean cropUi, Bundle passthrough, int requestCode) {
        Intent intent = new Intent(context, PhotoWallActivityWrapper.class);
        if (outputWidth > 0 || outputHeight > 0 || expectedOutputRatio > 0) {
            intent.putExtra("extra_pic_width", outputWidth);
            intent.putExtra("extra_pic_height", outputHeight);
            intent.putExtra("extra_pic_ratio", expectedOutputRatio);
            intent.putExtra("extra_show_crop_ui", cropUi);
        }
        intent.putExtra("pickNum", maxSelected);
        if (passthrough != null) {
            intent.putExtras(passthrough);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Handles the "pribenex" host. It first turns the optional "params" JSON into a Bundle, then
     * dispatches on the path. The paths cover compose and edit screens, main and nearby tabs, tag
     * and topic lists, and nearby convergence; anything else is taken as a post id. Exceptions
     * outside the JSON parsing reach routeSchemeScheme's catch.
     */
    private static void handlePribeNexLink(Context context, AdScheme linkParams, Bundle bundle,
                                           Object passthroughData) {
        if (linkParams == null) {
            return;
        }

        Uri uri = null;
        try {
            uri = Uri.parse(linkParams.scheme);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uri == null) {
            return;
        }

        String path = uri.getPath();
        String query = uri.getQuery();
        String dealId = uri.getQueryParameter("id");
        Bundle bundleFromJson = null;

        // extra parameters may come as a JSON object in "params"
        String jsonStr = uri.getQueryParameter("params");
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            // The Bundle exists as soon as "params" is non-empty. So even when the JSON fails to
            // parse, an empty Bundle is still sent as passthrough data, while jsonObject stays
            // null.
            bundleFromJson = new Bundle();
            try {
                jsonObject = new JSONObject(jsonStr);
                // Each value is copied with the put that matches its runtime type; org.json
                // produces String, Integer, Long, Double and Boolean for plain values. Nested
                // objects, arrays and JSON null match none of the branches and are left out. A
                // failing key is printed without stopping the loop.
                for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    Object object = jsonObject.get(key);
                    try {
                        if (object instanceof Character) {
                            bundleFromJson.putChar(key, (Character) jsonObject.get(key));
                        } else if (object instanceof String) {
                            bundleFromJson.putString(key, (String) jsonObject.get(key));
                        } else if (object instanceof Long) {
                            bundleFromJson.putLong(key, (Long) jsonObject.get(key));
                        } else if (object instanceof Float) {
                            bundleFromJson.putFloat(key, (Float) jsonObject.get(key));
                        } else if (object instanceof Double) {
                            bundleFromJson.putDouble(key, (Double) jsonObject.get(key));
                        } else if (object instanceof Integer) {
                            bundleFromJson.putInt(key, (Integer) jsonObject.get(key));
                        } else if (object instanceof Boolean) {
                            bundleFromJson.putBoolean(key, (Boolean) jsonObject.get(key));
                        } else if (object instanceof Serializable) {
                            bundleFromJson.putSerializable(key, (Serializable) jsonObject.get(key));
                        } else if (object instanceof Parcelable) {
                            bundleFromJson.putParcelable(key, (Parcelable) jsonObject.get(key));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Prefix tests run from the most specific down. "/compose/article/new",
        // "/compose/article/edit", "/compose/post/new" and "/compose/post/edit" come before the
        // bare "/compose" prefix, which would otherwise take them all.
        if (path.startsWith("/compose/article/new")) {
            Intent intent = new Intent(context, EditArticleActivity.class);
            intent.putExtra("articleFrom", 1);
            intent.putExtra("isPreview", false);
            // A "publicTestId" in the JSON is also copied as a top-level String extra, besides
            // riding inside the passthrough Bundle.
            if (jsonObject != null && jsonObject.has("publicTestId")) {
                intent.putExtra("publicTestId", jsonObject.optString("publicTestId"));
            }
            if (bundleFromJson != null) {
                intent.putExtra("key_passthrough_data", bundleFromJson);
            }
            String requestSrcKey = linkParams.bcReqSrcKey;
            if (requestSrcKey != null) {
                intent.putExtra("bc.request.src.key", requestSrcKey);
            }
            context.startActivity(intent);
        } else if (path.startsWith("/compose/article/edit")) {
            Intent intent = new Intent(context, EditArticleActivity.class);
            intent.putExtra("articleFrom", 1);
            intent.putExtra("isPreview", false);
            if (!TextUtils.isEmpty(dealId)) {
                intent.putExtra("articleId", dealId);
            }
            if (jsonObject != null && jsonObject.has("publicTestId")) {
                intent.putExtra("publicTestId", jsonObject.optString("publicTestId"));
            }
            if (bundleFromJson != null) {
                intent.putExtra("key_passthrough_data", bundleFromJson);
            }
            String requestSrcKey = linkParams.bcReqSrcKey;
            if (requestSrcKey != null) {
                intent.putExtra("bc.request.src.key", requestSrcKey);
            }
            context.startActivity(intent);
        } else if (path.startsWith("/compose/post/new")) {
            PostComposeParams params = new PostComposeParams();
            params.isfrist = true;

            // This branch opens the composer without a login check; only the generic "/compose"
            // branch below sends logged-out users to login.
            DeepLinkRouter.openPostCompose(context, params, bundleFromJson, linkParams.bcReqSrcKey);
        } else if (path.startsWith("/compose/post/edit")) {
            // The edit path takes the post id from the "id" query.
            DeepLinkRouter.openPostEdit(context, dealId, bundleFromJson);

        } else if (path.startsWith("/compose")) {
            PostComposeParams params = new PostComposeParams();
            params.isfrist = true;

            if (UserSessionHelper.isLoggedIn()) {
                DeepLinkRouter.openPostCompose(context, params, bundleFromJson, linkParams.bcReqSrcKey);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        } else if (path.startsWith("/main")) {
            // Exactly "/main/nearby" opens the nearby screen; any other "/main" path selects the
            // feed tab of MainActivity.
            if (Pattern.compile("/main/nearby").matcher(path).matches()) {
                DeepLinkRouter.openPribeNexNearby(context);
            } else {
                DeepLinkRouter.openPribeNexTab(context);
            }
        } else if (Pattern.compile("/category/recommend").matcher(path).matches()) {
            DeepLinkRouter.openRecommendCategory(context);
        } else if (Pattern.compile("/latestpost/?").matcher(path).matches()) {
            Intent intent = new Intent(context, PribeNexTabActivity.class);
            intent.putExtra("type", "new");
            context.startActivity(intent);
        } else if (Pattern.compile("/post/show/?").matcher(path).matches() && query != null) {
            if (passthroughData instanceof PribeNex) {
                PribeNex echoPribeNexData = (PribeNex) passthroughData;
                if (echoPribeNexData.isPost() && TextUtils.equals(dealId, echoPribeNexData.getId())) {
                    DeepLinkRouter.openPribeNexDefault(context, echoPribeNexData, null);
                    return;
                }
            }
            DeepLinkRouter.openPribeNexDetail(context, dealId, bundle);
        } else if (Pattern.compile("/tag/?").matcher(path).matches() && query != null) {
            String text = uri.getQueryParameter("text");
            if (!TextUtils.isEmpty(text)) {
                try {
                    // The "text" value is decoded once more with URLDecoder; if the charset were
                    // unsupported, the text would stay as read.
                    text = URLDecoder.decode(text, "utf-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
            String tagId = uri.getQueryParameter("id");
            String type = uri.getQueryParameter("type");
            // Both "id" and "type" together select a tag by id; otherwise the name is used. An
            // empty name makes openTagDetail throw IllegalArgumentException, which
            // routeSchemeScheme catches.
            if (!TextUtils.isEmpty(tagId) && !TextUtils.isEmpty(type)) {
                DeepLinkRouter.openTagById(context, type, tagId);
            } else {
                DeepLinkRouter.openTagByName(context, text);
            }
        } else if (Pattern.compile("/recommendedpost/?").matcher(path).matches()) {
            Intent intent = new Intent(context, PribeNexListActivity.class);
            intent.putExtra("type", "recommend");
            context.startActivity(intent);
        } else if (Pattern.compile("/topic/?").matcher(path).matches()) {
            DeepLinkRouter.openPribeNexTab(context);
        } else if (Pattern.compile("/hottags/?").matcher(path).matches()) {
            Intent intent = new Intent(context, TagListActivity.class);
            try {
                // Every query pair is forwarded as a String extra to the hot-tags list.
                Set<String> keys = uri.getQueryParameterNames();
                if (keys != null) {
                    for (String key : keys) {
                        if (!TextUtils.isEmpty(key)) {
                            intent.putExtra(key, uri.getQueryParameter(key));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            context.startActivity(intent);
        } else if (Pattern.compile("/hotactivities/?").matcher(path).matches()) {
            Intent intent = new Intent(context, TopicListActivity.class);
            intent.putExtra("type", 1);
            context.startActivity(intent);
        } else if (path.startsWith("/nearby/converge")) {
            // The raw "params" string, not the Bundle, is parsed here as a location.
            handleNearbyConverge(context, uri.getQueryParameter("contentType"), jsonStr);
        } else {
            // Everything after the first "/" is the post id, so "/12345" gives "12345". A held
            // post with that id is reused, as in the "/post/show" branch.
            String pribeNexId = path.substring(path.indexOf("/") + 1);
            if (passthroughData instanceof PribeNex) {
                PribeNex echoPribeNexData = (PribeNex) passthroughData;
                if (echoPribeNexData.isPost() && TextUtils.equals(pribeNexId, echoPribeNexData.getId())) {
                    DeepLinkRouter.openPribeNexDefault(context, echoPribeNexData, null);
                    return;
                }
            }
            DeepLinkRouter.openPribeNexDetail(context, pribeNexId, bundle);
        }

    }

    /**
     * Opens a plain picker for up to maxSelected photos; "action_from" is sent only for a
     * non-empty actionFrom.
     */
    public static void launchPhotoPickerFromAction(Context context, int maxSelected,
                                                   @Nullable String actionFrom, int requestCode) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(actionFrom)) {
            bundle = new Bundle();
            bundle.putString("action_from", actionFrom);
        }
        launchPhotoWall(context, maxSelected, 0, 0, 0.0f, false,
                bundle, requestCode);
    }

    /**
     * Adds the task flag for non-Activity Contexts to the Intent from buildShoppingGuideIntent,
     * then starts it.
     */
    public static void openShoppingGuide(Context context, Bundle shoppingGuideFilter) {
        Intent intent = buildShoppingGuideIntent(context, shoppingGuideFilter);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Handles the "user" host. "/show" opens a profile, "/followers" the fans list, and "/main"
     * main tab 4. "/articles", "/baoliao" and "/publish..." open the user's releases on a chosen
     * page. "/invited/index" and "/invited/task" open the invite screens when SharedSettings
     * enables invites.
     */
    private static void handleUserUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        if (uri.getPath() != null && Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
            if (uri.getQuery() != null) {
                String userId = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(userId)) {
                    // Every query pair, "id" included, is copied as a String into the Bundle that
                    // openUserProfile merges into its Intent.
                    Set<String> set = uri.getQueryParameterNames();
                    Bundle param = new Bundle();
                    Iterator<String> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = uri.getQueryParameter(key);
                        param.putString(key, value);
                    }
                    DeepLinkRouter.openUserProfile(context, userId, param);
                }
            }
        } else if (Pattern.compile("/followers/?").matcher(uri.getPath()).matches()) {
            // The fans list needs some query string before it opens, but it receives none of the
            // query values.
            if (uri.getQuery() != null) {
                Intent intent = new Intent(context, FansListActivity.class);
                context.startActivity(intent);
            }
        } else if (Pattern.compile("/main/?").matcher(uri.getPath()).matches()) {
            if (context.getClass().getName().equals(MainActivity.class.getName())) {
                ((MainActivity) context).selectTab(4);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("index", 4);
                context.startActivity(intent);
            }
        } else if (Pattern.compile("/articles/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, UserReleaseActivity.class);
            intent.putExtra("current_page", "page_article");
            context.startActivity(intent);
        } else if (Pattern.compile("/baoliao/?").matcher(uri.getPath()).matches()) {
            if (UserSessionHelper.isLoggedIn()) {
                Intent intent = new Intent(context, UserReleaseActivity.class);
                intent.putExtra("current_page", "page_disclosure");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        } else if (uri.getPath().startsWith("/publish")) {
            // The four "/publish/..." tests are separate ifs on distinct paths, so at most one
            // sets "current_page"; an unknown "/publish" path opens the screen on its default
            // page.
            Intent intent = new Intent(context, UserReleaseActivity.class);
            if (Pattern.compile("/publish/pribenex/?").matcher(uri.getPath()).matches()) {
                intent.putExtra("current_page", "page_moon_show");
            }
            if (Pattern.compile("/publish/article/?").matcher(uri.getPath()).matches()) {
                intent.putExtra("current_page", "page_article");
            }
            if (Pattern.compile("/publish/disclosure/?").matcher(uri.getPath()).matches()) {
                intent.putExtra("current_page", "page_disclosure");
            }
            if (Pattern.compile("/publish/mydish/?").matcher(uri.getPath()).matches()) {
                intent.putExtra("current_page", "page_recommended_dish");
            }
            context.startActivity(intent);
        } else if (uri.getPath().startsWith("/invited/index")) {
            if (SharedSettings.isInviteEnabled(context)) {
                InviteGiftActivity.start(context);
            }
        } else if (uri.getPath().startsWith("/invited/task")) {
            if (SharedSettings.isInviteEnabled(context)) {
                NewUserRewardActivity.start(context);
            }
        }
    }

    /**
     * Fragment counterpart of launchPhotoWall: the result comes back to the fragment, which always
     * starts the picker with startActivityForResult. A fragment not attached to a Context opens
     * nothing.
     */
    public static void launchPhotoWallFromFragment(Fragment fragment, int maxSelected, int outputWidth, int outputHeight,
                                                   float expectedOutputRatio, boolean cropUi,
                                                   Bundle passthrough, int requestCode) {
        if (fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), PhotoWallActivityWrapper.class);
        if (outputWidth > 0 || outputHeight > 0 || expectedOutputRatio > 0) {
            intent.putExtra("extra_pic_width", outputWidth);
            intent.putExtra("extra_pic_height", outputHeight);
            intent.putExtra("extra_pic_ratio", expectedOutputRatio);
            intent.putExtra("extra_show_crop_ui", cropUi);
        }
        intent.putExtra("pickNum", maxSelected);
        if (passthrough != null) {
            intent.putExtras(passthrough);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * A null or empty source id opens the guide list with no filter Bundle at all; otherwise the
     * Bundle carries "source_id".
     */
    public static void openSourceList(Context context, String sourceId) {
        Bundle shoppingGuideFilter = null;
        if (!TextUtils.isEmpty(sourceId)) {
            shoppingGuideFilter = new Bundle();
            shoppingGuideFilter.putString("source_id", sourceId);
        }
        openShoppingGuide(context, shoppingGuideFilter);
    }

    /**
     * Checks a host against the app's own hosts in ApiConfig. A null or empty host is rejected
     * first, and every path matcher here relies on that.
     */
    private static boolean isOwnSiteHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return ApiConfig.isOwnHost(host);
    }

    /**
     * Fragment counterpart of launchPhotoPickerFromAction, with the same optional "action_from"
     * and no crop settings.
     */
    public static void launchPhotoPickerFragment(Fragment fragment, int
            maxSelected, @Nullable String actionFrom, int requestCode
    ) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(actionFrom)) {
            bundle = new Bundle();
            bundle.putString("action_from", actionFrom);
        }
        launchPhotoWallFromFragment(fragment, maxSelected,
                0, 0, 0.0f, false, bundle, requestCode);
    }

    /**
     * Opens WapStoreAct with no URL; the "/home" redeem path and integral-goods links use it.
     */
    private static void openWapStore(Context context) {
        Intent i = new Intent(context, WapStoreAct.class);
        context.startActivity(i);
    }

    /**
     * Opens the single-product detail page under "spId"; extras merged after it can replace that
     * key.
     */
    public static void openSpDetail(Context context, String spId, Bundle extras) {
        Intent intent = new Intent(context, SPDetailActivity.class);
        intent.putExtra("spId", spId);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the nearby list for a given location. A null location, for instance from missing or
     * unparsable JSON, opens nothing, and contentType is attached only when non-empty.
     */
    public static void openPribeNexNearbyConverge(Context context, String contentType, LocationRelation location) {
        if (location != null) {
            Intent intent = PribeNexNearbyActivity.createIntent(context, location);
            if (!TextUtils.isEmpty(contentType)) {
                intent.putExtra("contentType", contentType);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void openLocalHome(Context context, String cityId) {
        Intent intent = new Intent(context, LocalHomeActivity.class);
        intent.putExtra("cityId", cityId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Parses the JSON with fastjson into a LocationRelation. Null input or a parse error gives a
     * null location, which openPribeNexNearbyConverge ignores.
     */
    private static void handleNearbyConverge(Context context, String contentType, String jsonStr) {
        LocationRelation location;
        if (jsonStr != null) {
            try {
                location = JSON.parseObject(jsonStr, LocationRelation.class);
            } catch (Exception e) {
                location = null;
            }
        } else {
            location = null;
        }
        openPribeNexNearbyConverge(context, contentType, location);
    }

    /**
     * Opens the local home for a city. Without a city, it takes the default city from
     * SharedSettings, saves it as the current city and sends it. If there is no default city with
     * an id, the screen starts without a "city" extra. The source city id is always sent.
     */
    public static void openLocalHomeForCity(Context context, CityInfo cityInfo, String sourceCityId) {
        Intent intent = new Intent(context, LocalHomeActivity.class);
        if (cityInfo == null) {
            CityInfo defaultCity = SharedSettings.getDefaultCity(context);
            if (defaultCity != null && !TextUtils.isEmpty(defaultCity.getId())) {
                SharedSettings.saveCurrentCity(context, defaultCity);
                intent.putExtra("city", defaultCity);
            }
        } else {
            intent.putExtra("city", cityInfo);
        }
        intent.putExtra("sourceIdCityId", sourceCityId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the single-product hot list on its fixed "spTrending" category with a fixed display
     * title.
     */
    public static void openSpTrending(Context context) {
        Intent intent = new Intent(context, SPHotListActivityKt.class);
        intent.putExtra("categoryId", "spTrending");
        intent.putExtra("name", "飙升榜");
        context.startActivity(intent);
    }

    /**
     * Opens the fans list for the signed-in user from the cached id and nickname, with type 1;
     * openUserFollow opens the same screen without the type.
     */
    public static void openMyFans(Context context) {
        Intent intent = new Intent(context, FansListActivity.class);
        intent.putExtra("id", UserSessionHelper.getCachedId(context));
        intent.putExtra("type", 1);
        intent.putExtra("username", UserSessionHelper.getCachedNickname(context));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Like handleTagPath, but tries the shorter routeUriPartial chain first and does not trim the
     * path; the same segment counts decide between name and id.
     */
    public static boolean routeLinkFallback(Context context, String url) {
        if (routeUriPartial(context, url)) {
            return true;
        }
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String originPath = uri.getPath();
                if (originPath.startsWith("/tag") || originPath.startsWith("/cn/tag") || originPath.startsWith("/en/tag")) {
                    String[] paths = URLDecoder.decode(originPath, "utf-8").split("/");
                    String tagName = paths[paths.length - 1];
                    if (paths.length == 3) {
                        openTagByName(context, tagName);
                        return true;
                    }
                    if (paths.length == 4) {
                        openTagById(context, paths[2], tagName);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Collects discount and tracking values into a Bundle and opens the single-product detail with
     * it. Null values are stored as null Strings, and the A/B test object is added only when
     * present.
     */
    public static void openDealWithDiscount(Context context, String spId, String discountId, String rip,
                                            String ripValue, String ripPosition, String aggInfo,
                                            ExperimentConfig abTest) {
        Bundle bundle = new Bundle();
        bundle.putString("discountId", discountId);
        bundle.putString("aggInfo", aggInfo);
        bundle.putString("rip", rip);
        bundle.putString("rip_value", ripValue);
        bundle.putString("rip_position", ripPosition);
        if (abTest != null) {
            bundle.putSerializable("abtest", abTest);
        }
        openSpDetail(context, spId, bundle);
    }

    /**
     * Maps a tab name to "mConViewType": "new" is 1, "activity" 2 and "guide" 3. Any other name
     * leaves the extra unset.
     */
    private static void openLocalTabs(Context context, String cityId, String cityName, String tab) {
        Intent intent = new Intent(context, LocalTabsListActivity.class);
        if ("new".equals(tab)) {
            intent.putExtra("mConViewType", 1);
        } else if ("activity".equals(tab)) {
            intent.putExtra("mConViewType", 2);
        } else if ("guide".equals(tab)) {
            intent.putExtra("mConViewType", 3);
        }
        intent.putExtra("cityId", cityId);
        intent.putExtra("mCityName", cityName);
        context.startActivity(intent);
    }

    /**
     * A shorter chain than routeUri, with no passthrough object. The deal-id step gets no extras
     * or source key. The guide and moonshow post, reward-center, product, credit-card, overseas,
     * popular-deals, stores, hot-comments, user-profile and main-tab matchers are never tried.
     */
    public static boolean routeUriPartial(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath().trim();
                if (handleLocalDeals(context, url)) {
                    return true;
                } else if (routeUriDefault(url, context)) {
                    return true;
                } else if (handleBaoliaoPath(url, context)) {
                    return true;
                } else if (handlePribeNexPostUri(context, url, null)) {
                    return true;
                } else if (handleGuidePath(context, path, null)) {
                    return true;
                } else if (handleRecommendUri(context, url)) {
                    return true;
                } else if (handleTagUri(context, url)) {
                    return true;
                } else if (handleIntegralGoods(context, url)) {
                    return true;
                } else if (handleProductReviews(context, url)) {
                    return true;
                } else if (handleHashtag(context, url)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens a single-product subject; callers pass -1 as the id when they know only the title.
     */
    public static void openSubjectDetail(@NonNull Context context, int subjectId, String subjectName) {
        Intent intent = new Intent(context, SubjectActivityDetailActivity.class);
        intent.putExtra("single_product_subject_id", subjectId);
        intent.putExtra("single_product_subject_name", subjectName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * True when the link's host is "dmbridge"; a parse error is printed and gives false.
     */
    public static boolean isBridgeLink(String url) {
        try {
            return "dmbridge".equals(Uri.parse(url).getHost());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens a post by id; an empty id opens nothing.
     */
    public static void openPribeNexDetail(Context context, String pribeNexId, Bundle extras) {
        if (!TextUtils.isEmpty(pribeNexId)) {
            Intent intent = new Intent(context, PribeNexDetailsActivity.class);
            intent.putExtra("pribenexId", pribeNexId);
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Opens the collection screen on page type 2 for one collection id; openUserCollectionPage
     * uses page type 3 with a category.
     */
    public static void openUserCollectionTab(Context context, String collectionId) {
        Intent intent = new Intent(context, UserCollectionActivity.class);
        intent.putExtra("page_type", 2);
        intent.putExtra("collection_id", collectionId);
        context.startActivity(intent);
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW. If starting fails, for example because no
     * app can open it, the same URL opens inside WapStoreAct with an empty title.
     */
    public static void openInBrowser(String url, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openWapStoreDefault("", url, context);
        }
    }

    public static void openCollectionDetail(Context context, String id) {
        Intent intent = new Intent(context, CollectionDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Opens a tag page, and the "topic" type uses a separate Intent from IntentFactory. A
     * non-empty type and id are sent as "type" and "tagid"; without them a name is required, and
     * an empty one throws IllegalArgumentException. A non-empty name is sent either way. So
     * openTagById("hashtag", "55") carries only type and id, and openTagByName("shoes") carries
     * only the name.
     */
    public static void openTagDetail(Context context, String name, String type, String id) {
        Intent intent = IntentFactory.createTagDetailIntent(context);
        if (TextUtils.equals(type, "topic")) {
            intent = IntentFactory.createTopicTagIntent(context);
        }
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
            intent.putExtra("type", type);
            intent.putExtra("tagid", id);
        } else if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("forward2TagDetailPage get invalid param name:" + name + ",type:" + type
                    + ",id:" + id);
        }
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("flagtagname", name);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openEditFavorites(Context context, Album2 item) {
        Intent intent = new Intent(context, EditFavoritesActivity.class);
        intent.putExtra("detail", item);
        context.startActivity(intent);
    }

    /**
     * Opens the category screen on a group of type "HOT_RECOMMEND" that is built in place with a
     * fixed display name.
     */
    public static void openRecommendCategory(Context context) {
        CategoryGroup recommendGroup = new CategoryGroup();
        recommendGroup.setType("HOT_RECOMMEND");
        recommendGroup.setName("推荐");
        PribeNexCategoryActivity.start(context, recommendGroup);
    }

    /**
     * Claims own-site "/credit-card" paths followed by any number of "s", with an optional
     * language prefix, and opens card management. The start call casts the Context to Activity. If
     * that fails, the exception is caught before didHandle is set, so the link counts as not
     * handled.
     */
    private static boolean handleCreditCardUri(Context context, String url) {
        boolean didHandle = false;
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath().trim();
                String roughStr = "((/cn)|(/en))?/credit-cards*";
                Pattern pattern = Pattern.compile(roughStr);
                Matcher matcher = pattern.matcher(path);
                boolean find = matcher.matches();
                if (!TextUtils.isEmpty(path) && find) {
                    ManageCardsActivity.start((Activity) context, true);
                    didHandle = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return didHandle;
    }

    /**
     * Selects main tab 2 in place when the Context is exactly MainActivity; otherwise starts
     * MainActivity on that tab.
     */
    public static void openPribeNexTab(Context context) {
        if (context.getClass().getName().equals(MainActivity.class.getName())) {
            ((MainActivity) context).selectTab(2);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("index", 2);
            context.startActivity(intent);
        }
    }

    //海淘
    public static boolean handleHaitaoUri(Context context, String url) {
        // Opens the overseas shopping screen for own-site links whose path is "/haita" followed by
        // any number of "o", with an optional language prefix, or whose host begins with "haitao".
        // The && binds before ||, so the host test alone is enough. There is no catch here;
        // routeUri's catch covers a null path.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (isOwnSiteHost(host)) {

            String path = uri.getPath().trim();
            String roughStr = "((/cn)|(/en))?/haitao*";
            Pattern pattern = Pattern.compile(roughStr);
            Matcher matcher = pattern.matcher(path);
            boolean find = matcher.matches();

            // host is non-empty here because isOwnSiteHost rejected empty hosts.
            boolean isHaitaoHost = host.startsWith("haitao");

            if (!TextUtils.isEmpty(path) && find
                    || isHaitaoHost) {

                Intent intent = new Intent(context, OverseasPurchasingActivity.class);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * The private-chat button of a user's profile (bundle: "user_id", "user_name"). Signed out, it
     * asks for sign-in; this version has no chat screen, so signed in it says so.
     */
    public static void openChat(androidx.fragment.app.FragmentActivity activity, Bundle bundle) {
        if (activity == null) {
            return;
        }
        if (!UserSessionHelper.isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        android.widget.Toast.makeText(activity, activity.getString(au.com.belvonor.android.R.string.chat_unavailable), android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the V2 nearby screen with no location; openPribeNexNearbyWithAddress passes one as
     * "geoAddressInfo".
     */
    public static void openPribeNexNearby(Context context) {
        Intent intent = new Intent(context, PribeNexNearbyV2Activity.class);
        context.startActivity(intent);
    }

    /**
     * Claims own-site "/deal/hot-comments" and "/popular-hot-comments", with an optional language
     * prefix and trailing slash, and opens the hot-comments tab.
     */
    private static boolean handleHotCommentsPath(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost()) && uri.getPath() != null) {
                String path = uri.getPath();
                if (Pattern.compile("((/cn)|(/en))?(/deal/hot-comments|/popular-hot-comments)/?").matcher(path)
                        .matches()) {
                    openHotComments(context);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts the comment image preview for a result only when requestCode is 0 or more and the
     * Context is an Activity. The preview helpers below pass -1, so they start it plainly.
     */
    public static void openCommentImagePreview(@NonNull Context context, @NonNull CommentBundle commentBundle,
                                               @Nullable Comment comment, ArrayList<Comment> comments,
                                               int requestCode) {
        Intent intent = buildCommentImagePreviewIntent(context, commentBundle, comment, comments);
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode > -1 && isActivity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openPribeNexNearbyWithAddress(Context context, LocationRelation location) {
        Intent intent = new Intent(context, PribeNexNearbyV2Activity.class);
        intent.putExtra("geoAddressInfo", location);
        context.startActivity(intent);
    }

    /**
     * Last matcher in routeUri. "/exec/..." paths are refused outright, so they stay unhandled and
     * the caller's fallback, such as a web page, takes them. The home and section paths open
     * MainActivity on tab 0, while "/pos" followed by any number of "t" opens tab 2.
     */
    private static boolean handleMainTabsPath(Context context, String url) {
        boolean didHandle = false;
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath().trim();
                if (Pattern.compile("((/cn)|(/en))?/exec/([\\S]+)?").matcher(path).matches()) {
                    return false;
                }
                boolean isHome = Pattern.compile("((/cn)|(/en)/)?/").matcher(path).matches();
                boolean isClothing = Pattern.compile("((/cn)|(/en))?/clothing-jewelry-bags*").matcher(path).matches();
                boolean isHotPicks = Pattern.compile("((/cn)|(/en))?/hot-picks*").matcher(path).matches();
                boolean isCoupons = Pattern.compile("((/cn)|(/en))?/coupons*").matcher(path).matches();
                boolean isPost = Pattern.compile("((/cn)|(/en))?/post*").matcher(path).matches();
                if (!TextUtils.isEmpty(path) && (isHome || isClothing || isHotPicks || isCoupons || isPost)) {
                    Intent intent = new Intent(context, MainActivity.class);
                    if (isPost) {
                        intent.putExtra("index", 2);
                    } else {
                        intent.putExtra("index", 0);
                    }
                    context.startActivity(intent);
                    didHandle = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return didHandle;
    }

    /**
     * Opens the in-app activity page with its type only for a signed-in user; when signed out or
     * given an empty URL, nothing happens.
     */
    public static void openUserActivity(Context context, String url, String action) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (UserSessionHelper.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(context, UserActivityActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", action);
            context.startActivity(intent);
        }
    }

    /**
     * Claims own-site "/popular-deal" followed by any number of "s", with an optional prefix, and
     * opens the rank home on its default tab.
     */
    private static boolean handlePopularDeals(Context context, String url) {
        boolean didHandle = false;
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath().trim();
                String roughStr = "((/cn)|(/en))?/popular-deals*";
                Pattern pattern = Pattern.compile(roughStr);
                Matcher matcher = pattern.matcher(path);
                boolean find = matcher.matches();
                if (!TextUtils.isEmpty(path) && find) {
                    Intent intent = new Intent(context, RankHomeAct.class);
                    context.startActivity(intent);
                    didHandle = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return didHandle;
    }

    /**
     * Signed in, it opens the activity page like openUserActivity. Signed out, it starts login for
     * a result with requestCode, so the Context must be an Activity. routeSchemeScheme calls it
     * with request code 0.
     */
    public static void openUserActivityOrLogin(Context context, String path, String action, int requestCode) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (UserSessionHelper.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(context, UserActivityActivity.class);
            intent.putExtra("url", path);
            intent.putExtra("type", action);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Claims "/product-reviews" or "/product-reviews/<digits>", optionally after "/h5", "/cn" or
     * "/en". It opens the full incoming URL, query included, in WapStoreAct.
     */
    private static boolean handleProductReviews(Context context, String url) {
        boolean didHandle = false;
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath().trim();
                String roughStr = "((/h5)|(/cn)|(/en))?/product-reviews(/\\d+)?";
                Pattern pattern = Pattern.compile(roughStr);
                Matcher matcher = pattern.matcher(path);
                boolean find = matcher.matches();
                if (!TextUtils.isEmpty(path) && find) {
                    didHandle = true;
                    Intent intent = new Intent(context, WapStoreAct.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return didHandle;
    }

    /**
     * Opens a deal from a summary the caller already holds. When extras is non-null, "store",
     * "dealId" and the related SKU ids are written into the caller's own Bundle. A converted
     * DealWithStore is put into WeakObjectCache under "deal_detail" before the screen starts.
     */
    public static void openDealDetail(Context context, DealSummary dealSummary, Bundle extras,
                                      DealItem source, String sourceSelector) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        Bundle bundle = extras;
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        bundle.putString("store", dealSummary.store);
        bundle.putString("dealId", dealSummary.dealId);

        // Related SKU ids are sent only when the search result hit at least one.
        if (dealSummary.getSearchResultHitSpDiscountIds() != null && dealSummary
                .getSearchResultHitSpDiscountIds().size() > 0) {
            bundle.putStringArrayList("key_related_sku",
                    dealSummary.getSearchResultHitSpDiscountIds());
        }

        intent.putExtras(bundle);
        if (source != null) {
            intent.putExtra("datastr", source);
        }
        if (!TextUtils.isEmpty(sourceSelector)) {
            intent.putExtra("key.activity.title", sourceSelector);
        }

        WeakObjectCache.getInstance().put("deal_detail", DealWithStore.fromDeal(dealSummary));

        context.startActivity(intent);
    }

    /**
     * Claims "/mob/integral/goods" with an optional prefix and trailing slash; the store home
     * opens without the link's URL.
     */
    private static boolean handleIntegralGoods(Context context, String url) {
        boolean didHandle = false;
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath().trim();
                String roughStr = "((/cn)|(/en))?/mob/integral/goods/?";
                Pattern pattern = Pattern.compile(roughStr);
                Matcher matcher = pattern.matcher(path);
                boolean find = matcher.matches();
                if (find) {
                    openWapStore(context);
                    didHandle = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return didHandle;
    }

    /**
     * Opens a user profile through the tag-detail Intent with type "type_user". When
     * FeatureFlags.userProfileEnabled is false, nothing opens. Bundle extras are merged after the
     * user id and can replace it.
     */
    public static void openUserProfile(Context context, String userId, Bundle bundle) {
        if (FeatureFlags.userProfileEnabled) {
            Intent intent = IntentFactory.createTagDetailIntent(context);
            intent.putExtra("type", "type_user");
            intent.putExtra("userid", userId);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Claims "/reward-center" and "/reward-center/goods/<digits>", with an optional prefix and
     * trailing slash, and opens the full URL in WapStoreAct.
     */
    private static boolean handleRewardCenter(Context context, String url) {
        boolean didHandle = false;
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath().trim();
                String roughStr = "((/cn)|(/en))?/reward-center(/goods/\\d+)?/?";
                Pattern pattern = Pattern.compile(roughStr);
                Matcher matcher = pattern.matcher(path);
                boolean find = matcher.matches();
                if (find) {
                    didHandle = true;
                    Intent intent = new Intent(context, WapStoreAct.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return didHandle;
    }

    /**
     * Opens a deal by id. The passthrough object is cached under "deal_detail" only when its deal
     * id equals dealId. A DealSummary is first converted to DealWithStore, and any other type is
     * ignored. Extras are merged before "dealId" is put, so the requested id wins over a value in
     * extras.
     */
    public static void openDealById(Context context, String dealId, Bundle extras, String sourceSelector,
                                    Object passthroughData) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (passthroughData instanceof DealSummary) {
            DealSummary dealSummary = (DealSummary) passthroughData;
            if (dealSummary.dealId.equals(dealId)) {
                WeakObjectCache.getInstance().put("deal_detail", DealWithStore.fromDeal(dealSummary));
            }
        } else if (passthroughData instanceof DealWithStore) {
            DealWithStore item = (DealWithStore) passthroughData;
            if (item.dealId.equals(dealId)) {
                WeakObjectCache.getInstance().put("deal_detail", passthroughData);
            }
        }
        intent.putExtra("dealId", dealId);
        if (!TextUtils.isEmpty(sourceSelector)) {
            intent.putExtra("key.activity.title", sourceSelector);
        }
        context.startActivity(intent);
    }

    /**
     * Name-based twin of openUserProfile, gated by the same flag.
     */
    public static void openUserProfileByName(Context context, String userName, Bundle bundle) {
        if (FeatureFlags.userProfileEnabled) {
            Intent intent = IntentFactory.createTagDetailIntent(context);
            intent.putExtra("type", "type_user");
            intent.putExtra("user_name", userName);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Claims "/stores" and "/stores/<non-blank text>", with an optional prefix, and opens the full
     * URL in WapStoreAct. The path is not trimmed here.
     */
    private static boolean handleStores(Context context, String url) {
        boolean didHandle = false;
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath();
                String roughStr = "((/cn)|(/en))?/stores(/[\\S]+)?";
                Pattern pattern = Pattern.compile(roughStr);
                Matcher matcher = pattern.matcher(path);
                boolean find = matcher.matches();
                if (!TextUtils.isEmpty(path) && find) {
                    Intent intent = new Intent(context, WapStoreAct.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    didHandle = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return didHandle;
    }

    public static void openUserFollow(Context context) {
        Intent intent = new Intent(context, FansListActivity.class);
        intent.putExtra("id", UserSessionHelper.getCachedId(context));
        intent.putExtra("username", UserSessionHelper.getCachedNickname(context));
        context.startActivity(intent);
    }

    /**
     * Claims two profile shapes on own-site paths. "/u/<digits>" or "/user/<digits>" opens a
     * profile by id, and a path ending in "-profile" opens one by the name before it. For example,
     * "/en/u/314" gives id "314" and "/cn/abc-profile" gives name "abc".
     */
    private static boolean handleUserProfilePath(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path;
                if (uri.getPath() != null) {
                    path = uri.getPath();
                    String roughStr1 = "((/cn)|(/en))?/(u|user)/\\d+";
                    Pattern pattern1 = Pattern.compile(roughStr1);
                    Matcher matcher1 = pattern1.matcher(path);
                    boolean find1 = matcher1.matches();
                    if (find1) {
                        String[] strings = path.split("/");
                        if (strings.length > 1) {
                            String quanId = strings[strings.length - 1];
                            DeepLinkRouter.openUserProfileById(context, quanId);
                            return true;
                        }
                    } else {
                        String roughStr2 = "((/cn)|(/en))?/(.*?)-profile";
                        Pattern pattern2 = Pattern.compile(roughStr2);
                        Matcher matcher2 = pattern2.matcher(path);
                        boolean find2 = matcher2.matches();
                        if (find2) {
                            // The name runs from after the last "/" up to "-profile". The index
                            // check and the empty check reject "/-profile", which would give an
                            // empty name.
                            int startIndex = path.lastIndexOf("/") + 1;
                            int lastIndex = path.lastIndexOf("-profile");
                            if (startIndex <= lastIndex) {
                                String quanName = path.substring(startIndex, lastIndex);
                                if (!TextUtils.isEmpty(quanName)) {
                                    DeepLinkRouter.openUserProfileByName(context, quanName, null);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Opens a deal by id with three tracking values; the activity title is sent only when
     * non-empty.
     */
    public static void openDealWithRip(Context context, String dealId, String rip, String ripValue,
                                       String ripPosition, String activityTitle) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("dealId", dealId);
        intent.putExtra("rip", rip);
        intent.putExtra("rip_value", ripValue);
        intent.putExtra("rip_position", ripPosition);

        if (!TextUtils.isEmpty(activityTitle)) {
            intent.putExtra("key.activity.title", activityTitle);
        }

        context.startActivity(intent);
    }

    public static void openUserProfileSearch(@NonNull Context context, Bundle bundle) {
        Intent intent = new Intent(context, SearchOnlyUserActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Pulls a deal id out of a link, or returns null. For the "deal" scheme host, "/show" uses the
     * "id" query and other paths use their last segment. For own-site hosts the path must end in
     * "/<text>/<digits>.html", and the digits count only if they form a positive int that prints
     * back the same.
     */
    public static String extractDealId(String url) {
        Uri uri = Uri.parse(url);

        String urlHost = uri.getHost();

        if ("deal".equals(urlHost)) {
            boolean ok = Pattern.compile("/show/?").matcher(uri.getPath()).matches();

            String id = null;
            if (ok) {
                id = uri.getQueryParameter("id");
            } else if (!TextUtils.isEmpty(uri.getPath()) && uri.getPath().startsWith("/")) {
                String path = uri.getPath();
                id = path.substring(path.lastIndexOf("/") + 1);

            }
            return id;
        } else if (isOwnSiteHost(urlHost)) {

            String path = uri.getPath();
            boolean isUrl = false;

            String roughStr = "((/cn)|(/en))?/[\\S]+/[\\d]+(.html)";
            Pattern pattern = Pattern.compile(roughStr);
            Matcher matcher = pattern.matcher(path);
            isUrl = matcher.matches();

            String id = null;
            // Example: "/cn/some-deal/4567.html" has last segment "4567.html", which becomes
            // "4567", parses to 4567 and prints as "4567", so it is returned. "0045" parses to 45
            // but prints as "45", so it is rejected. Digits beyond the int range fail to parse,
            // fall to 0 and are rejected too.
            if (!TextUtils.isEmpty(path) && isUrl) {
                String[] array = path.split("/");
                id = array[array.length - 1];
                String[] array1 = id.split(".html");
                id = array1[0];
                int intId = 0;
                try {
                    intId = Integer.parseInt(id);
                } catch (Exception e) {
                    intId = 0;
                }
                if (intId > 0) {
                    if (String.valueOf(intId).equals(id)) {
                        return id;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 打开爆料详情
     */
    public static void openDisclosureDetail(Context context, String id) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        // Reuses the deal detail screen, where "type" "disclosure" and "TYPE" 1 mark the id as a
        // disclosure.
        intent.putExtra("type", "disclosure");
        intent.putExtra("TYPE", 1);
        intent.putExtra("dealId", id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开发布页
     */
    public static void openUserRelease(Context context) {
        Intent intent = new Intent(context, UserReleaseActivity.class);
        context.startActivity(intent);
    }

    /**
     * Claims exactly "/guide/post" or "/moonshow/post", with an optional prefix. The first opens
     * the article editor and the second the new-post composer; for signed-out users, login opens
     * instead. The link counts as handled even when only login opened.
     */
    private static boolean handleGuidePost(String url, Context context) {
        boolean didHandle = false;
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath().trim();

                String roughStr1 = "((/cn)|(/en))?/guide/post";
                String roughStr2 = "((/cn)|(/en))?/moonshow/post";
                Pattern pattern1 = Pattern.compile(roughStr1);
                Pattern pattern2 = Pattern.compile(roughStr2);
                Matcher matcher1 = pattern1.matcher(path);
                Matcher matcher2 = pattern2.matcher(path);
                boolean find1 = matcher1.matches();
                boolean find2 = matcher2.matches();
                if (!TextUtils.isEmpty(path) && (find1 || find2)) {
                    didHandle = true;
                    if (find1) {
                        if (UserSessionHelper.isLoggedIn()) {
                            Intent intent = new Intent(context, EditArticleActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    } else if (find2) {
                        if (UserSessionHelper.isLoggedIn()) {
                            DeepLinkRouter.openNewPostCompose(context);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return didHandle;
    }

    public static void openUserCollectionPage(Context context, String category) {
        Intent intent = new Intent(context, UserCollectionActivity.class);
        intent.putExtra("page_type", 3);
        intent.putExtra("collection_id", category);
        context.startActivity(intent);
    }

    /**
     * Chooses by setting between an outside browser and the in-app WapStoreAct for the same URL.
     */
    public static void openLinkOrFallback(String title, String url, Context context) {
        if (SharedSettings.useExternalBrowser(context)) {
            openInBrowser(url, context);
        } else {
            openWapStoreDefault(title, url, context);
        }
    }

    /**
     * Opens the overseas screen when the link uses one of the app's four URL schemes and has host
     * "haitao"; any other link returns false.
     */
    public static boolean handleHaitaoScheme(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (("belvonor".equals(uri.getScheme())
                || TextUtils.equals(uri.getScheme(), "dealmooneu")
                || TextUtils.equals(uri.getScheme(), "dealmoonde")
                || TextUtils.equals(uri.getScheme(), "dealmoonfr")) && "haitao".equals(uri.getHost())) {
            Intent intent = new Intent(context, OverseasPurchasingActivity.class);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the post composer in edit mode for one post; passthrough data rides as a nested Bundle
     * under "key_passthrough_data".
     */
    public static void openPostEdit(@NonNull Context context, @NonNull String pribeNexId, Bundle passThroughData) {
        Intent intent = newPribeNexPostIntent(context);
        intent.putExtra("id", pribeNexId);
        intent.putExtra("isedit", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (passThroughData != null) {
            intent.putExtra("key_passthrough_data", passThroughData);
        }
        context.startActivity(intent);
    }

    /**
     * Handles the "product" host of two app schemes. Path tests run in order and mix exact
     * patterns with prefixes, so "/hotlist" reaches the hot list. Each branch returns true after
     * starting a screen, except "/show" without an id, which returns false. An unknown path
     * selects main tab 1.
     */
    public static boolean handleProductUri(Context context, Uri uri, Bundle extras) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        boolean canHandleProductUri = TextUtils.equals(scheme, "dealmoonaustralia") ||
                "belvonor".equals(scheme);
        canHandleProductUri &= "product".equals(uri.getHost());
        if (canHandleProductUri) {
            String path = uri.getPath().trim();
            boolean isDetail = Pattern.compile("/show/?").matcher(path).matches();
            if (isDetail || path.startsWith("/show/")) {
                String spId = null;
                if (isDetail) {
                    spId = uri.getQueryParameter("id");
                } else {
                    // The id follows "/show/", which is 6 characters long, so "/show/789" gives
                    // "789".
                    spId = path.substring(path.indexOf("/show/") + 6);
                }
                if (!TextUtils.isEmpty(spId)) {
                    DeepLinkRouter.openSpDetail(context, spId, extras);
                    return true;
                }

            } else if (Pattern.compile("/event/show/?").matcher(path).matches()) {
                String subjectId = uri.getQueryParameter("id");
                String subjectTitle = uri.getQueryParameter("name");
                // A non-numeric id makes Integer.valueOf throw NumberFormatException, which
                // routeSchemeScheme catches; a missing id becomes 0.
                int subjectIntId = !TextUtils.isEmpty(subjectId) ? Integer.valueOf(subjectId) : 0;

                DeepLinkRouter.openSubjectDetail(context, subjectIntId, subjectTitle);
                return true;
            } else if (path.startsWith("/event")) {
                String eventTitle = null;
                try {
                    eventTitle = path.substring(path.lastIndexOf("/") + 1);
                } catch (Exception e) {
                }
                // An empty last segment or "list" opens the subject list; any other segment is a
                // subject title with id -1.
                if (TextUtils.isEmpty(eventTitle) || TextUtils.equals(eventTitle, "list")) {
                    Intent intent = new Intent(context, SubjectsActivity.class);
                    context.startActivity(intent);
                } else {
                    DeepLinkRouter.openSubjectDetail(context, -1, eventTitle);
                }
                return true;
            } else if (Pattern.compile("/cate/?").matcher(path).matches() || path.startsWith("/cate/")) {
                String catId = uri.getQueryParameter("ids");
                String categoryName = "精选好货";
                if (extras != null) {
                    categoryName = extras.getString("title", "精选好货");
                }

                String categoryId;

                // From the deal detail screen the same link opens the recommended variant; the
                // exact class-name test ignores subclasses.
                if (context.getClass().getName().equals(DealDetailActivity.class.getName())) {
                    categoryId = "Recommend";
                    categoryName = "推荐好货";
                } else {
                    categoryId = "Good";
                }
                Intent intent = new Intent(context, SPTagActivity.class);
                intent.putExtra("ids", catId);
                intent.putExtra("mCategoryId", categoryId);
                intent.putExtra("name", categoryName);
                context.startActivity(intent);
                return true;
            } else if (Pattern.compile("/trending/?").matcher(path).matches()
                    || path.startsWith("/trending")) {
                openSpTrending(context);
                return true;
            } else if (Pattern.compile("/hot/?").matcher(path).matches() || path.startsWith("/hot")) {
                Intent intent = new Intent(context, SPHotListActivityKt.class);
                intent.putExtra("categoryId", "hot");
                intent.putExtra("name", "Top榜");
                context.startActivity(intent);
                return true;
            } else if (Pattern.compile("/new/?").matcher(path).matches() || path.startsWith("/new")) {
                Intent intent = new Intent(context, SPTagActivity.class);
                intent.putExtra("mCategoryId", "new");
                intent.putExtra("name", "最新好货");
                context.startActivity(intent);
                return true;
            } else if (Pattern.compile("/brand/?").matcher(path).matches() || path.startsWith("/brand")) {
                // The last segment is the brand: "/brand/42" gives "42", while a bare "/brand"
                // gives "brand". The store and aggregate branches below read their ids the same
                // way.
                String brand = path.substring(path.lastIndexOf("/") + 1);
                Intent intent = new Intent(context, SPTagActivity.class);
                intent.putExtra("ids", brand);
                intent.putExtra("type", "brand");
                context.startActivity(intent);
                return true;
            } else if (Pattern.compile("/store/?").matcher(path).matches() || path.startsWith("/store")) {
                String store = path.substring(path.lastIndexOf("/") + 1);
                Intent intent = new Intent(context, SPTagActivity.class);
                intent.putExtra("ids", store);
                intent.putExtra("type", "store");
                context.startActivity(intent);
                return true;
            } else if (Pattern.compile("/aggregate/?").matcher(path).matches() || path.startsWith("/aggregate")) {
                String aggId = path.substring(path.lastIndexOf("/") + 1);
                Intent intent = new Intent(context, BrandStoreCategoryListActivity.class);
                intent.putExtra("aggId", aggId);
                context.startActivity(intent);
                return true;
            } else if (Pattern.compile("/you-like/?").matcher(path).matches() || path.startsWith("/you-like")) {
                String ids = uri.getQueryParameter("ids");
                Intent intent = new Intent(context, SPTagActivity.class);
                intent.putExtra("mCategoryId", "Like");
                intent.putExtra("name", "您可能喜欢的商品");
                intent.putExtra("ids", ids);
                context.startActivity(intent);
                return true;
            } else {
                // Any other path selects main tab 1, in place when the Context is exactly
                // MainActivity.
                if (context.getClass().getName().equals(MainActivity.class.getName())) {
                    ((MainActivity) context).selectTab(1);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * The argument must already be a "mailto:" URI, and ACTION_SENDTO lets only mail apps take it.
     * Returns true whenever startActivity returns.
     */
    public static boolean openEmail(String emailAddress, Context context) {
        Uri uri = Uri.parse(emailAddress);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Claims own-site "/product" paths with an optional language prefix. The prefix tests below
     * check the path without a language prefix, and every matched path returns true.
     */
    public static boolean handleProductPath(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!isOwnSiteHost(uri.getHost())) {
            return false;
        }
        String path = uri.getPath().trim();
        String roughStr = "((/cn)|(/en))?/product(/([\\S]+)?)?";
        Pattern pattern = Pattern.compile(roughStr);
        Matcher matcher = pattern.matcher(path);
        boolean find = matcher.matches();

        if (!TextUtils.isEmpty(path) && find) {
            // The last path segment is used as the id by most branches, so "/product/brand/5"
            // gives "5".
            String lastSegment = path.substring(path.lastIndexOf("/") + 1);
            if (path.startsWith("/product/cate")) {
                String subCate = uri.getQueryParameter("sub");
                // A "sub" query switches from the category picker to the tagged list of that
                // category.
                if (TextUtils.isEmpty(subCate)) {
                    Intent intent = new Intent(context, SPCategorySelectResultActivity.class);
                    intent.putExtra("id", lastSegment);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SPTagActivity.class);
                    intent.putExtra("ids", lastSegment);
                    intent.putExtra("type", "category");
                    context.startActivity(intent);
                }
                return true;
            } else if (path.startsWith("/product/brand")) {
                Intent intent = new Intent(context, SPTagActivity.class);
                intent.putExtra("ids", lastSegment);
                intent.putExtra("type", "brand");
                context.startActivity(intent);
                return true;
            } else if (path.startsWith("/product/store")) {
                Intent intent = new Intent(context, SPTagActivity.class);
                intent.putExtra("ids", lastSegment);
                intent.putExtra("type", "store");
                context.startActivity(intent);
                return true;
            } else if (path.startsWith("/product/aggregate")) {
                Intent intent = new Intent(context, BrandStoreCategoryListActivity.class);
                intent.putExtra("aggId", lastSegment);
                context.startActivity(intent);
                return true;
            } else if (path.startsWith("/product/hot")) {
                Intent intent = new Intent(context, SPHotListActivityKt.class);
                intent.putExtra("categoryId", "hot");
                intent.putExtra("name", "Top榜");
                context.startActivity(intent);
                return true;
            } else if (path.startsWith("/product/new")) {
                Intent intent = new Intent(context, SPTagActivity.class);
                intent.putExtra("mCategoryId", "new");
                intent.putExtra("name", "最新好货");
                context.startActivity(intent);
                return true;
            } else if (path.startsWith("/product/event")) {
                String subjectTitle = null;
                try {
                    subjectTitle = path.substring(path.lastIndexOf("/") + 1);
                } catch (Exception e) {
                }
                String subjectIntId = uri.getQueryParameter("id");
                String subjectTitleStr = uri.getQueryParameter("name");

                int subjectId = -1;
                if (!TextUtils.isEmpty(subjectIntId)) {
                    try {
                        subjectId = Integer.parseInt(subjectIntId);
                    } catch (NumberFormatException e) {
                    }
                }

                // With neither query value, the path segment is used as a title, and "list" or an
                // empty segment opens the subject list instead. When either query value exists,
                // the id and name from the query are used, with -1 for a missing or non-numeric
                // id.
                if (TextUtils.isEmpty(subjectTitleStr) && TextUtils.isEmpty(subjectIntId)) {
                    if (TextUtils.isEmpty(subjectTitle) || TextUtils.equals(subjectTitle, "list")) {
                        Intent intent = new Intent(context, SubjectsActivity.class);
                        context.startActivity(intent);
                    } else {
                        DeepLinkRouter.openSubjectDetail(context, -1, subjectTitle);
                    }
                } else {
                    DeepLinkRouter.openSubjectDetail(context, subjectId, subjectTitleStr);
                }
                return true;
            } else {
                if (TextUtils.equals(path, "/product")) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                } else {
                    // A trailing ".html" is cut off, so "/product/123.html" gives "123". A
                    // positive number opens that product; anything else falls back to main tab 1.
                    String[] prefix = path.split("/");
                    String dealId = prefix[prefix.length - 1];
                    if (dealId.endsWith(".html")) {
                        dealId = dealId.split(".html")[0];
                    }
                    int dealIdInt = 0;
                    if (!TextUtils.isEmpty(dealId)) {
                        try {
                            dealIdInt = Integer.parseInt(dealId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (dealIdInt > 0) {
                        DeepLinkRouter.openSpDetailById(context, dealId);
                    } else {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("index", 1);
                        context.startActivity(intent);
                    }
                }
                return true;
            }

        }
        return false;
    }

    /**
     * Chooses how a coupon or buy link opens from the URL's scheme. Two store schemes open appLink
     * in an outside app unconditionally, and two more only when a matching package is installed.
     * Everything else, including the first scheme tested, opens the coupon page through
     * openCouponDefault with coupon, title and buy URL from extras, so extras must be non-null on
     * that path.
     */
    public static void openCouponLink(Context context, String url, String appLink, HashMap<String, String> extras) {
        String scheme = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            scheme = uri.getScheme();
        }

        if ("tbopen".equals(scheme)) {
            DeepLinkRouter.openCouponDefault(extras.containsKey("coupon") ? extras.get("coupon") : null,
                    extras.containsKey("title") ? extras.get("title") : null,
                    extras.containsKey("buyUrl") ? extras.get("buyUrl") : null, context);
        } else if ("kaola".equals(scheme)) {
            openInBrowser(appLink, context);
        } else if ("openApp.jdMobile".equals(scheme)) {
            openInBrowser(appLink, context);
        } else if ("sephoraapp".equals(scheme) && isSephoraInstalled(context)) {
            openInBrowser(appLink, context);
        } else if ("com.amazon.mobile.shopping".equals(scheme)
                && SharePermissionUtils.isInstalled(context, "com.amazon.mShop.android.shopping")) {
            openInBrowser(appLink, context);
        } else {
            DeepLinkRouter.openCouponDefault(extras.containsKey("coupon") ? extras.get("coupon") : null,
                    extras.containsKey("title") ? extras.get("title") : null,
                    extras.containsKey("buyUrl") ? extras.get("buyUrl") : null, context);
        }
    }

    /**
     * Main dispatcher for app-scheme links: the URI host picks a handler. Fixed hosts are tested
     * before the own-site check (only "album" comes after it), and a host that matches nothing
     * falls to the final branch. The whole body sits in one try, so an exception from a handler is
     * printed and the link opens nothing; nothing is reported back.
     */
    public static void routeSchemeScheme(Context context, AdScheme linkParams, Bundle bundle, Object passthroughData) {

        if (context == null || linkParams == null) {
            return;
        }

        Uri uri;
        try {
            uri = Uri.parse(linkParams.scheme);

            if ("signin".equals(uri.getHost())) {
                // Login is started for result code 1, which needs an Activity Context.
                Intent loginIntent = new Intent(context, LoginActivity.class);
                ((Activity) context).startActivityForResult(loginIntent, 1);
            } else if ("evaluation".equals(uri.getHost())) {
                handleEvaluationLink(context, linkParams, bundle);
            } else if ("pribenex".equals(uri.getHost())) {
                handlePribeNexLink(context, linkParams, bundle, passthroughData);
            } else if ("deal".equals(uri.getHost())) {
                handleDealUri(context, uri, bundle, passthroughData);
            } else if ("web".equals(uri.getHost())) {
                // Opens the nested "url" query. When bundle has a "rip" entry, rip, rip_value and
                // click_page are appended to the URL. A nested path containing "exec" goes through
                // openCouponDefault and openLink, and other URLs open in WapStoreAct.
                if (Pattern.compile("/open/?").matcher(uri.getPath()).matches()) {
                    String url = uri.getQueryParameter("url");
                    Uri webUri = Uri.parse(url);
                    if (bundle != null && bundle.containsKey("rip")) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("rip", bundle.getString("rip"));
                        params.put("rip_value", bundle.getString("rip_value"));
                        params.put("click_page", bundle.getString("click_page"));
                        url = UrlParamUtils.addQueryParams(url, params);
                    }
                    // webUri was parsed before the tracking values were appended, so only the
                    // nested link's own path decides here.
                    if (webUri != null && webUri.getPath() != null && webUri.getPath().contains("exec")) {
                        DeepLinkRouter.openCouponDefault(null, url, url, context);
                    } else {
                        Intent wapIntent = new Intent(context, WapStoreAct.class);
                        wapIntent.putExtra("url", url);
                        context.startActivity(wapIntent);
                    }
                }
            } else if ("external".equals(uri.getHost())) {
                String url = uri.getQueryParameter("url");
                if (url == null) {
                    return;
                }
                // A nested link in one of the app's own schemes is routed again from the start,
                // without the bundle or passthrough object. An http or https link opens in an
                // outside browser only when this link's path is "/open". Anything else is ignored.
                if (url.startsWith("belvonor://") ||
                        url.startsWith("dealmooncanada://") ||
                        url.startsWith("dealmoonaustralia://") ||
                        url.startsWith("dealmoonuk://") ||
                        url.startsWith("dealmoonde://") ||
                        url.startsWith("dealmoonfr://") ||
                        url.startsWith("dealmooneu://")
                ) {
                    SchemeInfo info = new SchemeInfo();
                    info.scheme = url;
                    DeepLinkRouter.routeSchemeDefault(context, info);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (Pattern.compile("/open/?").matcher(uri.getPath()).matches()) {
                        openInBrowser(url, context);
                    }
                }
            } else if ("internalweb".equals(uri.getHost()) ||
                    "productreviews".equals(uri.getHost()) ||
                    "product-reviews".equals(uri.getHost())) {

                // find() rather than matches() accepts "/open" with anything after it. Own-site
                // birthday-activity and annual-report pages go to openUserActivityOrLogin, which
                // starts login instead for signed-out users. Other URLs open in WapStoreAct, with
                // "trk-data" appended when the bundle carries it.
                if (Pattern.compile("/open(/.*)?").matcher(uri.getPath()).find()) {
                    String url = uri.getQueryParameter("url");
                    Uri webUri = Uri.parse(url);
                    String urlHost = webUri.getHost();
                    String urlPath = webUri.getPath();

                    Pattern birthdayPattern =
                            Pattern.compile("/mob/integral/birthday-activity/app?");
                    Pattern annualReportPattern =
                            Pattern.compile("/mob/annual-report?");
                    if (isOwnSiteHost(urlHost) && birthdayPattern.matcher(urlPath).find()) {
                        DeepLinkRouter.openUserActivityOrLogin(context, url,
                                "birthday_2021", 0);
                    } else if (isOwnSiteHost(urlHost) && annualReportPattern.matcher(urlPath).find()) {
                        DeepLinkRouter.openUserActivityOrLogin(context, url,
                                "annual_report", 0);
                    } else {
                        Intent wapIntent = new Intent(context, WapStoreAct.class);
                        if (url != null) {
                            if (bundle != null && bundle.containsKey("trk-data")) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("trk-data", bundle.getString("trk-data"));
                                url = UrlParamUtils.addQueryParams(url, params);
                            }
                            wapIntent.putExtra("url", url);
                        }
                        context.startActivity(wapIntent);
                    }

                }
            } else if ("user".equals(uri.getHost())) {
                handleUserUri(context, uri);
            } else if ("local".equals(uri.getHost())) {
                handleLocalUri(context, uri, bundle);
            } else if ("guide".equals(uri.getHost())) {
                handleGuideUri(context, uri, bundle, passthroughData);
            } else if ("baoliao".equals(uri.getHost())) {
                handleBaoliaoUri(context, uri, bundle);
            } else if ("redeem".equals(uri.getHost())) {
                handleRedeemUri(context, uri);
            } else if ("reward-center".equals(uri.getHost())) {
                handleRedeemUri(context, uri);
            } else if ("deals".equals(uri.getHost())) {
                handleDealsUri(context, uri);
            } else if ("coupon".equals(uri.getHost())) {
                DeepLinkRouter.handleCouponUri(context, uri);
            } else if ("home".equals(uri.getHost())) {
                DeepLinkRouter.handleHomeUri(context, uri);
            } else if ("charts".equals(uri.getHost())) {
                DeepLinkRouter.handleChartsUri(context, uri);
            } else if ("message".equals(uri.getHost())) {
                DeepLinkRouter.handleMessageUri(context, uri);
            } else if ("comment".equals(uri.getHost())) {
                DeepLinkRouter.handleCommentUri(context, uri);
            } else if ("hotcomments".equals(uri.getHost())) {
                DeepLinkRouter.handleHotCommentsUri(context, uri);
            } else if ("copy".equals(uri.getHost())) {
                // Copies the "text" query to the clipboard through ClipboardUtil along with a
                // message string; an empty or missing text copies nothing.
                String textToCopy = uri.getQueryParameter("text");
                if (!TextUtils.isEmpty(textToCopy)) {
                    ClipboardUtil.copyText(context, textToCopy, "己复制到粘贴板");
                }
            } else if ("mall".equals(uri.getHost())) {
                handleMallOrderUri(context, uri);
            } else if ("product".equals(uri.getHost())) {
                DeepLinkRouter.handleProductUri(context, uri, bundle);
            } else if ("map".equals(uri.getHost())) {
                // Builds a venue from the "address", "lat" and "lon" queries. A missing coordinate
                // throws NullPointerException and a non-numeric one NumberFormatException; both
                // are caught below, so no map opens. The venue goes into WeakObjectCache under
                // "venue", and the extra carries only that key.
                if (Pattern.compile("/open/?").matcher(uri.getPath()).matches()) {
                    Intent i = new Intent(context, LocalMapActivity.class);
                    DealVenue venue = new DealVenue();
                    String address = uri.getQueryParameter("address");
                    String lat = uri.getQueryParameter("lat");
                    String lon = uri.getQueryParameter("lon");
                    venue.setAddress(address);
                    Coordinates coordinate = new Coordinates();
                    coordinate.setLat(Double.parseDouble(lat));
                    coordinate.setLon(Double.parseDouble(lon));
                    venue.setCoordinates(coordinate);
                    WeakObjectCache.getInstance().put("venue", venue);
                    i.putExtra("venue", "venue");
                    context.startActivity(i);
                }
            } else if ("haitao".equals(uri.getHost())) {
                // The full scheme string goes back to handleHaitaoScheme, which checks scheme and
                // host again.
                DeepLinkRouter.handleHaitaoScheme(context, linkParams.scheme);
            } else if ("credit-cards".equals(uri.getHost())) {
                // Card management takes an Activity, so this host needs an Activity Context.
                ManageCardsActivity.start((Activity) context, true);
            } else if ("recommend".equals(uri.getHost())) {
                if (Pattern.compile("/deal-list/?").matcher(uri.getPath()).matches()) {
                    DeepLinkRouter.openPersonalBeta(context);
                }
            } else if ("collection".equals(uri.getHost())) {
                // Opens a measure collection only when "store_id" is present; "id", "res_id" and
                // "type" may be null.
                if (Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
                    String id = uri.getQueryParameter("id");
                    String resId = uri.getQueryParameter("res_id");
                    String storeId = uri.getQueryParameter("store_id");
                    String type = uri.getQueryParameter("type");
                    if (!TextUtils.isEmpty(storeId)) {
                        DeepLinkRouter.openMeasureCollection(context, storeId, resId, id, type);
                    }
                }
            } else if (isOwnSiteHost(uri.getHost())) {
                // A link on the app's own web host runs the full routeUri chain. When no matcher
                // claims it, the page opens in WapStoreAct with an empty title.
                boolean handled = routeUri(context, linkParams.scheme, bundle, null, passthroughData);
                if (!handled) {
                    DeepLinkRouter.openWapStoreDefault("", linkParams.scheme, context);
                }
            } else if ("album".equals(uri.getHost())) {
                if (Pattern.compile("/detail/?").matcher(uri.getPath()).matches()) {
                    String id = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(id)) {
                        DeepLinkRouter.openCollectionDetail(context, id);
                    }
                }
            } else {
                // Any other host: exact "/guide/post" and "/pribenex/post" paths open the editors
                // behind login, and a plain http or https link opens in WapStoreAct. Anything else
                // is ignored.
                String path = uri.getPath();
                if (TextUtils.equals(path, "/guide/post")) {
                    if (UserSessionHelper.isLoggedIn()) {
                        Intent intent = new Intent(context, EditArticleActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                } else if (TextUtils.equals(path, "/pribenex/post")) {
                    if (UserSessionHelper.isLoggedIn()) {
                        openNewPostCompose(context);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    Intent wapIntent = new Intent(context, WapStoreAct.class);
                    wapIntent.putExtra("url", linkParams.scheme);
                    context.startActivity(wapIntent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the rank home on tab 5 without the channel check that handleChartsUri applies.
     */
    private static void openHotComments(Context context) {
        Intent intent = new Intent(context, RankHomeAct.class);
        intent.putExtra("key.tab.index", 5);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a guide by id; extras are merged after "guideid" and can replace it.
     */
    public static void openGuideDetail(Context context, String id, Bundle extras) {
        Intent intent = new Intent(context, GuideDetailActivity.class);
        intent.putExtra("guideid", id);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Wraps a bare scheme string in a SchemeInfo, which routeSchemeWithBundle accepts as an
     * AdScheme, and routes it with the given extras.
     */
    public static void routeSchemeString(Context context, String scheme, Bundle extras) {
        SchemeInfo schemeInfo = new SchemeInfo();
        schemeInfo.scheme = scheme;
        routeSchemeWithBundle(context, schemeInfo, extras);
    }

    /**
     * Opens the filtered guide list for "/category" or "/category/<digits>". The path id goes in
     * first and every query pair after it, so "/category/7?sort=new" gives id "7" and sort "new",
     * while an "id" query would replace the path id.
     */
    public static void handleCategoryUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        if (Pattern.compile("/category(/[\\d]+)?").matcher(path).matches()) {
            Bundle filterParams = new Bundle();
            if (!Pattern.compile("/category/?").matcher(path).matches()) {
                String categoryId = path.substring(path.lastIndexOf("/") + 1, path.length());
                if (TextWidthUtils.isNumeric(categoryId)) {
                    filterParams.putString("id", categoryId);
                }
            }
            try {
                Set<String> keys = uri.getQueryParameterNames();
                for (String key : keys) {
                    if (!TextUtils.isEmpty(key)) {
                        filterParams.putString(key, uri.getQueryParameter(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            openShoppingGuide(context, filterParams);
        }
    }

    /**
     * Opens the deal detail and returns true when extractDealId finds an id; otherwise returns
     * false without starting anything.
     */
    public static boolean handleDealId(String url, Context context, Bundle extras, String sourceSelector,
                                       Object passthroughData) {
        String dealId = DeepLinkRouter.extractDealId(url);
        if (dealId != null) {
            DeepLinkRouter.openDealById(context, dealId, extras, sourceSelector, passthroughData);
            return true;
        }

        return false;
    }

    /**
     * Claims own-site disclosure links. "/baoliao/<digits>" with an optional prefix opens that
     * disclosure, and a "/baoliao/post" prefix opens the editor for result 30000, or login.
     * Exactly "/baoliao" opens the disclosure home. A ClassCastException from a non-Activity
     * Context is caught, and the link counts as not handled.
     */
    public static boolean handleBaoliaoPath(String url, Context context) {
        boolean didHandle = false;
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath().trim();
                String roughStr = "((/cn)|(/en))?/baoliao/[\\d]+";
                Pattern pattern = Pattern.compile(roughStr);
                Matcher matcher = pattern.matcher(path);
                boolean find = matcher.matches();
                if (!TextUtils.isEmpty(path) && find) {
                    String id = path.substring(path.lastIndexOf("/") + 1);
                    if (TextWidthUtils.isNumeric(id)) {
                        DeepLinkRouter.openDisclosureDetail(context, id);
                        didHandle = true;
                    }
                } else if (path.startsWith("/baoliao/post")) {
                    if (UserSessionHelper.isLoggedIn()) {
                        Intent intent = new Intent(context, EditDisclosureActivity.class);
                        intent.putExtra("mActionFrom", "0");
                        ((Activity) context).startActivityForResult(intent, 30000);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                    didHandle = true;
                } else if ("/baoliao".equals(path)) {
                    Intent intent = new Intent(context, DisclosureMainActivity.class);
                    context.startActivity(intent);
                    didHandle = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return didHandle;
    }

    /**
     * Opens WebViewActivity with URL, title and right-hand text, adding coupons only when
     * non-empty. From an Activity, a requestCode of 0 or more starts for a result and a negative
     * one starts plainly. From any other Context it starts plainly with the task flag.
     */
    public static void openWebView(String title, String url, String coupons, String rightText, Context context,
                                   int requestCode) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (!TextUtils.isEmpty(coupons)) {
            intent.putExtra("coupons", coupons);
        }
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("rightText", rightText);

        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * In-app opening applies only when the setting does not ask for an outside browser and the
     * host is the app's own. Own-site paths containing "exec" then open outside with the session
     * query parameters from appendQueryParams. Other own-site pages open in WebViewActivity with
     * request code 0, and foreign hosts open outside with no added parameters.
     */
    public static void openLink(String coupons, String rightText, String title, String url,
                                Context context) {
        Uri uri = Uri.parse(url);
        if (!SharedSettings.useExternalBrowser(context) && isOwnSiteHost(uri.getHost())) {
            if (uri.getPath() != null && uri.getPath().contains("exec")) {
                openInBrowser(appendQueryParams(url, context), context);
            } else {
                DeepLinkRouter.openWebView(title, url, coupons, rightText, context, 0);
            }
        } else {
            openInBrowser(url, context);
        }
    }

    /**
     * Claims "/guide" and "/guide/<digits>", with an optional prefix, on the trimmed path passed
     * in by the routing chains. "/guide/123" opens guide 123, reusing a held guide object with the
     * same id. For "/guide" the last segment is "guide", which is not numeric, so the guide list
     * opens. A match always returns true.
     */
    private static boolean handleGuidePath(Context context, String path, Object passthroughData) {
        String roughStr = "((/cn)|(/en))?/guide(/[\\d]+)?";
        Pattern pattern = Pattern.compile(roughStr);
        Matcher matcher = pattern.matcher(path);
        boolean find = matcher.matches();
        if (find) {
            String dealId = path.substring(path.lastIndexOf("/") + 1);
            if (!TextUtils.isEmpty(dealId) && TextWidthUtils.isNumeric(dealId)) {
                if (passthroughData instanceof PribeNex) {
                    PribeNex echoPribeNexData = (PribeNex) passthroughData;
                    if (!echoPribeNexData.isPost() && dealId.equals(echoPribeNexData.getId())) {
                        DeepLinkRouter.openPribeNexDefault(context, echoPribeNexData, null);
                        return true;
                    }
                }
                DeepLinkRouter.openGuideDetailDefault(context, dealId);
            } else {
                DeepLinkRouter.openShoppingGuideDefault(context);
            }
        }
        return find;
    }

    /**
     * Opens a URL in WapStoreAct with a title; fixedTitle is passed as "fixed_title".
     */
    public static void openWapStoreTitled(String title, boolean fixedTitle, String url,
                                          Context context) {
        Intent intent = new Intent(context, WapStoreAct.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("fixed_title", fixedTitle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }



    /**
     * Opens the category deal list on the fixed "finance" category with a fixed title.
     */
    public static void openCreditCardCategory(Context context) {
        Intent intent = new Intent(context, CategoryDealListAct.class);
        intent.putExtra("id", "finance");
        intent.putExtra("title", "全部信用卡");
        context.startActivity(intent);
    }

    /**
     * Claims "/tag/hashtag/<digits>" or "/post/tag/hashtag/<digits>", with an optional prefix, and
     * opens that hashtag by id. In both routing chains the "/post" form is already taken by
     * handleTagUri, which has the same result.
     */
    private static boolean handleHashtag(Context context, String url) {
        boolean didHandle = false;
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath().trim();
                String roughStr = "((/cn)|(/en))?(/post)?/tag/hashtag/[\\d]+";
                Pattern pattern = Pattern.compile(roughStr);
                Matcher matcher = pattern.matcher(path);
                boolean find = matcher.matches();
                if (find) {
                    String id = path.substring(path.lastIndexOf("/") + 1);
                    DeepLinkRouter.openTagById(context, "hashtag", id);
                    didHandle = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return didHandle;
    }

    /**
     * Claims two own-site families. Paths under "/localdeals/" or "/local-deals/" that end in
     * ".html" take an id from the last segment. Paths containing "/local-store/" take business,
     * voucher and dish ids from the segments after those words. A recognised path whose ids do not
     * fit returns false, so later matchers can try.
     */
    private static boolean handleLocalDeals(Context context, String url) {
        boolean didHandle = false;
        try {
            Uri uri = Uri.parse(url);
            if (isOwnSiteHost(uri.getHost())) {
                String path = uri.getPath().trim();
                String roughStr1 = "((/cn)|(/en))?/localdeals/[\\S]+(.html)";
                String roughStr2 = "((/cn)|(/en))?/local-deals/[\\S]+(.html)";
                Pattern pattern1 = Pattern.compile(roughStr1);
                Pattern pattern2 = Pattern.compile(roughStr2);
                Matcher matcher1 = pattern1.matcher(path);
                Matcher matcher2 = pattern2.matcher(path);
                boolean find1 = matcher1.matches();
                boolean find2 = matcher2.matches();
                if (!TextUtils.isEmpty(path) && (find1 || find2)) {
                    String[] idStrArray = path.split("/");
                    String idStr = idStrArray[idStrArray.length - 1];

                    String[] idStrArray1 = idStr.split(".html");
                    String id = idStrArray1[0];
                    boolean isEvent = false;

                    // An "event" segment right after the family name sends the id to the event
                    // screen instead of the local deal detail.
                    if (path.contains("/localdeals/event") || path.contains("/local-deals/event")) {
                        isEvent = true;
                    }

                    // A slug ending in a number keeps only the part after its last "-", so
                    // "some-deal-321" gives "321". If no numeric id results, the method returns
                    // false.
                    boolean isNumeric = TextWidthUtils.isNumeric(id);
                    if (!isNumeric) {
                        id = id.substring(id.lastIndexOf("-") + 1, id.length());
                        isNumeric = TextWidthUtils.isNumeric(id);
                    }
                    if (!isNumeric) {
                        return false;
                    }
                    if (isEvent) {
                        DeepLinkRouter.openEventDetail(context, id);
                    } else {
                        DeepLinkRouter.openLocalDealById(context, id);
                    }
                    didHandle = true;
                } else if (path.contains("/local-store/")) {
                    String[] paths = path.split("/");
                    String businessId = "";
                    String dishId = "";
                    String voucherId = "";
                    // Each id is the segment right after its keyword: "/local-store/55/voucher/9"
                    // gives business "55" and voucher "9". A keyword in the last segment leaves
                    // its id empty.
                    for (int i = 0; i < paths.length; i++) {
                        if (TextUtils.equals("local-store", paths[i])) {
                            if (i + 1 < paths.length) {
                                businessId = paths[i + 1];
                            }
                        }

                        if (TextUtils.equals("voucher", paths[i])) {
                            if (i + 1 < paths.length) {
                                voucherId = paths[i + 1];
                            }
                        }

                        if (TextUtils.equals("recommends", paths[i])) {
                            if (i + 1 < paths.length) {
                                dishId = paths[i + 1];
                            }
                        }
                    }

                    if (path.contains("/voucher/")) {
                        int voucherType = 3;
                        String voucherTypeStr = uri.getQueryParameter("type");
                        // A missing or non-numeric "type" keeps voucher type 3, because
                        // parseInt(null) also throws NumberFormatException.
                        try {
                            voucherType = Integer.parseInt(voucherTypeStr);
                        } catch (NumberFormatException e) {
                        }
                        if (TextUtils.isEmpty(businessId)) {
                            return false;
                        } else if (!TextUtils.isEmpty(voucherId)) {
                            Intent intent = new Intent(context, VoucherMainDetailActivity.class);
                            intent.putExtra("businessId", businessId);
                            intent.putExtra("mVoucherId", voucherId);
                            intent.putExtra("type", voucherType);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, BusinessDetailActivity.class);
                            intent.putExtra("businessId", businessId);
                            context.startActivity(intent);
                        }
                    } else if (path.contains("/recommends/")) {
                        // Recommendation links open the business page only when there is a
                        // business id and no dish id; a dish link returns false.
                        if (TextUtils.isEmpty(businessId) || !TextUtils.isEmpty(dishId)) {
                            return false;
                        }
                        Intent intent = new Intent(context, BusinessDetailActivity.class);
                        intent.putExtra("businessId", businessId);
                        context.startActivity(intent);
                    } else {
                        if (TextUtils.isEmpty(businessId)) {
                            return false;
                        }
                        Intent intent = new Intent(context, BusinessDetailActivity.class);
                        intent.putExtra("businessId", businessId);
                        context.startActivity(intent);
                    }
                    didHandle = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return didHandle;
    }

    /**
     * Opens the composer with nothing preset, through openPostCompose's limit of 9 photos.
     */
    public static void openNewPostCompose(Context context) {
        openPostCompose(context, null, null, null);
    }

    /**
     * Composer entry with a caller-chosen photo limit and passthrough data only.
     */
    public static void openPostComposeWithCount(Context context, int maxSelected, Bundle passthroughData) {
        startPostCompose(context, null, passthroughData, null, maxSelected);
    }

    /**
     * This and the routeLink overloads below fill the missing arguments with null and run the full
     * routeUri chain without a passthrough object.
     */
    public static boolean routeLinkSimple(Context context, String url) {
        return routeLink(context, url, null, null);
    }

    public static void openPostComposeWithData(Context context, Bundle passthroughData) {
        openPostCompose(context, null, passthroughData, null);
    }

    public static boolean routeLinkWithBundle(Context context, String url, Bundle extras) {
        return routeLink(context, url, extras, null);
    }

    public static void openPostCompose(Context context, PostComposeParams composeParams, Bundle passthroughData,
                                       String requestSourceKey) {
        // New posts allow up to 9 photos.
        startPostCompose(context, composeParams, passthroughData, requestSourceKey, 9);
    }

    public static boolean routeLink(Context context, String url, Bundle extras, String requestSourceKey) {
        return routeUri(context, url, extras, requestSourceKey, null);
    }

    public static boolean routeLinkWithSource(Context context, String url, String requestSourceKey) {
        return routeLink(context, url, null, requestSourceKey);
    }

    /**
     * Tag-aware entry: the full chain first, then the "/tag" fallback of handleTagPath.
     */
    public static boolean routeTagLink(Context context, String url) {
        return handleTagPath(context, url, null);
    }

    public static void openPribeNexDefault(@NonNull Context context, @NonNull PribeNex pribeNex,
                                           @Nullable String collectionId) {
        openPribeNex(context, pribeNex, collectionId, null);
    }

    /**
     * Picks one photo cropped to a 240 x 240 square, ratio 1.0, with the crop screen shown.
     */
    public static void pickSquarePhoto(Context context, int requestCode) {
        launchPhotoWallCropped(context, 1, 240, 240, 1.0f, true, requestCode);
    }

    public static void launchPhotoWallCropped(Context context, int maxSelected, int outputWidth, int outputHeight,
                                              float expectedOutputRatio, boolean cropUi, int requestCode) {
        launchPhotoWall(context, maxSelected, outputWidth, outputHeight, expectedOutputRatio, cropUi, null,
                requestCode);
    }

    public static void openShoppingGuideDefault(Context context) {
        openSourceList(context, null);
    }

    public static void openSpDetailById(Context context, String spId) {
        openSpDetail(context, spId, null);
    }

    /**
     * True when either of two fixed package names is installed; openCouponLink uses it to decide
     * whether the app link can open.
     */
    private static boolean isSephoraInstalled(Context context) {
        return SharePermissionUtils.isInstalled(context, "com.sephora")
                || SharePermissionUtils.isInstalled(context, "com.arvato.sephora.app");
    }

    /**
     * Chain of defaults: openDealListing passes an empty aggInfo, openDealListingWithTab an empty
     * discount id, and openDealWithEmpty a null A/B test, ending in openDealWithDiscount and
     * openSpDetail.
     */
    public static void openDealListing(Context context, String spId, String rip, String ripValue,
                                       String ripPosition) {
        openDealListingWithTab(context, spId, rip, ripValue, ripPosition, "");
    }

    public static void openDealListingWithTab(Context context, String spId, String rip, String ripValue,
                                              String ripPosition, String aggInfo) {
        openDealWithEmpty(context, spId, "", rip, ripValue, ripPosition, aggInfo);
    }

    /**
     * Opens the local home for the default city, sending sourceCityId.
     */
    public static void openLocalHomeById(Context context, String sourceCityId) {
        openLocalHomeForCity(context, null, sourceCityId);
    }

    public static void openDealWithEmpty(Context context, String spId, String discountId, String rip,
                                         String ripValue, String ripPosition, String aggInfo) {
        openDealWithDiscount(context, spId, discountId, rip, ripValue, ripPosition, aggInfo, null);
    }

    public static void openPribeNexDetailDefault(Context context, String pribeNexId) {
        openPribeNexDetail(context, pribeNexId, null);
    }

    public static void openSubjectFromItem(@NonNull Context context, @NonNull SubjectInfo item) {
        openSubjectDetail(context, item.getId(), item.getTitle());
    }

    public static void openTagByName(Context context, String tagName) {
        openTagDetail(context, tagName, null, null);
    }

    public static void openTagById(Context context, String type, String id) {
        openTagDetail(context, null, type, id);
    }

    /**
     * Both preview helpers pass -1, so the preview is never started for a result.
     */
    public static void previewCommentImage(@NonNull Context context, @NonNull CommentBundle commentBundle,
                                           @Nullable Comment comment) {
        openCommentImagePreview(context, commentBundle, comment, null, -1);
    }

    public static void previewCommentImages(@NonNull Context context, @NonNull CommentBundle commentBundle,
                                            @Nullable Comment comment, ArrayList<Comment> comments) {
        openCommentImagePreview(context, commentBundle, comment, comments, -1);
    }

    public static void openDealDetailDefault(Context context, DealSummary dealSummary, Bundle extras) {
        openDealDetail(context, dealSummary, extras, null, null);
    }

    public static void openDealDetailWithAbTest(Context context, DealSummary dealSummary, Bundle extras,
                                                DealItem source) {
        openDealDetail(context, dealSummary, extras, source, null);
    }

    public static void openUserProfileById(Context context, String userId) {
        openUserProfile(context, userId, null);
    }

    public static void openDealByIdDefault(Context context, String dealId, Bundle extras) {
        openDealById(context, dealId, extras, null, null);
    }

    public static void openDealWithRipDefault(Context context, String dealId, String rip,
                                              String ripValue, String ripPosition) {
        openDealWithRip(context, dealId, rip, ripValue, ripPosition, null);
    }

    /**
     * Scheme routing without extras or a passthrough object.
     */
    public static void routeSchemeDefault(Context context, AdScheme schemeInfo) {
        routeSchemeWithBundle(context, schemeInfo, null);
    }

    public static void routeSchemeWithBundle(Context context, AdScheme schemeInfo, Bundle extras) {
        routeSchemeScheme(context, schemeInfo, extras, null);
    }

    public static void openGuideDetailDefault(Context context, String id) {
        openGuideDetail(context, id, null);
    }

    public static void routeSchemeStringDefault(Context context, String scheme) {
        routeSchemeString(context, scheme, null);
    }

    /**
     * Handles only deal-id links: the chain ends in handleDealId with no extras or source key.
     */
    public static boolean routeUriDefault(String url, Context context) {
        return routeUriWithBundle(url, context, null);
    }

    public static boolean routeUriWithBundle(String url, Context context, Bundle extras) {
        return handleDealId(url, context, extras, null, null);
    }

    /**
     * Opens a URL through openLink with no coupons, right text or title.
     */
    public static void openLinkDefault(String url, Context context) {
        openLink(null, null, null, url, context);
    }

    /** A web page under a title: in the app, or the browser when the settings ask for it. */
    public static void openWebPage(String title, String url, Context context) {
        openLinkOrFallback(title, url, context);
    }

    /** A deal's buy link: the site's own pages route in the app, other shops open as a link. */
    public static void openBuyLink(String title, String url, Context context) {
        openLink(null, null, title, url, context);
    }

    public static void openWapStoreDefault(String title, String url, Context context) {
        openWapStoreTitled(title, false, url, context);
    }

    /**
     * Coupon pages go through openLink, so own-site ones may open in WebViewActivity with the
     * coupons extra.
     */
    public static void openCouponDefault(String coupons, String title, String url,
                                         Context context) {
        openLink(coupons, null, title, url, context);
    }

    public static void openLocalDealById(Context context, String dealId) {
        openLocalDetail(context, dealId, null);
    }

    /**
     * Bare Intent for the post composer; openPostEdit adds the edit extras to it.
     */
    public static Intent newPribeNexPostIntent(Context context) {
        return new Intent(context, PribeNexPostActivity.class);
    }
}
