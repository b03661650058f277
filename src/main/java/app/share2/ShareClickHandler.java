/*
 * Handles a tap in the share menu by tagging a ShareInfo with the chosen platform and then handing
 * off to ShareHelper. The constructor builds the ShareHelper from that same ShareInfo, so both
 * work from one instance. For each platform, onItemClick sets the platform name, overwrites the
 * UTM campaign, source and medium, calls the matching helper method and reports the name to the
 * optional callback. Afterwards it passes the ShareInfo back to the menu.
 */
package app.share2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.auth.ShareInfo;
import sharing.ShareHelper;
import app.callback.TextListener;

import com.mb.library.ui.widget.ShareMenuPopup;

public class ShareClickHandler implements ShareMenuPopup.ItemClickListener {

    /**
     * Not null-checked in the constructor; onItemClick tests it on every tap instead.
     */
    ShareInfo shareParams;
    Activity activity;
    ShareMenuPopup shareDialog;

    Context context;
    ShareHelper shareHelper;

    private View shareView;
    /**
     * Optional; when null, the platform name is simply not reported.
     */
    private TextListener shareCallback;

    public ShareClickHandler(ShareInfo shareParams, Activity activity, ShareMenuPopup shareDialog, Context context, TextListener shareCallback, ActivityResultLauncher<Intent> launcher) {
        this.shareParams = shareParams;
        this.activity = activity;
        this.shareDialog = shareDialog;
        this.context = context;
        // The helper receives the same ShareInfo reference, and onItemClick makes its platform and
        // UTM edits before each helper call.
        shareHelper = new ShareHelper(shareParams, activity, context
                , launcher);
        this.shareCallback = shareCallback;
    }


