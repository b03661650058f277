/*
 * Carries what a share action needs: the sharer's name, titles, image, web and download URLs, plus
 * a nested SharePlatformBean giving the target platform and the post, subject, tag, deal or guide
 * being shared. The outer fields have no initializers and stay null until their setters run. Every
 * SharePlatformBean string starts empty and increased starts false. SharePlatform only groups
 * lowercase platform token constants.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.User;

public class ShareBean {
    /**
     * Null until setSharePlatform runs, so getSharePlatform on a fresh ShareBean returns null and
     * callers reading through it must set it first.
     */
    private SharePlatformBean sharePlatform;
    private String username;
    private String title;
    private String tabtitle;
    private String imgurl;
    private String wapurl;
    private String downloadurl;


    public SharePlatformBean getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(SharePlatformBean sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTabtitle() {
        return tabtitle;
    }

    public void setTabtitle(String tabtitle) {
        this.tabtitle = tabtitle;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    /**
     * Static nested class, so an instance holds no link to an enclosing ShareBean and can be
     * created and passed around on its own.
     */
    public static class SharePlatformBean {
        private String type = "";
        private String postId = "";
        private String subjectId = "";
        private String tagName = "";
        private String dealId = "";
        private String platform = "";
        private String guideId = "";
        /**
         * Stays false until setIncreased(true) is called.
         */
        private boolean increased = false;


        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getDealId() {
            return dealId;
        }

        public void setDealId(String dealId) {
            this.dealId = dealId;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getGuideId() {
            return guideId;
        }

        public void setGuideId(String guideId) {
            this.guideId = guideId;
        }

        /**
         * Uses the is prefix, so the boolean property reads as increased.
         */
        public boolean isIncreased() {
            return increased;
        }

        public void setIncreased(boolean increased) {
            this.increased = increased;
        }
    }

    /**
     * Has no instance members, only public static final String constants, each a lowercase token.
     */
    public static class SharePlatform {
        public static final String PLAT_SMS = "message";
        public static final String PLAT_COPYLINK = "copylink";
        public static final String PLAT_WECHAT_FRIEND = "wechatfriend";
        /**
         * PLAT_WECHAT_FRIEND and PLAT_WECHAT carry distinct tokens, wechatfriend and wechat, so
         * they are not interchangeable.
         */
        public static final String PLAT_WECHAT = "wechat";
        public static final String PLAT_QQ_ZONE = "qqzone";
        public static final String PLAT_QQ = "qq";
        public static final String PLAT_SINA = "weibo";
        public static final String PLAT_EMAIL = "email";
        public static final String PLAT_FACEBOOK = "facebook";
    }
}
