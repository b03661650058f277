/*
 * Shares the app's download link through a popup menu. getInstance keeps one handler bound to the
 * latest calling activity and rebuilds the Weibo share handler. showAlertMenu builds the menu once
 * per activity, and each tap on an item is mapped by its position to WeChat, Weibo, QQ, Qzone,
 * Facebook, email, clipboard or SMS. Each channel takes its title, text and URL from the getters,
 * which pick Chinese or English values from the language setting. onActivityResult passes activity
 * results on so that Facebook share results can reach that SDK.
 */
package com.draleren.expressnews.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belvonor.android.shareconfig.ShareBaseConfig;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.net.Facebook;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.utils.device.DeviceInfo;
import com.draleren.expressnews.model.WeiboApi;
import com.draleren.expressnews.model.WeixinApi;
import com.draleren.expressnews.more.set.SetUtils;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.insta.R;

public class RecommendHandler {

    protected static WbShareHandler shareHandler;
    /**
     * Read from ShareBaseConfig when the class is initialised; they are public and not final, so
     * other code can reassign them.
     */
    public static String SHARE_URL_CN= ShareBaseConfig.SHARE_URL_CN;
    public static String SHARE_URL_EN = ShareBaseConfig.SHARE_URL_EN;

    public static String SHARE_TITLE_CH = ShareBaseConfig.SHARE_TITLE_CH;
    public static String SHARE_CONTENT_TEXT_CH = ShareBaseConfig.SHARE_CONTENT_TEXT_CH;

    public static String SHARE_TITLE_EN = ShareBaseConfig.SHARE_TITLE_EN;
    public static String SHARE_CONTENT_TEXT_EN = ShareBaseConfig.SHARE_CONTENT_TEXT_EN;

    private Activity mContext;
    private MPopMenu mMPopMenu;
    private static RecommendHandler mRecommendHandler;

    private RecommendHandler(Activity aContext) {
        mContext = aContext;
    }

    /**
     * Singleton that switches to whichever Activity calls this, rebuilding the popup menu and the
     * Weibo handler for it. Later calls therefore share through the calling Activity's context.
     */
    public static RecommendHandler getInstance(Activity aContext) {
        if (mRecommendHandler == null) {
            mRecommendHandler = new RecommendHandler(aContext);
        } else if (mRecommendHandler.mContext != aContext) {
            mRecommendHandler.mContext = aContext;
            mRecommendHandler.mMPopMenu = null;
        }
        // Runs on every call, even for the same activity, so share2Sina always uses the handler of
        // the latest caller.
        shareHandler = new WbShareHandler(aContext);
        shareHandler.registerApp();
        return mRecommendHandler;
    }

    public void showAlertMenu(View aParentView) {
        // The menu and its listener are built only once, but the title is set on every call, so a
        // language change shows the next time the menu opens.
        if (mMPopMenu == null) {
            mMPopMenu = new MPopMenu(mContext);
            mMPopMenu.setOnItemListener(mPopMenuListener);
        }
        mMPopMenu.setTitle(SetUtils.isSetChLanguage(mContext)?"推荐给朋友":"Recommend us to Friends");
        mMPopMenu.showPopMenu(aParentView);
    }

