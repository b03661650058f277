/*
 * Carries the app configuration answer. AppConfigResponse adds one payload, AppConfig, to
 * ApiResponse, and AppConfig holds the values the client reads: update info, link strings, on/off
 * flags, int ad positions and intervals, an ImpressionLog and an ActivityInfo2 entry. Values go in
 * through the setters or the public fields and come out through the getters. No method reads one
 * field to derive another, so the calls can come in any order. Fields never set keep Java defaults
 * (null, 0, false), except the strings that start as "" and the flags written as false.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import app.auth.VersionUpdateInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

/**
 * The only thing added to ApiResponse is responseData, so getResponseData returns null until
 * setResponseData runs or a deserializer fills the private field.
 */
public class AppConfigResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;
    private AppConfig responseData;

    public AppConfig getResponseData() {
        return responseData;
    }

    public void setResponseData(AppConfig responseData) {
        this.responseData = responseData;
    }

    /**
     * Static nested, so an AppConfig can be built on its own without an AppConfigResponse around
     * it. Because it is Serializable, Java serialization writes every non-transient field, and the
     * VersionUpdateInfo, ImpressionLog, ActivityInfo2 and whatever object sits in
     * commandOvertimeList must then be serializable too, or writing throws
     * NotSerializableException.
     */
    public static class AppConfig implements Serializable {
        /**
         * Java serialization compares this number when reading an AppConfig back. Keep it at 1 for
         * compatible field edits. Changing it makes every previously written AppConfig unreadable.
         */
        private static final long serialVersionUID = 1L;
        private VersionUpdateInfo appUpdate;
        /**
         * The ad position and interval fields are plain ints, so a value that never arrives reads
         * as 0 and cannot be told apart from an explicit 0.
         */
        private int commentSecondGoogleAdPosition;
        private boolean disablePostGoogleAd;
        /**
         * Typed as Object, so the setter keeps whatever runtime type it is given. Readers must
         * check that type with instanceof before casting, or a wrong guess throws
         * ClassCastException.
         */
        private Object commandOvertimeList;
        private boolean disableGuideGoogleAd;
        private String isoCountryCode;
        private String hotCommentGuideUrl;
        private boolean disableSecondCommentGoogleAd;
        private boolean disableWeChatShare;
        /**
         * Starts as "" rather than null, so getUserGuideUrl returns "" when nothing was set. The
         * same holds for unreadCountRequestInterval, termsUrlCn/En, redeemHomeUrl, userLevelUrl,
         * userMedalUrl, commentGuideUrl, deliveryAddress, myVoucherUrl, LocalBusinessUrl and
         * userRuleUrl. The setters accept null, so the empty default is not a guarantee.
         */
        private String userGuideUrl = "";
        private String signInHomeURL;
        /**
         * Held as a String, unlike the int impressionReportInterval, so a reader has to parse it.
         * The default "" is not a number: Integer.parseInt("") throws NumberFormatException unless
         * emptiness is checked first.
         */
        private String unreadCountRequestInterval = "";
        private String myOrderAndExchange;
        private String groupBuyUrl;
        private String copyrightNoticeUrlEn;
        private String privacyPolicyUrlCn;
        private String dontSellInfoUrl;
        /**
         * Public as well as having a getter and setter, so code can assign it directly and skip
         * setAdCooperationUrl. The same is true of commentHelpUrl and minNumOfShowSpViewNum.
         */
        public String adCooperationUrl;
        private String communityGuideUrl;
        private ImpressionLog analysisDomain;
        private boolean disableGuessYouLikeGoogleAd;
        private boolean disableSpGoogleAd;
        private String productReviewsReports;
        private String termsUrlCn = "";
        private String termsUrlEn = "";
        /**
         * The six search page ShowTag and ShowTagPosition ints are public and have no accessors
         * here. They are read and written only as fields, and each is 0 until assigned.
         */
        public int dealSearchPageShowTag;
        public int ocSearchPageShowTag;
        public int spSearchPageShowTag;
        public int dealSearchPageShowTagPosition;
        public int ocSearchPageShowTagPosition;
        public int spSearchPageShowTagPosition;
        public int minNumOfShowSpViewNum;
        private int userAtLevel;
        private String redeemHomeUrl = "";
        private String userLevelUrl = "";
        private String userMedalUrl = "";
        private boolean disableCommentGoogleAd;
        private boolean disableHttps;
        /**
         * Written as false, which matches the Java default for boolean. The explicit initializer
         * changes nothing, and the same applies to enableEndpointLogging and
         * disableCheckClipboard.
         */
        private boolean hideLocalCategory = false;
        private String commentGuideUrl = "";
        /**
         * An ActivityInfo2, whose public type string can be compared with that class's
         * ACTIVITY_TYPE_ANNUAL_REPORT and ACTIVITY_TYPE_BIRTHDA constants. It stays null when the
         * configuration carries no such entry.
         */
        private ActivityInfo2 userInfoActivity;
        private String localMyRecommendDishes;
        private String monthStar;
        private String localMyWillingToRecommendDishes;
        private String integralDetail;
        private String copyrightNoticeUrlCn;
        private String h5Slash;
        private String myOrderUrl;
        private String myPublicTestsUrl;
        private int impressionReportInterval;
        private int commentGoogleAdPosition;
        private boolean showPostYourPosition;
        private String registerEmailUrl;
        private String disclosureRuleUrl;
        private String deliveryAddress = "";
        private String userKolUrl;
        private String myVoucherUrl = "";
        private String disclosureBlacklist;
        private String privacyPolicyUrlEn;
        /**
         * The field name begins with a capital L, but the accessors are getLocalBusinessUrl and
         * setLocalBusinessUrl. A mapper that works from field names sees the key LocalBusinessUrl,
         * while one that works from bean properties sees localBusinessUrl, so renaming either side
         * changes which key fills this value.
         */
        private String LocalBusinessUrl = "";
        private boolean enableEndpointLogging = false;
        private String customWSAPIDomain;
        public String commentHelpUrl;
        private boolean openInExternal;
        private boolean disableAppendingExecData;
        private String customAPIDomain;
        private boolean disableWeChatLogin;
        private boolean disableCheckClipboard = false;
        private String userRuleUrl = "";

        /**
         * Each getter returns the stored reference as is, with no copy and no fallback value. For
         * the mutable ImpressionLog and ActivityInfo2 objects, changes made through the returned
         * object show up inside this AppConfig.
         */
        public String getAdCooperationUrl() {
            return adCooperationUrl;
        }

        /**
         * Returns the ImpressionLog object itself, or null when none was set.
         */
        public ImpressionLog getAnalysisDomain() {
            return analysisDomain;
        }

        /**
         * Null when the configuration carried no update info, so callers check for null before
         * reading it.
         */
        public VersionUpdateInfo getAppUpdate() {
            return appUpdate;
        }

        /**
         * Hands back the untyped object unchanged. See the field note on casting.
         */
        public Object getCommandOvertimeList() {
            return commandOvertimeList;
        }

        public int getCommentGoogleAdPosition() {
            return commentGoogleAdPosition;
        }

        public String getCommentGuideUrl() {
            return commentGuideUrl;
        }

        public String getCommentHelpUrl() {
            return commentHelpUrl;
        }

        public int getCommentSecondGoogleAdPosition() {
            return commentSecondGoogleAdPosition;
        }

        public String getCommunityGuideUrl() {
            return communityGuideUrl;
        }

        public String getCopyrightNoticeUrlCn() {
            return copyrightNoticeUrlCn;
        }

        public String getCopyrightNoticeUrlEn() {
            return copyrightNoticeUrlEn;
        }

        public String getCustomAPIDomain() {
            return customAPIDomain;
        }

        public String getCustomWSAPIDomain() {
            return customWSAPIDomain;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        /**
         * A boolean exposed with a get prefix, as are getEnableEndpointLogging and
         * getHideLocalCategory, while the other flags use is. Both forms are valid JavaBeans
         * accessors, so callers must use each name exactly as written.
         */
        public boolean getDisableCheckClipboard() {
            return disableCheckClipboard;
        }

        public String getDisclosureBlacklist() {
            return disclosureBlacklist;
        }

        public String getDisclosureRuleUrl() {
            return disclosureRuleUrl;
        }

        public String getDontSellInfoUrl() {
            return dontSellInfoUrl;
        }

        public boolean getEnableEndpointLogging() {
            return enableEndpointLogging;
        }

        public String getGroupBuyUrl() {
            return groupBuyUrl;
        }

        public String getH5Slash() {
            return h5Slash;
        }

        public boolean getHideLocalCategory() {
            return hideLocalCategory;
        }

        public String getHotCommentGuideUrl() {
            return hotCommentGuideUrl;
        }

        public int getImpressionReportInterval() {
            return impressionReportInterval;
        }

        public String getIntegralDetail() {
            return integralDetail;
        }

        public String getIsoCountryCode() {
            return isoCountryCode;
        }

        /**
         * Reads the capital-L field, so it returns "" until setLocalBusinessUrl is called.
         */
        public String getLocalBusinessUrl() {
            return LocalBusinessUrl;
        }

        public String getLocalMyRecommendDishes() {
            return localMyRecommendDishes;
        }

        public String getLocalMyWillingToRecommendDishes() {
            return localMyWillingToRecommendDishes;
        }

        public int getMinNumOfShowSpViewNum() {
            return minNumOfShowSpViewNum;
        }

        public String getMonthStar() {
            return monthStar;
        }

        public String getMyOrderAndExchange() {
            return myOrderAndExchange;
        }

        public String getMyOrderUrl() {
            return myOrderUrl;
        }

        public String getMyPublicTestsUrl() {
            return myPublicTestsUrl;
        }

        public String getMyVoucherUrl() {
            return myVoucherUrl;
        }

        public String getPrivacyPolicyUrlCn() {
            return privacyPolicyUrlCn;
        }

        public String getPrivacyPolicyUrlEn() {
            return privacyPolicyUrlEn;
        }

        public String getProductReviewsReports() {
            return productReviewsReports;
        }

        public String getRedeemHomeUrl() {
            return redeemHomeUrl;
        }

        public String getRegisterEmailUrl() {
            return registerEmailUrl;
        }

        public String getSignInHomeURL() {
            return signInHomeURL;
        }

        public String getTermsUrlCn() {
            return termsUrlCn;
        }

        public String getTermsUrlEn() {
            return termsUrlEn;
        }

        /**
         * Returns the raw string, "" when never set. Any numeric use needs parsing and a guard
         * against the empty default.
         */
        public String getUnreadCountRequestInterval() {
            return unreadCountRequestInterval;
        }

        /**
         * An int that reads 0 when absent. Nothing here limits its range.
         */
        public int getUserAtLevel() {
            return userAtLevel;
        }

        public String getUserGuideUrl() {
            return userGuideUrl;
        }

        /**
         * Returns the shared ActivityInfo2. Calling setTagSequence on the result changes the entry
         * held by this config, not a copy.
         */
        public ActivityInfo2 getUserInfoActivity() {
            return userInfoActivity;
        }

        public String getUserKolUrl() {
            return userKolUrl;
        }

        public String getUserLevelUrl() {
            return userLevelUrl;
        }

        public String getUserMedalUrl() {
            return userMedalUrl;
        }

        public String getUserRuleUrl() {
            return userRuleUrl;
        }

        /**
         * The is-prefixed getters simply return their flag and default to false. A missing value
         * therefore behaves the same as an explicit false.
         */
        public boolean isDisableAppendingExecData() {
            return disableAppendingExecData;
        }

        public boolean isDisableCommentGoogleAd() {
            return disableCommentGoogleAd;
        }

        public boolean isDisableGuessYouLikeGoogleAd() {
            return disableGuessYouLikeGoogleAd;
        }

        public boolean isDisableGuideGoogleAd() {
            return disableGuideGoogleAd;
        }

        public boolean isDisableHttps() {
            return disableHttps;
        }

        public boolean isDisablePostGoogleAd() {
            return disablePostGoogleAd;
        }

        public boolean isDisableSecondCommentGoogleAd() {
            return disableSecondCommentGoogleAd;
        }

        public boolean isDisableSpGoogleAd() {
            return disableSpGoogleAd;
        }

        public boolean isDisableWeChatLogin() {
            return disableWeChatLogin;
        }

        public boolean isDisableWeChatShare() {
            return disableWeChatShare;
        }

        public boolean isOpenInExternal() {
            return openInExternal;
        }

        public boolean isShowPostYourPosition() {
            return showPostYourPosition;
        }

        /**
         * Every setter stores its argument unchanged, with no validation, trimming or null check.
         * Passing null replaces the "" defaults with null.
         */
        public void setAdCooperationUrl(String adCooperationUrl) {
            this.adCooperationUrl = adCooperationUrl;
        }

        public void setAnalysisDomain(ImpressionLog analysisDomain) {
            this.analysisDomain = analysisDomain;
        }

        public void setAppUpdate(VersionUpdateInfo appUpdate) {
            this.appUpdate = appUpdate;
        }

        /**
         * Accepts any object, including null, and keeps the reference without checking its type.
         */
        public void setCommandOvertimeList(Object commandOvertimeList) {
            this.commandOvertimeList = commandOvertimeList;
        }

        public void setCommentGoogleAdPosition(int commentGoogleAdPosition) {
            this.commentGoogleAdPosition = commentGoogleAdPosition;
        }

        public void setCommentGuideUrl(String commentGuideUrl) {
            this.commentGuideUrl = commentGuideUrl;
        }

        public void setCommentHelpUrl(String commentHelpUrl) {
            this.commentHelpUrl = commentHelpUrl;
        }

        public void setCommentSecondGoogleAdPosition(int commentSecondGoogleAdPosition) {
            this.commentSecondGoogleAdPosition = commentSecondGoogleAdPosition;
        }

        public void setCommunityGuideUrl(String communityGuideUrl) {
            this.communityGuideUrl = communityGuideUrl;
        }

        public void setCopyrightNoticeUrlCn(String copyrightNoticeUrlCn) {
            this.copyrightNoticeUrlCn = copyrightNoticeUrlCn;
        }

        public void setCopyrightNoticeUrlEn(String copyrightNoticeUrlEn) {
            this.copyrightNoticeUrlEn = copyrightNoticeUrlEn;
        }

        public void setCustomAPIDomain(String customAPIDomain) {
            this.customAPIDomain = customAPIDomain;
        }

        public void setCustomWSAPIDomain(String customWSAPIDomain) {
            this.customWSAPIDomain = customWSAPIDomain;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public void setDisableAppendingExecData(boolean disableAppendingExecData) {
            this.disableAppendingExecData = disableAppendingExecData;
        }

        public void setDisableCheckClipboard(boolean disableCheckClipboard) {
            this.disableCheckClipboard = disableCheckClipboard;
        }

        public void setDisableCommentGoogleAd(boolean disableCommentGoogleAd) {
            this.disableCommentGoogleAd = disableCommentGoogleAd;
        }

        public void setDisableGuessYouLikeGoogleAd(boolean disableGuessYouLikeGoogleAd) {
            this.disableGuessYouLikeGoogleAd = disableGuessYouLikeGoogleAd;
        }

        public void setDisableGuideGoogleAd(boolean disableGuideGoogleAd) {
            this.disableGuideGoogleAd = disableGuideGoogleAd;
        }

        public void setDisableHttps(boolean disableHttps) {
            this.disableHttps = disableHttps;
        }

        public void setDisablePostGoogleAd(boolean disablePostGoogleAd) {
            this.disablePostGoogleAd = disablePostGoogleAd;
        }

        public void setDisableSecondCommentGoogleAd(boolean disableSecondCommentGoogleAd) {
            this.disableSecondCommentGoogleAd = disableSecondCommentGoogleAd;
        }

        public void setDisableSpGoogleAd(boolean disableSpGoogleAd) {
            this.disableSpGoogleAd = disableSpGoogleAd;
        }

        public void setDisableWeChatLogin(boolean disableWeChatLogin) {
            this.disableWeChatLogin = disableWeChatLogin;
        }

        public void setDisableWeChatShare(boolean disableWeChatShare) {
            this.disableWeChatShare = disableWeChatShare;
        }

        public void setDisclosureBlacklist(String disclosureBlacklist) {
            this.disclosureBlacklist = disclosureBlacklist;
        }

        public void setDisclosureRuleUrl(String disclosureRuleUrl) {
            this.disclosureRuleUrl = disclosureRuleUrl;
        }

        public void setDontSellInfoUrl(String dontSellInfoUrl) {
            this.dontSellInfoUrl = dontSellInfoUrl;
        }

        public void setEnableEndpointLogging(boolean enableEndpointLogging) {
            this.enableEndpointLogging = enableEndpointLogging;
        }

        public void setGroupBuyUrl(String groupBuyUrl) {
            this.groupBuyUrl = groupBuyUrl;
        }

        public void setH5Slash(String h5Slash) {
            this.h5Slash = h5Slash;
        }

        public void setHideLocalCategory(boolean hideLocalCategory) {
            this.hideLocalCategory = hideLocalCategory;
        }

        public void setHotCommentGuideUrl(String hotCommentGuideUrl) {
            this.hotCommentGuideUrl = hotCommentGuideUrl;
        }

        public void setImpressionReportInterval(int impressionReportInterval) {
            this.impressionReportInterval = impressionReportInterval;
        }

        public void setIntegralDetail(String integralDetail) {
            this.integralDetail = integralDetail;
        }

        public void setIsoCountryCode(String isoCountryCode) {
            this.isoCountryCode = isoCountryCode;
        }

        /**
         * The parameter differs from the field only in the case of its first letter. Assignment
         * goes through this. to the capital-L field.
         */
        public void setLocalBusinessUrl(String localBusinessUrl) {
            this.LocalBusinessUrl = localBusinessUrl;
        }

        public void setLocalMyRecommendDishes(String localMyRecommendDishes) {
            this.localMyRecommendDishes = localMyRecommendDishes;
        }

        public void setLocalMyWillingToRecommendDishes(String localMyWillingToRecommendDishes) {
            this.localMyWillingToRecommendDishes = localMyWillingToRecommendDishes;
        }

        public void setMinNumOfShowSpViewNum(int minNumOfShowSpViewNum) {
            this.minNumOfShowSpViewNum = minNumOfShowSpViewNum;
        }

        public void setMonthStar(String monthStar) {
            this.monthStar = monthStar;
        }

        public void setMyOrderAndExchange(String myOrderAndExchange) {
            this.myOrderAndExchange = myOrderAndExchange;
        }

        public void setMyOrderUrl(String myOrderUrl) {
            this.myOrderUrl = myOrderUrl;
        }

        public void setMyPublicTestsUrl(String myPublicTestsUrl) {
            this.myPublicTestsUrl = myPublicTestsUrl;
        }

        public void setMyVoucherUrl(String myVoucherUrl) {
            this.myVoucherUrl = myVoucherUrl;
        }

        public void setOpenInExternal(boolean openInExternal) {
            this.openInExternal = openInExternal;
        }

        public void setPrivacyPolicyUrlCn(String privacyPolicyUrlCn) {
            this.privacyPolicyUrlCn = privacyPolicyUrlCn;
        }

        public void setPrivacyPolicyUrlEn(String privacyPolicyUrlEn) {
            this.privacyPolicyUrlEn = privacyPolicyUrlEn;
        }

        public void setProductReviewsReports(String productReviewsReports) {
            this.productReviewsReports = productReviewsReports;
        }

        public void setRedeemHomeUrl(String redeemHomeUrl) {
            this.redeemHomeUrl = redeemHomeUrl;
        }

        public void setRegisterEmailUrl(String registerEmailUrl) {
            this.registerEmailUrl = registerEmailUrl;
        }

        public void setShowPostYourPosition(boolean showPostYourPosition) {
            this.showPostYourPosition = showPostYourPosition;
        }

        public void setSignInHomeURL(String signInHomeURL) {
            this.signInHomeURL = signInHomeURL;
        }

        public void setTermsUrlCn(String termsUrlCn) {
            this.termsUrlCn = termsUrlCn;
        }

        public void setTermsUrlEn(String termsUrlEn) {
            this.termsUrlEn = termsUrlEn;
        }

        /**
         * Stores the string with no check that it holds a number.
         */
        public void setUnreadCountRequestInterval(String unreadCountRequestInterval) {
            this.unreadCountRequestInterval = unreadCountRequestInterval;
        }

        public void setUserAtLevel(int userAtLevel) {
            this.userAtLevel = userAtLevel;
        }

        public void setUserGuideUrl(String userGuideUrl) {
            this.userGuideUrl = userGuideUrl;
        }

        /**
         * Keeps the reference it is given, so later changes the caller makes to that ActivityInfo2
         * are visible here.
         */
        public void setUserInfoActivity(ActivityInfo2 userInfoActivity) {
            this.userInfoActivity = userInfoActivity;
        }

        public void setUserKolUrl(String userKolUrl) {
            this.userKolUrl = userKolUrl;
        }

        public void setUserLevelUrl(String userLevelUrl) {
            this.userLevelUrl = userLevelUrl;
        }

        public void setUserMedalUrl(String userMedalUrl) {
            this.userMedalUrl = userMedalUrl;
        }

        /**
         * No setter touches any field but its own, so the setters can be called in any order and a
         * repeated call simply overwrites.
         */
        public void setUserRuleUrl(String userRuleUrl) {
            this.userRuleUrl = userRuleUrl;
        }

    }

}
