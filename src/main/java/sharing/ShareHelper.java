/*
 * Builds share payloads from one ShareInfo and sends them to the clipboard, email, SMS, the system
 * chooser, Facebook, QQ, QZone, Weibo and WeChat. Most channels use the same order of precedence:
 * a ShareMessageConstructor attached to the ShareInfo supplies channel-specific text, and without
 * one the text is built from title, tab title, username and the referral link that
 * ShareInfo.generateShareRefer derives from the wap URL and UTM params, usually switched on the
 * UTM type. The four constructor arguments are the only shared state and are read afresh on each
 * call. buildShareText is the common plain-text builder behind the SMS and system chooser paths.
 * QQ and QZone post their SDK call to the UI thread, while WeChat assembly runs through
 * AppExecutors.
 */
package sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import au.com.belvonor.android.R;

import app.auth.ShareInfo;
import app.auth.ShareMessageConstructor;
import app.router.WeChatShare;
import app.share.FacebookShareHelper;
import app.util.TextWidthUtils;
import app.util2.ChannelUtils;
import app.util2.ClipboardUtil;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.draleren.expressnews.more.set.SharedSettings;

import executor.AppExecutors;

import java.util.ArrayList;

import com.facebook.share.Sharer;

import share.DownloadStrings;
import share.WeiboShareHelper;

import share.SharePermissionUtils;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * There are no setters, so one instance serves any number of channel taps for the same share;
 * every public method rebuilds its payload from the stored fields.
 */
public class ShareHelper {

    /**
     * Starts chooser and SMS activities, resolves most string resources and hosts the QQ, QZone
     * and WeChat SDK calls; context is used instead for the clipboard, permission checks and some
     * resource lookups.
     */
    private Activity activity;
    /**
     * Source of every share field; every public entry point except copyShareLink, buildShareText
     * and shareBySystemChooser returns early when it is null.
     */
    private ShareInfo content;

    private Context context;

    /**
     * Read only by shareToWeibo, which hands it to WeiboShareHelper.shareWithLauncher; no other
     * channel uses it.
     */
    private ActivityResultLauncher<Intent> shareLauncher;

    public ShareHelper(ShareInfo share, Activity activity, Context context, ActivityResultLauncher<Intent> launcher) {
        this.content = share;
        this.activity = activity;
        this.context = context;
        this.shareLauncher = launcher;
    }

    /**
     * Picks the copied text in one of three ways: the constructor's wap URL with referral params
     * plus any non-empty extra copy suffix; for report shares, the title and raw wap URL with an
     * x_from_site parameter; otherwise just the referral link.
     */
    public void copyShareLink() {
        String url;
        ShareMessageConstructor constructor = content.getShareConstructor();
        if (constructor != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(ShareInfo.generateShareRefer(constructor.getWapUrl(), content.getUtmParams()));
            if (!TextUtils.isEmpty(constructor.getCopyUrlExTra())) {
                sb.append(constructor.getCopyUrlExTra());
            }
            url = sb.toString();
        } else {
            if (null != content.getUtmParams() && "report".equals(content.getUtmParams().type)) {
                String format = !content.getWapUrl().contains("?") ? "%s：%s?x_from_site=%s" : "%s：%s&x_from_site=%s";
                url = String.format(format, content.getTitle(), content.getWapUrl(), ShareInfo.getXFromSite());
            } else {
                url = ShareInfo.generateShareRefer(content.getWapUrl(), content.getUtmParams());
            }
        }
        // The confirmation text passed with the copy depends on SharedSettings.isChinese: Chinese
        // text when true, 'Copy success' otherwise.
        ClipboardUtil.copyText(context, url, SharedSettings.isChinese(context) ? "已经复制到粘贴板" : "Copy success");
    }