    /**
     * Tags the share with the chosen platform and its UTM parameters, then shares to it.
     *
     * @param platform the platform picked in the share menu
     */
    @Override
    public void onItemClick(ShareMenuPopup.SharePlatform platform) {
        // With nothing to share, the menu is closed and setSharePlatformProvider is skipped,
        // unlike every other path.
        if (shareParams == null) {
            shareDialog.dismissPopup();
            return;
        }
        switch (platform) {
            case WECHAT:
                // SharePlatform and UTM params are each optional. If either is null, only that
                // tagging step is skipped and the share still runs.
                if (shareParams.getSharePlatform() != null) {
                    shareParams.getSharePlatform().setPlatform("wechatfriend");
                }
                // UTM values are overwritten on each tap, so a later tap on another platform
                // replaces the earlier campaign, source and medium instead of adding to them.
                if (shareParams != null && shareParams.getUtmParams() != null) {
                    shareParams.getUtmParams().campaign = "android_wechat_share";
                    shareParams.getUtmParams().source = "wechat";
                    shareParams.getUtmParams().medium = "social";
                }
                // The flag is false here and true in the timeline case; that is the only
                // difference between the two WeChat helper calls.
                shareHelper.shareWeChat(false);
                if (shareCallback != null) {
                    // The callback gets the same name that was stored on SharePlatform; every case
                    // keeps these two values equal.
                    shareCallback.onInput("wechatfriend");
                }
                break;
            case WECHAT_TIMELINE:
                if (shareParams.getSharePlatform() != null) {
                    // Moments are tagged wechat and friend chats wechatfriend, while both use
                    // source wechat.
                    shareParams.getSharePlatform().setPlatform("wechat");
                }

                if (shareParams != null && shareParams.getUtmParams() != null) {
                    shareParams.getUtmParams().campaign = "android_moment_share";
                    shareParams.getUtmParams().source = "wechat";
                    shareParams.getUtmParams().medium = "social";
                }
                shareHelper.shareWeChat(true);
                if (shareCallback != null) {
                    shareCallback.onInput("wechat");
                }
                break;
            case WEIBO:
                if (shareParams.getSharePlatform() != null) {
                    shareParams.getSharePlatform().setPlatform("weibo");
                }

                if (shareParams != null && shareParams.getUtmParams() != null) {
                    shareParams.getUtmParams().campaign = "android_weibo_share";
                    shareParams.getUtmParams().source = "weibo";
                    shareParams.getUtmParams().medium = "social";
                }
                shareHelper.shareToWeibo();
                if (shareCallback != null) {
                    shareCallback.onInput("weibo");
                }
                break;
            case QQ:
                if (shareParams.getSharePlatform() != null) {
                    shareParams.getSharePlatform().setPlatform("qq");
                }

                if (shareParams != null && shareParams.getUtmParams() != null) {
                    shareParams.getUtmParams().campaign = "android_qq_share";
                    shareParams.getUtmParams().source = "qq";
                    shareParams.getUtmParams().medium = "social";
                }
                shareHelper.shareToQQ();
                if (shareCallback != null) {
                    shareCallback.onInput("qq");
                }
                break;
            case QQZ:
                if (shareParams.getSharePlatform() != null) {
                    shareParams.getSharePlatform().setPlatform("qqzone");
                }

                if (shareParams != null && shareParams.getUtmParams() != null) {
                    shareParams.getUtmParams().campaign = "android_qqzone_share";
                    // QQ Zone uses the qq source and differs from QQ only in campaign and platform
                    // name.
                    shareParams.getUtmParams().source = "qq";
                    shareParams.getUtmParams().medium = "social";
                }
                shareHelper.shareToQZone();
                if (shareCallback != null) {
                    shareCallback.onInput("qqzone");
                }
                break;
            case COPY:
                if (shareParams.getSharePlatform() != null) {
                    shareParams.getSharePlatform().setPlatform("copylink");
                }
                if (shareParams != null && shareParams.getUtmParams() != null) {
                    shareParams.getUtmParams().campaign = "android_copylink_share";
                    shareParams.getUtmParams().source = "copylink";
                    shareParams.getUtmParams().medium = "social";
                }
                shareHelper.copyShareLink();
                if (shareCallback != null) {
                    shareCallback.onInput("copylink");
                }
                break;
            case MORE:
                if (shareParams.getSharePlatform() != null) {
                    shareParams.getSharePlatform().setPlatform("more");
                }
                if (shareParams != null && shareParams.getUtmParams() != null) {
                    shareParams.getUtmParams().campaign = "android_more_share";
                    shareParams.getUtmParams().source = "more";
                    // The system chooser is the only case whose medium is more.
                    shareParams.getUtmParams().medium = "more";
                }
                shareHelper.shareBySystemChooser();
                if (shareCallback != null) {
                    shareCallback.onInput("more");
                }
                break;
            case SMS:
                if (shareParams.getSharePlatform() != null) {
                    // SMS is tagged message in platform, source and callback, but its campaign
                    // uses text.
                    shareParams.getSharePlatform().setPlatform("message");
                }
                if (shareParams != null && shareParams.getUtmParams() != null) {
                    shareParams.getUtmParams().campaign = "android_text_share";
                    shareParams.getUtmParams().source = "message";
                    shareParams.getUtmParams().medium = "social";
                }
                shareHelper.shareBySms();
                if (shareCallback != null) {
                    shareCallback.onInput("message");
                }
                break;
            case EMAIL:
                if (shareParams.getSharePlatform() != null) {
                    shareParams.getSharePlatform().setPlatform("email");
                }
                if (shareParams != null && shareParams.getUtmParams() != null) {
                    shareParams.getUtmParams().campaign = "android_email_share";
                    shareParams.getUtmParams().source = "email";
                    // Email and MORE are the two cases whose medium is not social.
                    shareParams.getUtmParams().medium = "email";
                }
                shareHelper.shareByEmail();
                if (shareCallback != null) {
                    shareCallback.onInput("email");
                }
                break;
            case FACEBOOK:
                if (shareParams.getSharePlatform() != null) {
                    shareParams.getSharePlatform().setPlatform("facebook");
                }
                if (shareParams != null && shareParams.getUtmParams() != null) {
                    shareParams.getUtmParams().campaign = "android_facebook_share";
                    shareParams.getUtmParams().source = "facebook";
                    shareParams.getUtmParams().medium = "social";
                }
                // shareView is whatever setShareView last stored, or null if it was never called;
                // no other platform uses it.
                shareHelper.shareToFacebook(activity,shareView);
                if (shareCallback != null) {
                    shareCallback.onInput("facebook");
                }
                break;
        }
        // Runs after every case, so the menu receives the tagged ShareInfo once the helper call
        // has been made.
        shareDialog.setSharePlatformProvider(shareParams);
    }

    /**
     * Must be called before a Facebook tap for that path to receive the view.
     */
    public void setShareView(View shareView) {
        this.shareView = shareView;
    }
}
