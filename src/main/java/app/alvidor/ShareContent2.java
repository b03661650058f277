package app.alvidor;

import androidx.annotation.NonNull;

import app.auth.ShareInfo;
import app.auth.ShareMessageConstructor;

/**
 * Holds the title, description, image and web URL for a share, and builds the text each channel
 * receives, mostly from the title and a referral link made by ShareInfo.generateShareRefer.
 * Callers fill it through the setters first, and the share code then reads the per-channel
 * getters.
 */
public class ShareContent2 implements ShareMessageConstructor {

    /**
     * The string fields start empty, so the getters return "" rather than null unless a setter was
     * given null.
     */
    private String shareTitle = "";
    private String imgUrl = "";
    private String shareDesc = "";
    private String wapUrl = "";
    /**
     * May stay null when setRefer is never called; it is passed as is to generateShareRefer.
     */
    private ShareInfo.UtmParams refer;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setRefer(ShareInfo.UtmParams refer) {
        this.refer = refer;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    @Override
    public String getCopyUrlExTra() {
        // The copy extra is the title with a leading space, for example " Great lunch deal".
        return " " + getShareTitle();
    }

    @NonNull
    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String getShare2FaceBook() {
        return shareTitle;
    }

    @Override
    public String getShare2SinaWeiboContent() {
        // Weibo text is the title, four spaces, then the referral link.
        String shareExTra = shareTitle + "    ";
        return shareExTra + ShareInfo.generateShareRefer(getWapUrl(),refer);
    }

    @Override
    public String getShare2Sms() {
        String shareExTra = shareTitle;
        // SMS puts the referral link first, then a newline, then the title.
        return ShareInfo.generateShareRefer(getWapUrl(), refer) +"\n"+ shareExTra;
    }

    @Override
    public String getShareDesc2Email() {
        return ShareInfo.generateShareRefer(getWapUrl(), refer);
    }

    @Override
    public String getShareDesc2QQ() {
        return shareDesc;
    }

    @Override
    public String getShareDesc2WeChat() {
        // WeChat always receives an empty description, while its title and timeline text come from
        // shareTitle.
        return "";
    }

    @Override
    public String getShareDesc2WeChatTimeLine() {
        return shareTitle;
    }

    @Override
    public String getShareTitle2Email() {
        return shareTitle;
    }

    @NonNull
    @Override
    public String getShareTitle2QQ() {
        return shareTitle;
    }

    @Override
    public String getShareTitle2WeChat() {
        return shareTitle;
    }

    @Override
    public String getShareTitle2WeChatTimeLine() {
        return shareTitle;
    }

    @NonNull
    @Override
    public String getWapUrl() {
        return wapUrl;
    }
}
