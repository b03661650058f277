/*
 * Builds per-platform share text from one ShareInfo, plus an optional UTM parameter set and a
 * WeChat description. Weibo, SMS and email all use one format: title, description and tracked
 * link. The other getters return the title, description, link or image URL directly.
 */
package app.alvidor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.auth.ShareInfo.UtmParams;
import app.auth.ShareMessageConstructor;
import app.auth.ShareInfo;

/**
 * Supplies per-platform share text built from one ShareInfo. setInfo must be called before any
 * getter, since every getter reads info without a null check.
 */
public class ShareContent3 implements ShareMessageConstructor {

    /**
     * Assigned only through setInfo, which never stores null.
     */
    private ShareInfo info;
    /**
     * Null until setWechatDesc is called; getShareDesc2WeChat returns it as is.
     */
    private String wechatDesc;
    private UtmParams referParams;
    /**
     * Returns an empty string for a null or empty description, so the concatenations below never
     * print the word null for it.
     */
    public String getDescText() {

        if (!TextUtils.isEmpty(info.getDesc())) {
            return info.getDesc();
        } else {
            return "";
        }

    }

    public void setInfo(ShareInfo info) {
        if (info != null) {
            this.info = info;
        } else {
            // A null item is swapped for an empty ShareInfo so later getters do not throw.
            this.info = new ShareInfo();
        }
    }


    @Override
    public String getShare2SinaWeiboContent() {
        // Example: title Sale with no description gives Sale, three spaces, a newline, then the
        // refer link built from getWapUrl. referParams is whatever setReferParams last stored, and
        // may be null.
        return info.getTitle() + "   " + getDescText() + "\n" + ShareInfo.generateShareRefer(getWapUrl(),referParams);
    }

    @Override
    public String getShare2Sms() {
        return info.getTitle() + "   " + getDescText() + "\n" + ShareInfo.generateShareRefer(getWapUrl(),referParams);
    }

    @Override
    public String getShareDesc2Email() {
        return info.getTitle() + "   " + getDescText() + "\n" + ShareInfo.generateShareRefer(getWapUrl(),referParams);
    }

    public void setReferParams(UtmParams referParams) {
        this.referParams = referParams;
    }

    public void setWechatDesc(String wechatDesc) {
        this.wechatDesc = wechatDesc;
    }

    @Override
    public String getCopyUrlExTra() {
        return "  " + info.getTitle();
    }

    @NonNull
    @Override
    public String getWapUrl() {
        return info.getLink();
    }

    @Override
    public String getShare2FaceBook() {
        return info.getTitle();
    }

    @Override
    public String getShareDesc2QQ() {
        return getDescText();
    }

    @Override
    public String getShareDesc2WeChat() {
        return wechatDesc;
    }

    @Override
    public String getShareDesc2WeChatTimeLine() {
        return info.getTitle();
    }

    @NonNull
    @Override
    public String getImgUrl() {
        return info.getImageUrl();
    }

    @Override
    public String getShareTitle2Email() {
        return info.getTitle();
    }

    @NonNull
    @Override
    public String getShareTitle2QQ() {
        return info.getTitle();
    }

    @Override
    public String getShareTitle2WeChat() {
        return info.getTitle();
    }

    @Override
    public String getShareTitle2WeChatTimeLine() {
        return info.getTitle();
    }
}
