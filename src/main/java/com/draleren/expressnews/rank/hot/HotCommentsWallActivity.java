/*
 * Hosts HotCommentsWallFragment under a title bar and shares the fragment's page link to social
 * apps, SMS, email or the clipboard. Pressing share copies the fragment's URL into shareUrl and
 * shows a ShareMenuPopup. The popup is created once and reused, and its selection is routed by
 * onShareItemSelected to one method per platform. Most of those methods return early when shareUrl
 * is empty or the target app is missing. The QQ, Qzone and Facebook success callbacks dismiss the
 * popup and pendingDialog.
 */
package com.draleren.expressnews.rank.hot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.belvonor.android.databinding.ActivityFragmentLayoutBinding;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ShareMenuPopup;

import app.util2.ClipboardUtil;
import util.DisplayCutoutUtil;
import com.mb.library.ui.widget.LoadingDialog;

import appinfo.AppInfo;
import share.WeiboShareHelper;

import share.SharePermissionUtils;

import app.router.WeChatShare;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import executor.AppExecutors;

import com.draleren.expressnews.more.set.SharedSettings;

import app.share.FacebookShareHelper;

import com.facebook.share.Sharer;

public class HotCommentsWallActivity extends SlideBackAppCompatActivity {

    /**
     * Null until the share button is first pressed, then refreshed from the fragment on every
     * press; each share method reads this field, not the fragment.
     */
    private String shareUrl = null;

    TextView titleView;
    ImageView backButton;
    ImageView shareButton;

    FrameLayout popupAnchor;
    private ShareMenuPopup sharePopup;
    private Tencent tencent;

    private HotCommentsWallFragment fragment;
    private FragmentTransaction transaction;
    /**
     * Cleared every time the popup is shown and dismissed by the success callbacks only when
     * non-null.
     */
    private LoadingDialog pendingDialog;

    /**
     * Held as a field so the same listener object is installed on the popup and can be detached in
     * onDestroy.
     */
    private ShareMenuPopup.ItemClickListener shareItemListener = this::onShareItemSelected;

    private ActivityFragmentLayoutBinding binding;

