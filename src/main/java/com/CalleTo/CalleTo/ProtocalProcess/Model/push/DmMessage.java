/*
 * Serializable push message model carrying a title, content, type string, extra data, a scheme, a
 * publish time, avatar users and display fields. getMsgType maps the type string to one of the int
 * codes below, falling back to MSG_DEFAULT, so callers can branch on an int instead of on text.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.push;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class DmMessage implements Serializable {
    private String title;//消息名
    private String content;//消息内容
    private String type;//消息类型
    /**
     * Extra data kept as a raw string; this class never parses it.
     */
    private String resData;//消息附加数据
    private SchemeUtil scheme;//scheme
    private long publishedTime;//消息发布时间
    private String id;
    /**
     * Has no initializer, so it is null until setUsers is called.
     */
    private ArrayList<UserInfo> users;//用于展示头像
    /**
     * Kept as a string as set, and not computed from users, so it need not match users.size().
     */
    private String usersCount;//头像个数
    private String icon;
    private String imageUrl;
    private String prizeTitle;
    private String activityTitle;

    public DmMessage() { }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<UserInfo> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UserInfo> users) {
        this.users = users;
    }

    public String getUsersCount() {
        return usersCount;
    }

    public void setUsersCount(String usersCount) {
        this.usersCount = usersCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResData() {
        return resData;
    }

    public void setResData(String resData) {
        this.resData = resData;
    }

    public SchemeUtil getScheme() {
        return scheme;
    }

    public void setScheme(SchemeUtil scheme) {
        this.scheme = scheme;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrizeTitle() {
        return prizeTitle;
    }

    public void setPrizeTitle(String prizeTitle) {
        this.prizeTitle = prizeTitle;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    /**
     * The codes run 0 through 18 without gaps, in the same order as val.
     */
    public static final int COMMENT_DEAL =  0;      // 优惠评论
    public static final int COMMENT =       1;      // 贴子评论
    public static final int COMMENT_SUBJECT = 2;    // 专题评论
    public static final int COMMENT_LOCAL = 3;      // 卖场评论

    public static final int LIKE =          4;      // 赞

    public static final int FOLLOWED =      5;      // 关注了你

    public static final int RECOMMEND =     6;      // 推荐了我的贴子

    public static final int POST_SUBJECT =  7;      // 贴子入选

    public static final int POST_GOLD =     8;      // 分享入选金色推荐

    public static final int POST_PRIZE =    9;      // 成为中奖贴

    public static final int POST_POST =     10;     // 入选银色推荐

    public static final int POST_SHIPPING = 11;     // 获得了奖品，点击查看

    public static final int REDEEM_POST =   12;     // 兑换了积分商品

    public static final int REDEEM_SHIPPING = 13;   // 兑换的物品已发货

    public static final int COUPON_SEND =   14;     // 获得了新优惠券

    public static final int POST_PRIZE_NOTICE = 15; // 贴子抽奖提醒

    public static final int USER_ADD_GOLD = 16;     // 奖励积分

    public static final int MEDAL_SEND =    17;     // 获得新徽章

    /**
     * getMsgType returns this for a null or unrecognised type string.
     */
    public static final int MSG_DEFAULT = 18;

    /**
     * Returns a fixed 32 and is not derived from val. The 19 codes here, 0 to 18, all fall below
     * it.
     */
    public static final int getMsgTypeCounts() {
        return 32;
    }

    /**
     * SOURCE retention drops the annotation at compile time, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgType {}
    /**
     * Holds all 19 codes in ascending order, so val[i] equals i; for example, val[17] is
     * MEDAL_SEND.
     */
    @MsgType
    public static final int[] val = {
            COMMENT_DEAL, COMMENT, COMMENT_SUBJECT, COMMENT_LOCAL, LIKE, FOLLOWED, RECOMMEND, POST_SUBJECT, POST_GOLD,
            POST_PRIZE, POST_POST, POST_SHIPPING, REDEEM_POST, REDEEM_SHIPPING, COUPON_SEND, POST_PRIZE_NOTICE, USER_ADD_GOLD, MEDAL_SEND, MSG_DEFAULT
    };

    /**
     * Calls equals on each literal, so a null type matches nothing and yields MSG_DEFAULT.
     * Matching is exact and case sensitive: "like" gives 4 but "Like" gives 18.
     */
    public int getMsgType() {
        String type = getType();
        return "comment_deal".equals(type) ? COMMENT_DEAL : "comment".equals(type) ? COMMENT
                : "comment_subject".equals(type) ? COMMENT_SUBJECT : "comment_local".equals(type) ? COMMENT_LOCAL
                : "like".equals(type) ? LIKE : "followed".equals(type) ? FOLLOWED : "recommend".equals(type) ? RECOMMEND
                : "post_subject".equals(type) ? POST_SUBJECT : "post_gold".equals(type) ? POST_GOLD : "post_prize".equals(type) ? POST_PRIZE
                : "post_post".equals(type) ? POST_POST : "post_shipping".equals(type) ? POST_SHIPPING : "redeem_post".equals(type) ? REDEEM_POST
                : "redeem_shipping".equals(type) ? REDEEM_SHIPPING : "coupon_send".equals(type) ? COUPON_SEND : "post_prize_notice".equals(type) ? POST_PRIZE_NOTICE
                : "user_add_gold".equals(type) ? USER_ADD_GOLD : "medal_send".equals(type) ? MEDAL_SEND : MSG_DEFAULT;
    }
}