    private AdapterView.OnItemClickListener mPopMenuListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> aParent, View aView,
                                int aPosition, long aID) {
            try {
                // The ca/au builds show no Facebook entry, so later positions shift by one
                if("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(mContext)) || "au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(mContext))) {
                    // Example: position 6 copies the URL in those builds but opens email in the
                    // others. A position past the last case does nothing, yet the menu still
                    // closes.
                    switch (aPosition) {
                        case 0:
                            share2Weixin(false);
                            break;
                        case 1:
                            share2Weixin(true);
                            break;
                        case 2:
                            share2Sina();
                            break;
                        case 3:
                            share2QQFri();
                            break;
                        case 4:
                            share2QQZ();
                            break;
                        case 5:
                            share2Email();
                            break;
                        case 6:
                            copyUrl();
                            break;
                        case 7:
                            share2Sms();
                            break;
                    }
                } else {
                    switch (aPosition) {
                        case 0:
                            share2Weixin(false);
                            break;
                        case 1:
                            share2Weixin(true);
                            break;
                        case 2:
                            share2Sina();
                            break;
                        case 3:
                            share2QQFri();
                            break;
                        case 4:
                            share2QQZ();
                            break;
                        case 5:
                            share2FaceBook();
                            break;
                        case 6:
                            share2Email();
                            break;
                        case 7:
                            copyUrl();
                            break;
                        case 8:
                            share2Sms();
                            break;
                    }
                }
            } catch (Exception e) {
                // An exception from any channel, including a failed email chooser launch, is
                // printed here and the menu is still dismissed.
                e.printStackTrace();
            }
            mMPopMenu.dismiss();
        }
    };

    public String getDownloadUrl(){
        return SetUtils.isSetChLanguage(mContext)?SHARE_URL_CN:SHARE_URL_EN;
    }

    public String getShareTitle(){
        return SetUtils.isSetChLanguage(mContext)?SHARE_TITLE_CH:SHARE_TITLE_EN;
    }

    public String getShareContent(){
        return SetUtils.isSetChLanguage(mContext)?SHARE_CONTENT_TEXT_CH:SHARE_CONTENT_TEXT_EN;
    }

    /**
     * The content is followed directly by the label, a colon and the URL with no space between
     * them, giving content + "Download now:" + URL when the language is not Chinese.
     */
    public String getShareDownloadUrlContent() {
        String aStr = getShareContent();
        StringBuffer sb = new StringBuffer();
        sb.append(aStr);
        sb.append(SetUtils.isSetChLanguage(mContext)?"点击下载":"Download now").append(":").append(getDownloadUrl());
        return sb.toString();
    }

    private void copyUrl() {
        // Uses the legacy text clipboard API and copies only the URL, without the title or
        // content.
        ClipboardManager cmb = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(getDownloadUrl());
        Toast.makeText(mContext,
                SetUtils.isSetChLanguage(mContext)?"已经复制到粘贴板":"Copy success", Toast.LENGTH_SHORT).show();
    }

    private void share2Sms() {
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent();
        it.setData(uri);
        // The message body is the title, a newline, then the content with its download link.
        it.putExtra("sms_body", getShareTitle() + "\n" + getShareDownloadUrlContent());
        // From KitKat on, SENDTO is aimed at the default SMS app when one is set; older versions
        // open the messaging screen by its MIME type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            it.setAction(Intent.ACTION_SENDTO);
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(mContext);
            if (defaultSmsPackageName != null) {
                it.setPackage(defaultSmsPackageName);
            }
        } else {
            it.setAction(Intent.ACTION_VIEW);
            it.setType("vnd.android-dir/mms-sms");
        }
        // If no app accepts the intent, the exception is printed here instead of being thrown.
        try {
            mContext.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void share2FaceBook() {

        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentDescription(getShareContent())
                .setImageUrl(Uri.parse("http://img.share-app.example/share/app_logo.jpg"))
                .setContentUrl(Uri.parse(getDownloadUrl()))
                .build();

        // getInstance is called with the activity before the static shareFeedContent call. Success
        // and cancel are ignored, and only errors are printed.
        Facebook.getInstance(mContext);
        Facebook.shareFeedContent(shareLinkContent, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }
        });
    }

    private void share2QQZ() {
        final Bundle params = new Bundle();
        // Qzone gets req_type 1 with imageUrl as a list, whereas share2QQFri passes a single image
        // URL string plus the app name.
        params.putInt("req_type", 1);
        params.putString("title", getShareTitle());
        params.putString("summary", getShareDownloadUrlContent());
        params.putString("targetUrl", getDownloadUrl());
        ArrayList<String> aImgs = new ArrayList<String>();
        aImgs.add("http://img.share-app.example/share/app_logo.jpg");
        params.putStringArrayList("imageUrl", aImgs);

        final Tencent aTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
        // The Tencent call is made on the activity's UI thread, whichever thread called this
        // method; all listener results are ignored.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                aTencent.shareToQzone(mContext, params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                    }

                    @Override
                    public void onError(UiError uiError) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    private void share2QQFri() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getShareTitle());
        params.putString("summary", getShareDownloadUrlContent());
        params.putString("targetUrl", getDownloadUrl());
        params.putString("imageUrl", "http://img.share-app.example/share/app_logo.jpg");
        params.putString("appName", mContext.getString(R.string.app_name));

        final Tencent aTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                aTencent.shareToQQ(mContext, params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                    }

                    @Override
                    public void onError(UiError uiError) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    private void share2Email() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getShareTitle());
        emailIntent.putExtra(Intent.EXTRA_TEXT, getShareDownloadUrlContent());
        // The user picks the mail app from a chooser titled in the current language. Launch
        // failures are not caught here and reach the catch in onItemClick.
        mContext.startActivity(Intent.createChooser(emailIntent, SetUtils.isSetChLanguage(mContext)?"分享":"Share"));
    }

    private void share2Sina() {
        String text = getShareTitle() + "\n" + getShareDownloadUrlContent();
        // Relies on the shareHandler from the latest getInstance call.
        new WeiboApi(shareHandler).share2Sina(text);
    }

    private void share2Weixin(final boolean is2Friend) {
        // Runs on a new background thread and passes the URL, content, image, the flag unchanged
        // and the title.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WeixinApi.creaeteWeixinApi(mContext).send2Weixin(
                        getDownloadUrl(),
                        getShareContent(),
                        "http://img.share-app.example/share/app_logo.jpg",
                        is2Friend, getShareTitle());

            }
        }).start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        try {
            // Passes activity results to the Facebook instance; any failure is printed rather than
            // thrown.
            Facebook.getInstance().onActivityResult( requestCode, resultCode, data);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