    @Override
    protected void initView() {
        backButton = binding.titleLayout.btnBack;
        backButton.setOnClickListener(this);

        titleView = binding.titleLayout.txtTitle;
        shareButton = binding.titleLayout.btnShare;
        shareButton.setOnClickListener(this);
        popupAnchor = binding.fragmentLayout;

        titleView.setText(getString(R.string.str_hot_best_comments_wall));

        // Uses commitAllowingStateLoss so the add does not throw if the activity's state was
        // already saved; the transaction is kept for onDestroy.
        transaction = getSupportFragmentManager().beginTransaction();
        fragment = HotCommentsWallFragment.newInstance("list");
        transaction.add(R.id.fragment_layout, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the superclass, every result is forwarded to the hosted fragment once initView has
        // created it.
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back: {
                finish();
                break;
            }
            case R.id.btn_share: {
                // Relies on initView having created the fragment before any click arrives.
                shareUrl = fragment.getShareUrl();
                showSharePopup();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFragmentLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (DisplayCutoutUtil.hasDisplayCutout(this)) {
            View titleBar = binding.titleLayout.titleBar;
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setTranslucentStatus(true);
        }
        startLoad(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching the listener stops a popup that outlives this activity from calling back into
        // it.
        if (sharePopup != null) {
            sharePopup.setOnItemListener(null);
        }
        sharePopup = null;
        transaction.remove(fragment);
        transaction = null;
    }

    private void copyShareText() {

        // Nothing is copied and no toast appears without a URL.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        String typeStr = getString(R.string.str_hot_best_comments_wall);
        // For shareUrl "u" this gives "u", a newline, then "Savvyshop | " with the wall title and
        // the tagline; buildSmsText produces the same text.
        String text = shareUrl + "\nSavvyshop | " + typeStr + " 灵魂评论聚集站";
        // The toast language follows SharedSettings.isChinese.
        String toast =  SharedSettings.isChinese(this) ? "已经复制到粘贴板" : "Copy success";
        ClipboardUtil.copyText(this, text, toast);
    }

    private void onShareItemSelected(ShareMenuPopup.SharePlatform type) {
        switch (type) {
            case WEIBO:
                shareToWeibo();
                break;
            case WECHAT:
                shareToWechat(false);
                break;
            case WECHAT_TIMELINE:
                shareToWechat(true);
                break;
            case QQZ:
                shareToQzone();
                break;
            case FACEBOOK:
                shareToFacebook();
                break;
            case QQ:
                shareToQq();
                break;
            case SMS:
                shareBySms();
                break;
            case COPY:
                copyShareText();
                break;
            case EMAIL:
                shareByEmail();
                break;
            case MORE:
                // Passes the longer text that also carries the app name and download address to
                // the popup's own shareMore.
                sharePopup.shareMore(buildMoreShareText());
                break;
            default:
                break;
        }
    }

    private void showSharePopup() {
        pendingDialog = null;
        if (sharePopup == null) {
            sharePopup = new ShareMenuPopup(this);
            sharePopup.setOnItemListener(shareItemListener);
        }
        sharePopup.show(popupAnchor);
    }

    /**
     * Layout is title and tagline, newline, the URL, then the app's Chinese name and download URL
     * in parentheses.
     */
    private String buildMoreShareText() {
        return  "Savvyshop | " + getString(R.string.str_hot_best_comments_wall)
                        + " 灵魂评论聚集站\n"
                        + shareUrl
                        + " (来自" + getResources().getString(R.string.app_name_CN)
                        + " 移动客户端: " + AppInfo.getDownloadUrl(this) + " )";
    }

    private String buildSmsText() {
        String typeStr = getString(R.string.str_hot_best_comments_wall);
        String text = shareUrl + "\nSavvyshop | " + typeStr + " 灵魂评论聚集站";
        return text;
    }

    private void shareToWeibo() {
        if (!TextUtils.isEmpty(shareUrl)) {
            String typeStr = getString(R.string.str_hot_best_comments_wall);

            // Weibo gets plain text, with the URL appended after a colon, rather than a link card.
            WeiboShareHelper.shareTextOnly(this,
                    "Savvyshop | " + typeStr
                    + " 灵魂评论聚集站"
                    + ":" + shareUrl);
        }
    }

    private void shareBySms() {

        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        // The "smsto:" URI with no number lets the user choose the recipient.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent();
        sendIntent.setData(smsToUri);
        sendIntent.putExtra("sms_body", buildSmsText());
        sendIntent.setAction("android.intent.action.SENDTO");

        // Targets the default SMS app when the system reports one; otherwise any app that handles
        // SENDTO may resolve it.
        String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this);
        if (defaultSmsPackage != null) {
            sendIntent.setPackage(defaultSmsPackage);
        }

        // A failure to start, such as no matching activity, is only logged.
        try {
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareByEmail() {

        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Savvyshop | " + getString(R.string.str_hot_best_comments_wall));
        String content = "灵魂评论聚集站:"
                + shareUrl
                + " \n\n\n"
                + AppInfo.getEmailSignature(this);

        intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
        // Always shows a chooser, titled in the current language, rather than opening one mail app
        // directly.
        startActivity(Intent.createChooser(intent, SharedSettings.isChinese(this) ? "分享" : "Share"));
    }

    private void shareToFacebook() {

        // The install check runs before the URL check, so with no Facebook app nothing happens
        // even if a URL exists.
        if (!SharePermissionUtils.isFacebookInstalled(this)) {
            return;
        }

        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        String typeStr = getString(R.string.str_hot_best_comments_wall);

        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        builder.setContentTitle("Savvyshop | " + typeStr)
                .setContentDescription("灵魂评论聚集站")
                .setImageUrl(Uri.parse("http://img.example/share_thumb.jpg"))
                .setContentUrl(Uri.parse(shareUrl));
        ShareLinkContent content = builder.build();

        // Success closes the popup and any pending dialog; cancel does nothing, and an error is
        // only logged, leaving the popup open.
        FacebookShareHelper.getInstance().share(this, content, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                if (pendingDialog != null) {
                    pendingDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
            }
        });
    }

    private void shareToQq() {

        if (!SharePermissionUtils.isQqInstalled(this)) {
            return;
        }

        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        String typeStr = getString(R.string.str_hot_best_comments_wall);
        // Bundle keys are the ones the Tencent SDK reads for a QQ share; the image is a single URL
        // string.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "Savvyshop | " + typeStr);
        params.putString("summary", "灵魂评论聚集站");
        params.putString("targetUrl", shareUrl);
        String imageUrl = "http://img.example/share_thumb.jpg";
        params.putString("imageUrl", imageUrl);
        params.putString("appName", getString(R.string.app_name));

        // A new Tencent instance is created on each share and stored in the field, so doShareToQq
        // must run after this assignment.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // runOnUiThread runs the share immediately when already on the UI thread, otherwise it
        // posts it.
        runOnUiThread(() -> {
            doShareToQq(params);
        });
    }

    private void shareToQzone() {

        if (!SharePermissionUtils.isQqInstalled(this)) {
            return;
        }

        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        String typeStr = getString(R.string.str_hot_best_comments_wall);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "Savvyshop | " + typeStr);
        params.putString("summary", "灵魂评论聚集站 (Android客户端下载地址:http://short.example/app )");
        params.putString("targetUrl", shareUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        String imageUrl = "http://img.example/share_thumb.jpg";
        imageUrls.add(imageUrl);
        // Qzone takes the image as a string list under "imageUrl", unlike QQ's single string.
        params.putStringArrayList("imageUrl", imageUrls);

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        runOnUiThread(() -> {
            doShareToQzone(params);
        });
    }

    private void doShareToQzone(Bundle params) {
        tencent.shareToQzone(this, params, shareCallback);
    }

    private void doShareToQq(Bundle params) {
        tencent.shareToQQ(this, params, shareCallback);
    }

    /**
     * Shared by the QQ and Qzone shares. Only completion closes the popup and pending dialog;
     * errors and cancels leave the popup open for another choice.
     */
    private final IUiListener shareCallback = new IUiListener() {

        @Override
        public void onComplete(Object obj) {
            if (sharePopup != null) {
                sharePopup.dismiss();
            }
            if (pendingDialog != null) {
                pendingDialog.dismiss();
            }
        }

        @Override
        public void onError(UiError error) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * isMoment is true only for WECHAT_TIMELINE. The link is sent through AppExecutors instead of
     * being called directly.
     */
    private void shareToWechat(boolean isMoment) {

        if (!SharePermissionUtils.isWeChatInstalled(this, SharePermissionUtils.WECHAT_APP_ID)) {
            return;
        }

        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        Runnable runnable = () -> sendWechatLink(isMoment);
        AppExecutors.execute(runnable);
    }

    private void sendWechatLink(boolean isMoment) {

        // Reads shareUrl when the task runs, not when it was queued.
        String typeStr = getString(R.string.str_hot_best_comments_wall);

        WeChatShare.getInstance(this).shareWebpage(shareUrl,
                "Savvyshop | " + typeStr,
                "灵魂评论聚集站",
                null,
                isMoment);
    }
}
