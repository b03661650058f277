/*
 * Sends one ShareBean to a chosen channel: Weibo, WeChat, QQ, Qzone, Facebook, SMS, email or the
 * clipboard. The constructor fills in a default tab title on the bean, and each share routine then
 * reads some of the bean's title, tab title, page URL, image URL and user name to build the text
 * for that channel. Two helpers count ASCII as half a character so the Weibo text can have its tab
 * title shortened once it reaches 140 units. WeChat work runs on a new thread, QQ and Qzone calls
 * are posted to the UI thread, and SMS and email go out as system intents.
 */
package com.draleren.expressnews.pribenex.sharepop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import com.belvonor.android.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.net.Facebook;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.mb.library.utils.SharePlatformCount;
import com.draleren.expressnews.main.RecommendHandler;
import com.draleren.expressnews.model.WeiboApi;
import com.draleren.expressnews.model.WeixinApi;
import com.draleren.expressnews.more.set.SetUtils;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareMethod {

    public static final String SHARE_SUC = "share_suc";
    ShareBean shareBean;
    Activity mActivity;
    Context mContext;
    private WbShareHandler shareHandler;

    public ShareMethod(ShareBean shareBean, Activity mActivity, Context mContext) {
        this.shareBean = shareBean;
        this.mActivity = mActivity;
        this.mContext = mContext;
        String tabtitle = "一篇晒货";
        // An empty tab title is replaced by the default and written back into the bean, so every
        // later share sees a non-empty value; a null shareBean throws here.
        if(!TextUtils.isEmpty(this.shareBean.getTabtitle())){
            tabtitle = this.shareBean.getTabtitle();
        }
        this.shareBean.setTabtitle(tabtitle);
    }

    /**
     * When injected before share2Sina, this handler is used as is; otherwise share2Sina creates
     * and registers one.
     */
    public void setWbShareHandler(WbShareHandler aWbShareHandler) {
        this.shareHandler = aWbShareHandler;
    }

    public void share2Sina() {// 分享到新浪
        if (shareBean != null) {
            final String content0 = "#" + mActivity.getResources().getString(R.string.app_name_EN) + "晒货" + "#"
                    + "我分享了" + shareBean.getTabtitle() + "，小伙伴们快去围观！" + shareBean.getWapurl() + "更多折扣更多晒货，尽在@"
                    + mActivity.getResources().getString(R.string.app_name_CN) + "APP "
                    + RecommendHandler.getInstance(mActivity).getDownloadUrl();

            String content = content0;
            // Measured with ASCII chars as half a unit; at 140 or more the text is rebuilt with a
            // shortened tab title.
            float len = getLenMeasureByChinese(content);
            if (len >= 140) {
                String temp = "#" + mActivity.getResources().getString(R.string.app_name_EN) + "晒货" + "#" + "我分享了"
                        + "：" + "，小伙伴们快去围观！" + shareBean.getWapurl() + "更多折扣更多晒货，尽在@" + mActivity.getResources().getString(R.string.app_name_CN)
                        + "APP " + RecommendHandler.getInstance(mActivity).getDownloadUrl();
                // tempLen is the size of the message with no title, so 140 minus it, less 2 units,
                // is the room left; for tempLen 100 the title is cut to under 38 units, and when
                // tempLen is 140 or more the title is dropped.
                final float tempLen = getLenMeasureByChinese(temp);

                System.out.println("Share to sina:" + temp.length());

                content = "#" + mActivity.getResources().getString(R.string.app_name_EN) + "晒货" + "#" + "我分享了"
                        + getChineseStrByLen(shareBean.getTabtitle(),
                        (140.0f - tempLen) > 0 ? (int) (140.0f - tempLen - 2.0f) : 0)
                        + "...，小伙伴们快去围观！" + shareBean.getWapurl() + "更多折扣更多晒货，尽在@"
                        + mActivity.getResources().getString(R.string.app_name_CN) + "APP "
                        + RecommendHandler.getInstance(mActivity).getDownloadUrl();
            }

            // Created and registered only on the first call without an injected handler, then kept
            // in the field for later calls.
            if (shareHandler == null) {
                shareHandler = new WbShareHandler(mActivity);
                shareHandler.registerApp();
            }
            final String text = content;
            new WeiboApi(shareHandler).share2Sina(text, shareBean.getImgurl());
        }
    }

    // 按中文计算长度，单字节字符算半个
    private float getLenMeasureByChinese(String text) {
        // The cast through byte keeps a char unchanged only for codes 0 to 127, so those count 0.5
        // and all others 1; "ab中" measures 2.0, and a null or empty string 0.
        float len = 0;
        if (!TextUtils.isEmpty(text)) {
            char[] temp = text.toCharArray();
            for (int i = 0; i < temp.length; i++) {
                if ((char) (byte) temp[i] == temp[i]) {
                    len += 0.5f;
                } else {
                    len += 1;
                }
            }
        }

        return len;
    }

    // 按中文长度截取字符串
    private String getChineseStrByLen(String orgin, int size) {
        // Walks the whole string adding each char's width to len and keeps a char only while the
        // running total, including that char, stays below size; with size 2, "ab中" gives "ab"
        // since the third char brings len to 2. Size 0 or less returns an empty string.
        float len = 0;
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(orgin)) {
            char[] temp = orgin.toCharArray();
            for (int i = 0; i < temp.length; i++) {
                if ((char) (byte) temp[i] == temp[i]) {
                    len += 0.5f;
                    if (len < size) {
                        sb.append(temp[i]);
                    }
                } else {
                    len += 1.0f;
                    if (len < size) {
                        sb.append(temp[i]);
                    }
                }
            }
        }
        return sb.toString();
    }

    public void share2Weixin(final boolean is2Friend) {
        if (shareBean != null) {
            // The WeChat send runs on a new background thread, and this method returns at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // When true the text joins the bean's title and tab title; when false the tab
                    // title alone is sent with a separate title built from the user name.
                    if (is2Friend) {
                        String buyUrl = shareBean.getWapurl();
                        String text = shareBean.getTitle() + shareBean.getTabtitle();
                        String imgUrl = shareBean.getImgurl();
                        WeixinApi.creaeteWeixinApi(mActivity).send2Weixin(buyUrl, text, imgUrl, is2Friend);
                    } else {
                        String buyUrl = shareBean.getWapurl();
                        String text = shareBean.getTabtitle();
                        String imgUrl = shareBean.getImgurl();
                        String title = "我分享了来自\"" + shareBean.getUsername() + "\"的晒货";
                        WeixinApi.creaeteWeixinApi(mActivity).send2Weixin(buyUrl, text, imgUrl, is2Friend, title);
                    }
                }
            }).start();
        }
    }

    public void share2QQZ() {
        if (shareBean != null) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);// 分享的类型
            params.putString("title", shareBean.getTitle());// 标题
            params.putString("summary", shareBean.getTabtitle() + " (Android客户端下载地址:http://download.example/android )");// 摘要
            if (shareBean.getWapurl().startsWith("http")) {
                params.putString("targetUrl", shareBean.getWapurl());// 内容地址
            } else {
                params.putString("targetUrl", "http://" + shareBean.getWapurl());// 内容地址
            }
            // Qzone takes the image as a list, holding just the one URL.
            ArrayList<String> aImgs = new ArrayList<String>();
            aImgs.add(shareBean.getImgurl());
            params.putStringArrayList("imageUrl", aImgs);// 网络图片地址

            String mAppid = "YOUR_QQ_APP_ID";
            Tencent aTencent = Tencent.createInstance(mAppid, mActivity);
            // The Tencent share is posted to the UI thread; its listener callbacks are empty, so
            // the outcome is not reported back.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    aTencent.shareToQzone(mActivity, params, new IUiListener() {
                        @Override
                        public void onComplete(Object response) {
                        }

                        @Override
                        public void onError(UiError error) {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            });
        }
    }

    public void share2FaceBook(final View view) {
        if (shareBean != null) {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().setContentDescription(shareBean.getTabtitle())
                    .setImageUrl(Uri.parse(shareBean.getImgurl())).setContentUrl(Uri.parse(shareBean.getWapurl())).build();

            // Facebook.getInstance is called with the Activity, its result discarded, before
            // shareFeedContent.
            Facebook.getInstance(mActivity);
            Facebook.shareFeedContent(shareLinkContent, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    // Only a successful share is counted; the view passed in must be non-null
                    // because its root view is taken here.
                    SharePlatformCount mSharePlatformCount = new SharePlatformCount(mActivity, view.getRootView(), shareBean);
                    mSharePlatformCount.shareCount();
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
    }

    public void share2QQF() {
        if (shareBean != null) {
            final Bundle params = new Bundle();

            params.putInt("req_type", 1);// 分享的类型
            params.putString("title", shareBean.getTitle());// 标题
            params.putString("summary", shareBean.getTabtitle());// 摘要
            if (shareBean.getWapurl().startsWith("http")) {
                params.putString("targetUrl", shareBean.getWapurl());// 内容地址
            } else {
                params.putString("targetUrl", "http://" + shareBean.getWapurl());// 内容地址
            }
            // Unlike Qzone, QQ takes a single image URL string and also an app name.
            params.putString("imageUrl", shareBean.getImgurl());// 网络图片地址
            params.putString("appName", mContext.getString(org.insta.R.string.app_name));
            String mAppid = "YOUR_QQ_APP_ID";
            // This instance is created from the Context rather than the Activity, while the share
            // itself is started on the Activity's UI thread.
            Tencent aTencent = Tencent.createInstance(mAppid, mContext);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    aTencent.shareToQQ(mActivity, params, new IUiListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(UiError error) {
                        }

                        @Override
                        public void onComplete(Object response) {
                        }
                    });
                }
            });
        }
    }

    public void share2Sms() {// 分享到信息
        if (shareBean != null) {
            Uri uri = Uri.parse("smsto:");
            Intent it = new Intent();
            it.setData(uri);
            it.putExtra("sms_body", shareBean.getTitle() + "\"，快来围观： " + shareBean.getWapurl() + " (来自 " + mActivity.getResources().getString(R.string.app_name_CN)
                    + " 移动客户端。更多折扣更多晒货，请点击 " + RecommendHandler.getInstance(mActivity).getDownloadUrl() + " )"); // 短信的内容


            // On KitKat and later the SENDTO intent is pinned to the default SMS app when one is
            // set; earlier versions use a VIEW intent with the SMS/MMS type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4
                it.setAction(Intent.ACTION_SENDTO);
                String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(mActivity);
                if (defaultSmsPackageName != null) {
                    it.setPackage(defaultSmsPackageName);
                }
            } else {
                it.setAction(Intent.ACTION_VIEW);
                it.setType("vnd.android-dir/mms-sms");
            }
            // A failed launch, such as no app to handle the intent, is only printed.
            try {
                mActivity.startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void copyUrl() {
        // Copies the page URL as plain text and confirms with a toast in Chinese or English
        // according to SetUtils.isSetChLanguage.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(shareBean.getWapurl());
        Toast.makeText(mContext, SetUtils.isSetChLanguage(mContext) ? "已经复制到粘贴板" : "Copy success", Toast.LENGTH_SHORT).show();
        if (shareBean == null) {
        }
    }

    public void share2Email() {// 分享到邮箱
        if (shareBean != null) {
            // A plain-text SEND intent with an empty recipient, a fixed subject and a body naming
            // the user and page URL, opened through a system chooser with no title.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "我分享了一篇有意思的晒货");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "我在【" + mActivity.getResources().getString(R.string.app_name_EN) + "晒货】发现了一篇来自\""
                    + shareBean.getUsername() + "\"的晒货，与你分享： " + shareBean.getWapurl() + " (来自 " + mActivity.getResources().getString(R.string.app_name_CN)
                    + " 移动客户端。更多折扣更多晒货，请点击 " + RecommendHandler.getInstance(mActivity).getDownloadUrl() + " )");
            mActivity.startActivity(Intent.createChooser(emailIntent, null));
        }
    }
}