    /**
     * Returns the plain-text body for SMS and the system chooser. A constructor's getShare2Sms
     * wins outright; otherwise the UTM type picks a template, and with neither constructor nor UTM
     * params the result is the title, or the tab title when the title is empty, followed directly
     * by the referral link with no separator.
     */
    public String buildShareText() {
        ShareMessageConstructor constructor = content.getShareConstructor();
        // This local String shadows the field, so every ShareInfo access below in this method has
        // to go through this.content.
        String content = "";
        if (constructor != null) {
            content = constructor.getShare2Sms();
        } else {
            if (this.content.getUtmParams() != null) {
                // A switch on a String throws NullPointerException when the value is null, so UTM
                // params reaching this point must carry a type.
                switch (this.content.getUtmParams().type) {
                case "dpagg":
                case "hotsp":
                case "dptag":
                    // The deal-style types dpagg, hotsp and dptag share one fixed Chinese template
                    // holding the title, the referral link, the Chinese app name and the
                    // DownloadStrings link in that order; the rank template below differs only in
                    // its closing phrase.
                    content = this.content.getTitle() + "\"，快来围观： " + ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams()) + " (来自 " + activity.getString(R.string.app_name_CN) + " 移动客户端。更多Shopora抢好货，请点击 " + DownloadStrings.getDownloadLink(context) + " )";
                    break;
                case "rank":
                    content = this.content.getTitle() + "\"，快来围观： " + ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams()) + " (来自 " + activity.getString(R.string.app_name_CN) + " 移动客户端。更多Shopora排行榜，请点击 " + DownloadStrings.getDownloadLink(context) + " )";
                    break;
                case "topic":
                    // The SMS resource gets four arguments; the first is the title with ' | tab
                    // title' added only when the tab title is non-empty, e.g. 'Sale' and 'Shoes'
                    // give 'Sale | Shoes', while an empty tab title leaves just 'Sale'.
                    content = activity.getString(R.string.moon_show_share_to_sms_content
                            , this.content.getTitle() + (TextUtils.isEmpty(this.content.getTabTitle()) ? "" : " | " + this.content.getTabTitle())
                            , ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams())
                            , activity.getString(R.string.app_name_CN)
                            , DownloadStrings.getDownloadLink(context));
                    break;

                case "report":
                    // Same report format as copyShareLink, so a copied report link and a texted
                    // one come out identical.
                    String format = !this.content.getWapUrl().contains("?") ? "%s：%s?x_from_site=%s" : "%s：%s&x_from_site=%s";
                    content = String.format(format, this.content.getTitle(), this.content.getWapUrl(), ShareInfo.getXFromSite());
                    break;

                case "ugcpic":
                    // Untitled ugcpic shares use the default content resource filled with username
                    // and Chinese app name, then append tab title and referral link with no
                    // separators; the break inside this block stops the titled template below from
                    // overwriting that text.
                    if (TextUtils.isEmpty(this.content.getTitle())) {
                        content = context.getString(R.string.moon_show_share_content_default
                                , this.content.getUsername()
                                , context.getString(R.string.app_name_CN));

                        StringBuilder sb = new StringBuilder(content);
                        if (!TextUtils.isEmpty(this.content.getTabTitle())) {
                            sb.append(this.content.getTabTitle());
                        }
                        sb.append(ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams()));
                        content = sb.toString();
                        break;
                    }
                    content = activity.getString(R.string.moon_show_share_to_sms_content
                            , this.content.getTitle() + (TextUtils.isEmpty(this.content.getTabTitle()) ? "" : " | " + this.content.getTabTitle())
                            , ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams())
                            , activity.getString(R.string.app_name_CN)
                            , DownloadStrings.getDownloadLink(context));
                    break;
                // Any other type uses the SMS resource with the bare title, without the tab-title
                // suffix that topic and titled ugcpic add.
                default:
                    content = activity.getString(R.string.moon_show_share_to_sms_content
                            , this.content.getTitle()
                            , ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams())
                            , activity.getString(R.string.app_name_CN)
                            , DownloadStrings.getDownloadLink(context));
                    break;
                }
            } else {
                // With no UTM params the title is used, falling back to the tab title only when
                // the title is empty; StringBuilder.append writes 'null' if that tab title is
                // null.
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(this.content.getTitle())) {
                    sb.append(this.content.getTitle());
                } else {
                    sb.append(this.content.getTabTitle());
                }
                sb.append(ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams()));
                content = sb.toString();
            }
        }
        return content;
    }

    /**
     * Builds a plain-text ACTION_SEND intent and always opens a chooser for it, even when neither
     * subject nor body was set because the ShareInfo has no constructor and no UTM params.
     */
    public void shareByEmail() {
        if (content == null) {
            return;
        }

        final Intent data = new Intent(Intent.ACTION_SEND);
        data.setType("text/plain");
        data.putExtra(Intent.EXTRA_EMAIL, "");

        ShareMessageConstructor constructor = content.getShareConstructor();
        if (constructor != null) {
            // The subject is set only when the constructor gives a non-empty one, but the body
            // extra is always put, even when the constructor returns null.
            if (!TextUtils.isEmpty(constructor.getShareTitle2Email())) {
                data.putExtra(Intent.EXTRA_SUBJECT, constructor.getShareTitle2Email());
            }

            data.putExtra(Intent.EXTRA_TEXT, constructor.getShareDesc2Email());

        } else {
            if (content.getUtmParams() != null) {
                String title;
                // Shadows the content field for the rest of this block; the ShareInfo is reached
                // through this.content.
                String content;
                switch (this.content.getUtmParams().type) {
                case "dpagg":
                case "hotsp":
                case "dptag":
                    title = this.content.getTitle();
                    content = "我在【Shopora抢好货】中，与你分享： " + ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams()) + " (来自 " + activity.getString(R.string.app_name_CN) + " 移动客户端。更多Shopora抢好货，请点击 " + DownloadStrings.getDownloadLink(context) + " )";
                    break;
                case "rank":
                    title = this.content.getTitle();
                    content = this.content.getTitle() + "\"，快来围观： " + ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams()) + " (来自 " + activity.getString(R.string.app_name_CN) + " 移动客户端。更多Shopora排行榜，请点击 " + DownloadStrings.getDownloadLink(context) + " )";
                    break;
                // article and ugcpic share one path: isArticle picks both the subject resource and
                // the body resource, and the body receives English app name, username, referral
                // link, Chinese app name and download link in that order.
                case "article":
                case "ugcpic":
                    boolean isArticle = "article".equals(this.content.getUtmParams().type);
                    title = activity.getString(isArticle
                            ? R.string.article_share_to_email_subject
                            : R.string.moon_show_share_to_email_subject);
                    content = activity.getString(isArticle
                                    ? R.string.article_share_to_email_content
                                    : R.string.moon_show_share_to_email_content,
                            activity.getString(R.string.app_name_EN),
                            this.content.getUsername(),
                            ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams()),
                            activity.getString(R.string.app_name_CN),
                            DownloadStrings.getDownloadLink(context));
                    break;
                // Other types send the title as subject and the tab title as body, with no
                // referral link added.
                default:
                    title = this.content.getTitle();
                    content = this.content.getTabTitle();
                    break;
                }

                data.putExtra(Intent.EXTRA_SUBJECT, title);
                data.putExtra(Intent.EXTRA_TEXT, content);
            }

        }

        // A null chooser title lets the platform show its own default chooser heading.
        activity.startActivity(Intent.createChooser(data, null));
    }

    /**
     * The Activity parameter shadows the field, so the Facebook share and the follow-up helper
     * both use the argument rather than the stored activity.
     */
    public void shareToFacebook(Activity activity, View rootView) {
        if (content == null) {
            return;
        }
        // A false from SharePermissionUtils.canShareToFacebook ends the call without any message
        // to the user.
        if (!SharePermissionUtils.canShareToFacebook(context)) {
            return;
        }

        String content;
        String image;
        String wapUrl;
        final ShareMessageConstructor constructor = this.content.getShareConstructor();
        if (constructor != null) {
            // Constructor text, image and wap URL take precedence; without a constructor the tab
            // title becomes the body, paired with the ShareInfo's own image and referral link.
            content = constructor.getShare2FaceBook();
            image = constructor.getImgUrl();
            wapUrl = ShareInfo.generateShareRefer(constructor.getWapUrl(), this.content.getUtmParams());
        } else {
            content = this.content.getTabTitle();
            image = this.content.getImgUrl();
            wapUrl = ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams());
        }

        //默认分享内容构造
        ShareContent shareContent = FacebookShareHelper.createLinkContent(content, image, wapUrl);

        // Only success leads to further work; cancel does nothing and an error is only printed to
        // the stack trace.
        FacebookShareHelper.getInstance().share(activity, shareContent, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result shareResult) {
                // Fully qualified because app.util2.ShareHelper has the same simple name as this
                // class; ShareHelper.this.content is needed since the method's local String
                // content shadows the field.
                new app.util2.ShareHelper(activity, rootView.getRootView(), ShareHelper.this.content).share();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Wraps buildShareText in a plain-text ACTION_SEND and opens the chooser under a fixed Chinese
     * title.
     */
    public void shareBySystemChooser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);//action:动作
        intent.setType("text/plain");//分享的内容的格式 ，普通文本写法
        intent.putExtra(Intent.EXTRA_TEXT, buildShareText());

        Intent shareIntent = Intent.createChooser(intent, "系统分享");
        activity.startActivity(shareIntent);
    }

    /**
     * Fills the QQ SDK bundle from constructor or ShareInfo, then posts doShareToQQ to the UI
     * thread with runOnUiThread, so the SDK call happens there whichever thread calls this.
     */
    public void shareToQQ() {
        if (content == null) {
            return;
        }
        if (!SharePermissionUtils.canShareToQq(context)) {
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        ShareMessageConstructor constructor = content.getShareConstructor();
        if (constructor != null) {
            params.putString("title", constructor.getShareTitle2QQ());
            params.putString("summary", constructor.getShareDesc2QQ());
            if (constructor.getWapUrl().startsWith("http")) {
                params.putString("targetUrl", ShareInfo.generateShareRefer(constructor.getWapUrl(), content.getUtmParams()));
            } else {
                params.putString("targetUrl", "http://" + ShareInfo.generateShareRefer(constructor.getWapUrl(), content.getUtmParams()));
            }

        } else {
            String utmType = content.getUtmParams() != null ? content.getUtmParams().type : "";
            // The listed list-style types keep the bare title; all others use the default content
            // resource when the title is empty, or 'title by username - app name', e.g. 'Boots by
            // u1 - AppCN'.
            params.putString("title"
                    , ("dpagg".equals(utmType)
                    || "hotsp".equals(utmType)
                    || "rank".equals(utmType)
                    || "dptag".equals(utmType)
                    || "topic".equals(utmType))
                    ? content.getTitle() //不拼接 "by username"
                    : (TextUtils.isEmpty(content.getTitle())
                    ? context.getString(R.string.moon_show_share_content_default, content.getUsername(), context.getString(R.string.app_name_CN))
                    : content.getTitle() + " by " + content.getUsername() + " - " + context.getString(R.string.app_name_CN)));
            params.putString("summary", content.getTabTitle());
            if (content.getWapUrl().startsWith("http")) {
                params.putString("targetUrl", ShareInfo.generateShareRefer(content.getWapUrl(), content.getUtmParams()));
            } else {
                params.putString("targetUrl", "http://" + ShareInfo.generateShareRefer(content.getWapUrl(), content.getUtmParams()));
            }
        }
        // Image and app name are set for both branches, and the image always comes from the
        // ShareInfo even when a constructor supplied the text.
        params.putString("imageUrl", content.getImgUrl());
        params.putString("appName", context.getString(R.string.app_name));

        // A Tencent instance is created on every call from the context, not cached on this helper.
        Tencent qqSdkFactory = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        activity.runOnUiThread(() -> doShareToQQ(qqSdkFactory, params));
    }

    /**
     * Same flow as shareToQQ, but the summary gets a fixed Android download-address suffix and the
     * image goes in as a list, which the QZone SDK call receives.
     */
    public void shareToQZone() {
        if (content == null) {
            return;
        }
        if (!SharePermissionUtils.canShareToQq(context)) {
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        ShareMessageConstructor constructor = content.getShareConstructor();
        if (constructor != null) {

            params.putString("title", constructor.getShareTitle2QQ());
            params.putString("summary", constructor.getShareDesc2QQ() + " (Android客户端下载地址:http://t.cn/RUrqGqU )");
            if (constructor.getWapUrl().startsWith("http")) {
                params.putString("targetUrl", ShareInfo.generateShareRefer(constructor.getWapUrl(), content.getUtmParams()));
            } else {
                params.putString("targetUrl", "http://" + ShareInfo.generateShareRefer(constructor.getWapUrl(), content.getUtmParams()));
            }
        } else {
            String title = content.getTitle();
            // An empty title falls back to the tab title here, rather than to the default content
            // resource used by QQ.
            params.putString("title", TextUtils.isEmpty(title) ? content.getTabTitle() : title);
            String utmType = content.getUtmParams() != null ? content.getUtmParams().type : "";
            // The summary is set only when the tab title is non-empty; rank shares get the tab
            // title without the download suffix.
            if (!TextUtils.isEmpty(content.getTabTitle())) {

                if ("rank".equals(utmType)) {
                    params.putString("summary", content.getTabTitle());
                } else {
                    params.putString("summary", content.getTabTitle() + " (Android客户端下载地址:http://t.cn/RUrqGqU )");
                }
            }
            if (content.getWapUrl().startsWith("http")) {
                params.putString("targetUrl", ShareInfo.generateShareRefer(content.getWapUrl(), content.getUtmParams()));
            } else {
                params.putString("targetUrl", "http://" + ShareInfo.generateShareRefer(content.getWapUrl(), content.getUtmParams()));
            }
        }
        // A null image URL is replaced by a fixed fallback image address, so the list always holds
        // exactly one entry.
        ArrayList<String> imageUrls = new ArrayList<>();
        if (content.getImgUrl() != null) {
            imageUrls.add(content.getImgUrl());
        } else {
            imageUrls.add("http://images.example/thumbimg/f37/edf/4da/c99e65098c1dbd19df8ddea.jpg_0_0_2_d049.jpg");
        }
        params.putStringArrayList("imageUrl", imageUrls);
        // Unlike shareToQQ, this instance is created from the activity rather than the context.
        final Tencent qqSdkFactory = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        activity.runOnUiThread(() -> doShareToQZone(qqSdkFactory, params));
    }

    /**
     * All four listener callbacks are empty, so no QQ result, cancel or error reaches the caller.
     */
    private void doShareToQQ(final Tencent qqSdkFactory, final Bundle params) {
        qqSdkFactory.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object value) {
            }

            @Override
            public void onError(UiError e) {
            }

            @Override
            public void onWarning(int errorCode) {
            }
        });
    }

    /**
     * Same as doShareToQQ but calls shareToQzone; every callback is again ignored.
     */
    private void doShareToQZone(final Tencent qqSdkFactory, final Bundle params) {
        qqSdkFactory.shareToQzone(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object value) {
            }

            @Override
            public void onError(UiError e) {
            }

            @Override
            public void onWarning(int errorCode) {
            }
        });
    }

    /**
     * The UTM type is checked before the constructor: rank, deal-style and topic shares use fixed
     * templates even when a constructor exists, and only other types consult it.
     */
    public void shareToWeibo() {
        if (content == null) return;
        String weiboText;
        // The referral link is computed once and reused by every template below.
        String shareRefer = ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams());
        // Missing UTM params become an empty string, which falls to the default case instead of
        // reaching the switch as null.
        String utmType = this.content.getUtmParams() != null ? this.content.getUtmParams().type : "";
        switch (utmType) {
        case "rank":
        case "dpagg":
        case "dptag":
        case "hotsp":
            weiboText = this.content.getTitle() + " 戳这里查看完整链接："
                    + shareRefer
                    + "(来自 @好价速递  Android客户端下载地址:http://t.cn/RC2Utn8 )";
            break;

        case "topic":
            // Topic shares insert ' | tab title' after the title only when the tab title is
            // non-empty; the rest matches the deal template.
            weiboText = (TextUtils.isEmpty(this.content.getTabTitle())
                    ? this.content.getTitle() + " 戳这里查看完整链接："
                    + shareRefer
                    + "(来自 @好价速递  Android客户端下载地址:http://t.cn/RC2Utn8 )"
                    : this.content.getTitle() + " | " + this.content.getTabTitle() + " 戳这里查看完整链接："
                    + shareRefer
                    + "(来自 @好价速递  Android客户端下载地址:http://t.cn/RC2Utn8 )");
            break;

        default:
            ShareMessageConstructor constructor = content.getShareConstructor();
            if (constructor != null) {
                weiboText = constructor.getShare2SinaWeiboContent();
            } else {
                String from = "";
                // The from value is the signature passed into the weibo resource, chosen by
                // whether ChannelUtils.isDomesticChannel accepts the activity.
                if (ChannelUtils.isDomesticChannel(activity)
                        || ChannelUtils.isDomesticChannel(activity)
                        || ChannelUtils.isDomesticChannel(activity)
                        || ChannelUtils.isDomesticChannel(activity)) {
                    from = "好价速递";
                } else {
                    from = "好价小助手";
                }
                //字数控制
                String title = TextWidthUtils.truncateToWidth(content.getTitle(), 24);
                weiboText = activity.getString(R.string.moon_show_share_to_weibo_content, title, content.getUsername(), shareRefer, from, DownloadStrings.getDownloadLink(context));
                // When the full text measures 140 or more, it is rebuilt with the lite resource,
                // which drops the username but keeps the truncated title; the lite text is not
                // measured again.
                if (TextWidthUtils.measureWidth(weiboText) >= 140) {
                    weiboText = activity.getString(R.string.moon_show_share_to_weibo_content_lite, title, shareRefer, from, DownloadStrings.getDownloadLink(context));
                }
            }
        }
        // The image always comes from the ShareInfo, even when a constructor supplied the text.
        WeiboShareHelper.shareWithLauncher(context, shareLauncher, weiboText, content.getImgUrl());
    }

    /**
     * An smsto: URI with no number plus the sms_body extra opens a compose screen with the
     * buildShareText body filled in and no recipient.
     */
    public void shareBySms() {
        if (content == null) return;
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(uri);
        intent.putExtra("sms_body", buildShareText());
        intent.setAction(Intent.ACTION_SENDTO);
        // Targets the default SMS app when the platform reports one; with none, any ACTION_SENDTO
        // handler for smsto may resolve the intent.
        String pkg = Telephony.Sms.getDefaultSmsPackage(activity);
        if (pkg != null) {
            intent.setPackage(pkg);
        }

        // startActivity throws ActivityNotFoundException when nothing handles the intent; it is
        // printed and the share is dropped.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs off the caller's thread via shareWeChat. shareType 1 marks list and report types, which
     * use raw ShareInfo fields; 0 covers everything else. Timeline shares always go out as a
     * webpage, while session shares become a mini program when MiniProgramInfo is present.
     */
    private void shareWeChatMessage(boolean timeLine) {
        int shareType = 0;
        String utmType = this.content.getUtmParams() != null ? this.content.getUtmParams().type : "";
        if ("dpagg".equals(utmType)
                || "hotsp".equals(utmType)
                || "rank".equals(utmType)
                || "dptag".equals(utmType)
                || "report".equals(utmType)) {
            shareType = 1;
        } else {
            shareType = 0;
        }
        if (timeLine) {
            String url, title, desc, imgUrl;

            if (1 == shareType) {
                url = ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams());
                imgUrl = this.content.getImgUrl();
                title = this.content.getTitle();
                desc = this.content.getTabTitle();
            } else if ("topic".equals(utmType)) {
                url = ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams());
                imgUrl = this.content.getImgUrl();
                title = this.content.getTitle() + (TextUtils.isEmpty(this.content.getTabTitle()) ? "" : " | " + this.content.getTabTitle());
                desc = this.content.getTabTitle();
            } else {
                ShareMessageConstructor constructor = this.content.getShareConstructor();
                if (constructor != null) {
                    url = ShareInfo.generateShareRefer(constructor.getWapUrl(), this.content.getUtmParams());
                    imgUrl = constructor.getImgUrl();
                    desc = constructor.getShareDesc2WeChatTimeLine();
                    // Title precedence: the constructor's timeline title, then the default content
                    // resource when the ShareInfo title is empty, then 'title by username - app
                    // name'.
                    title = !TextUtils.isEmpty(constructor.getShareTitle2WeChatTimeLine())
                            ? constructor.getShareTitle2WeChatTimeLine()
                            : TextUtils.isEmpty(this.content.getTitle())
                            ? context.getString(R.string.moon_show_share_content_default, this.content.getUsername(), context.getString(R.string.app_name_CN))
                            : this.content.getTitle() + " by " + this.content.getUsername() + " - " + context.getString(R.string.app_name_CN);
                } else {
                    url = ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams());
                    imgUrl = this.content.getImgUrl();
                    desc = this.content.getTabTitle();
                    title = TextUtils.isEmpty(this.content.getTitle())
                            ? context.getString(R.string.moon_show_share_content_default, this.content.getUsername(), context.getString(R.string.app_name_CN))
                            : this.content.getTitle() + " by " + this.content.getUsername() + " - " + context.getString(R.string.app_name_CN);
                }

            }
            WeChatShare.getInstance(activity).shareWebpage(url, title, desc, imgUrl, timeLine);
        } else {
            String url, title, desc, imgUrl;

            // For session shares topic joins the shareType 1 branch and sends bare title and tab
            // title, unlike the timeline path, which extends its title.
            if (0 == shareType && !"topic".equals(utmType)) {
                ShareMessageConstructor constructor = this.content.getShareConstructor();
                if (constructor != null) {
                    url = ShareInfo.generateShareRefer(constructor.getWapUrl(), this.content.getUtmParams());
                    imgUrl = constructor.getImgUrl();
                    desc = constructor.getShareDesc2WeChat();
                    title = !TextUtils.isEmpty(constructor.getShareTitle2WeChat())
                            ? constructor.getShareTitle2WeChat()
                            : TextUtils.isEmpty(this.content.getTitle())
                            ? context.getString(R.string.moon_show_share_content_default, this.content.getUsername(), context.getString(R.string.app_name_CN))
                            : this.content.getTitle() + " by " + this.content.getUsername() + " - " + context.getString(R.string.app_name_CN);
                } else {
                    url = ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams());
                    imgUrl = this.content.getImgUrl();
                    desc = this.content.getTabTitle();
                    // Same fallback chain as the constructor branch, minus the constructor's own
                    // title.
                    title = TextUtils.isEmpty(this.content.getTitle())
                            ? context.getString(R.string.moon_show_share_content_default, this.content.getUsername(), context.getString(R.string.app_name_CN))
                            : this.content.getTitle() + " by " + this.content.getUsername() + " - " + context.getString(R.string.app_name_CN);
                }

            } else {
                url = ShareInfo.generateShareRefer(this.content.getWapUrl(), this.content.getUtmParams());
                imgUrl = this.content.getImgUrl();
                title = this.content.getTitle();
                desc = this.content.getTabTitle();
            }

            // The mini program image falls back to the webpage image when its own is empty, and
            // the webpage url is passed along too.
            if (this.content.getMiniProgramInfo() != null) {
                String path = this.content.getMiniProgramInfo().miniprogramPath;
                String miniprogramId = this.content.getMiniProgramInfo().miniprogramId;
                String miniProgramImageUrl = !TextUtils.isEmpty(this.content.getMiniProgramInfo().miniProgramImageUrl) ? this.content.getMiniProgramInfo().miniProgramImageUrl : imgUrl;
                WeChatShare.getInstance(activity).shareMiniProgram(title, desc, miniprogramId, path, miniProgramImageUrl, url);
            } else {
                WeChatShare.getInstance(activity).shareWebpage(url, title, desc, imgUrl, timeLine);
            }
        }
    }

    /**
     * Checks the WeChat permission on the caller's thread, then moves payload assembly and the
     * WeChat call to AppExecutors.execute.
     */
    public void shareWeChat(boolean timeLine) {
        if (content == null) return;
        if (!SharePermissionUtils.checkPermission(context, SharePermissionUtils.PERMISSION_SHARE_TO_WX)) {
            return;
        }
        AppExecutors.execute(() -> shareWeChatMessage(timeLine));
    }

}
