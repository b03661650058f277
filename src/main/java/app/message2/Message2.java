/*
 * Models one message or message-group entry and translates its string codes for display.
 * getMsgType maps the type string to an int code, and getResIcon maps the icon string to a
 * drawable resource. Both are computed on each call from the current fields, so setType and
 * setIcon change their results at once. The remaining members are plain fields with getters and
 * setters; the JSONField annotation marks getResIcon as excluded from fastjson serialization.
 */
package app.message2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import au.com.belvonor.android.R;

import com.alibaba.fastjson.annotation.JSONField;

import app.ad.model.AdScheme;

import java.io.Serializable;
import java.util.ArrayList;

import app.auth.UserProfile;

public class Message2 implements Serializable {
    /**
     * Returned by getMsgType for a null, empty or unlisted type string, so it doubles as the
     * unknown code.
     */
    public static final int MSG_DEFAULT = 0;
    /**
     * The int codes run from 0 to 45 with no gaps, each a separate literal; in this class,
     * getMsgType is the only place that maps strings to them.
     */
    public static final int COMMENT_DEAL =  1;
    public static final int COMMENT =       2;
    public static final int COMMENT_SUBJECT =  3;
    public static final int COMMENT_LOCAL=  4;
    public static final int LIKE =          5;
    public static final int FOLLOWED =      6;
    public static final int RECOMMEND =     7;
    public static final int POST_SUBJECT=   8;
    public static final int POST_GOLD=      9;
    public static final int POST_PRIZE=     10;
    public static final int POST_POST=      11;
    public static final int POST_SHIPPING=  12;
    public static final int REDEEM_POST=    13;
    public static final int REDEEM_SHIPPING=14;
    public static final int COUPON_SEND=    15;
    public static final int POST_PRIZE_NOTICE=  16;
    public static final int USER_ADD_GOLD=  17;
    public static final int MEDAL_SEND=     18;
    public static final int FAVORITE=       19;
    public static final int COMMENT_SINGLE_PRODUCT=  20;
    public static final int COMMENT_LOCAL_BUSINESS=  21;
    public static final int DEAL_SP_VOTE=   22;
    public static final int UGC_USER_REWARD=23;
    public static final int UGC_POST_AT_USER=24;//重要通知 文章被@
    public static final int PUBLIC_TEST_CHOSEN=25;
    public static final int LOCAL_DISH_PASS=26;
    public static final int LOCAL_DISH_NOT_PASS=27;
    public static final int LOCAL_DISH_EXCELLENT=28;
    public static final int DEAL_SP_LIST=29;
    //评论@
    public static final int COMMENT_DEAL_AT=30;
    public static final int COMMENT_SP_AT=31;
    public static final int COMMENT_LOCAL_AT=32;
    public static final int COMMENT_LOCAL_BUSINESS_AT=33;
    public static final int COMMENT_LOCAL_EVENT_AT=34;
    public static final int COMMENT_DISCLOSURE_AT=35;
    public static final int COMMENT_GUIDE_AT=36;
    public static final int COMMENT_POST_AT=37;
    public static final int USER_LEVEL_UP=38;
    public static final int USER_INVITED=39;
    /**
     * Shared target of three type strings, like_fav, comment_or_at and fans, so only the type
     * string itself tells those apart.
     */
    public static final int FIXATION=40;
    public static final int COMMENT_REPLY=41;
    public static final int COMMENT_REPLY_GUIDE=42;
    public static final int UGC_ARTICLE_AT_USER=43;
    public static final int COMMENT_ZAN=44;
    public static final int COMPLAINT=45;
    /**
     * Fields start null, 0 or false unless set; users and usersCount are independent, and
     * usersCount is a String rather than a number.
     */
    private String              content;
    private AdScheme            scheme;
    private long                publishedTime;
    private String              icon;
    private String              id;
    private String              imageUrl;
    /**
     * By JavaBeans naming, isNew()/setNew() and isHidden()/setHidden() describe properties new and
     * hidden, and isHasNewMessage() describes hasNewMessage, which decides the keys that
     * accessor-based mappers use.
     */
    private boolean             isNew;
    private String              title;
    private String              type;
    private boolean             isHidden = false;
    private String              hiddenReason;
    private String              resData;
    private String activityTitle;
    private String prizeTitle;
    private String usersCount;
    /**
     * hasNewMessage and newMessageCount are stored separately; nothing here keeps the flag true
     * when the count is positive.
     */
    private boolean hasNewMessage;
    private int newMessageCount;
    private ArrayList<UserProfile> users;

    /**
     * Maps the type string to an int code with an exact, case-sensitive string switch. The isEmpty
     * guard comes first because switching on a null String throws NullPointerException. Unlisted
     * strings leave the code at MSG_DEFAULT: "comment_sp" gives 20 (COMMENT_SINGLE_PRODUCT), but
     * "Comment_sp" gives 0. Wire strings do not always follow constant names; for example,
     * deal_sp_vote_list gives DEAL_SP_VOTE and user_be_invited gives USER_INVITED. Having no
     * parameters and no JSONField annotation, it reads as a msgType property to getter-based
     * serializers.
     */
    @SuppressLint("WrongConstant")
    public int getMsgType() {
        int type = MSG_DEFAULT;
        String typeTest = this.getType();
        if(TextUtils.isEmpty(typeTest)) {
            return Message2.MSG_DEFAULT;
        } else {
            switch (typeTest) {
                // Each case assigns and then breaks; without a break, control would fall into the
                // next case and overwrite the code.
                case "comment_deal": type = Message2.COMMENT_DEAL;break;
                case "comment": type = Message2.COMMENT;break;
                case "comment_subject": type = Message2.COMMENT_SUBJECT;break;
                case "comment_local": type = Message2.COMMENT_LOCAL;break;
                case "like": type = Message2.LIKE; break;
                case "followed": type = Message2.FOLLOWED; break;
                case "recommend": type = Message2.RECOMMEND; break;
                case "post_subject": type = Message2.POST_SUBJECT; break;
                case "post_gold": type = Message2.POST_GOLD; break;
                case "post_prize": type = Message2.POST_PRIZE; break;
                case "post_post": type = Message2.POST_POST; break;
                case "post_shipping": type = Message2.POST_SHIPPING; break;
                case "redeem_post": type = Message2.REDEEM_POST; break;
                case "redeem_shipping": type = Message2.REDEEM_SHIPPING; break;
                case "coupon_send": type = Message2.COUPON_SEND; break;
                case "post_prize_notice": type = Message2.POST_PRIZE_NOTICE; break;
                case "user_add_gold": type = Message2.USER_ADD_GOLD; break;
                case "medal_send": type = Message2.MEDAL_SEND; break;
                case "favorite": type = Message2.FAVORITE; break;
                case "comment_sp": type = Message2.COMMENT_SINGLE_PRODUCT; break;
                case "comment_local_business": type = Message2.COMMENT_LOCAL_BUSINESS; break;
                case "deal_sp_vote_list": type = Message2.DEAL_SP_VOTE; break;
                case "user_reward": type = Message2.UGC_USER_REWARD; break;
                case "post_at_notice": type = Message2.UGC_POST_AT_USER; break;
                case "public_test_chosen": type = Message2.PUBLIC_TEST_CHOSEN; break;
                case "local_dish_pass": type = Message2.LOCAL_DISH_PASS; break;
                case "local_dish_not_pass": type = Message2.LOCAL_DISH_NOT_PASS; break;
                case "local_dish_excellent": type = Message2.LOCAL_DISH_EXCELLENT; break;
                case "deal_sp_list": type = Message2.DEAL_SP_LIST; break;

                // Codes 30 through 37 each come from a string ending in _at.
                case "comment_deal_at": type = Message2.COMMENT_DEAL_AT; break;
                case "comment_sp_at": type = Message2.COMMENT_SP_AT; break;
                case "comment_local_at": type = Message2.COMMENT_LOCAL_AT; break;
                case "comment_local_business_at": type = Message2.COMMENT_LOCAL_BUSINESS_AT; break;
                case "comment_local_event_at": type = Message2.COMMENT_LOCAL_EVENT_AT; break;
                case "comment_disclosure_at": type = Message2.COMMENT_DISCLOSURE_AT; break;
                case "comment_guide_at": type = Message2.COMMENT_GUIDE_AT; break;
                case "comment_post_at": type = Message2.COMMENT_POST_AT; break;
                case "user_level_up": type = Message2.USER_LEVEL_UP; break;
                case "user_be_invited": type = Message2.USER_INVITED; break;
                case "like_fav": type = Message2.FIXATION; break;
                case "comment_or_at": type = Message2.FIXATION; break;
                case "comment_reply": type = Message2.COMMENT_REPLY; break;
                case "comment_reply_guide": type = Message2.COMMENT_REPLY_GUIDE; break;
                case "article_at_notice": type = Message2.UGC_ARTICLE_AT_USER; break;
                case "fans": type = Message2.FIXATION; break;
                case "comment_like": type = Message2.COMMENT_ZAN; break;
                case "complaint": type = Message2.COMPLAINT; break;
            }
        }
        return type;
    }
    /**
     * Returns a drawable resource id chosen by the icon string. When icon is null, empty or not
     * listed, it returns the caller's resIcon unchanged, so callers pass their fallback drawable.
     * Matching is exact and case-sensitive: with icon "gift" it returns
     * R.drawable.information_gift, but with "Gift" it returns resIcon.
     */
    @JSONField(serialize = false)
    public int getResIcon(int resIcon) {
        // The isEmpty check guards the switch, which would throw NullPointerException on a null
        // icon.
        if (!TextUtils.isEmpty(this.icon)) {
            switch (this.icon) {
                case "new_card": resIcon = R.drawable.ic_msg_user_invited;break;
                case "medal": resIcon =R.drawable.information_medal;break;
                case "dish": resIcon =R.drawable.information_recommended;break;
                case "user_level_up": resIcon =R.drawable.information_user_level_up;break;
                case "gift": resIcon =R.drawable.information_gift;break;
                case "upgrade": resIcon =R.drawable.information_upgrade;break;
                case "badge": resIcon =R.drawable.information_badge;break;
                case "crown": resIcon =R.drawable.information_crown;break;
                case "task": resIcon =R.drawable.information_notice;break;
                case "like": resIcon =R.drawable.svg_ic_like;;break;
                case "comments": resIcon =R.drawable.svg_ic_comment;break;
                case "fans": resIcon =R.drawable.svg_ic_fans;break;
            }
        }
        return resIcon;
    }


    public String getActivityTitle() {
        return activityTitle;
    }

    public String getContent() {
        return content;
    }

    public String getHiddenReason() {
        return hiddenReason;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public String getPrizeTitle() {
        return prizeTitle;
    }

    /**
     * Returned as stored; no unit or time zone is applied here.
     */
    public long getPublishedTime() {
        return publishedTime;
    }

    /**
     * A raw string, returned as stored with no parsing here.
     */
    public String getResData() {
        return resData;
    }

    public AdScheme getScheme() {
        return scheme;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so changes made to it show
     * through this object.
     */
    public ArrayList<UserProfile> getUsers() {
        return users;
    }

    public String getUsersCount() {
        return usersCount;
    }

    public boolean isHasNewMessage() {
        return hasNewMessage;
    }

    public boolean isHidden() {
        return isHidden;
    }
    public boolean isNew() {
        return isNew;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public void setHiddenReason(String hiddenReason) {
        this.hiddenReason = hiddenReason;
    }

    /**
     * Changes what getResIcon returns on its next call, since the icon is read each time.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Writes isNew; the parameter is called aNew because new is a reserved word in Java.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public void setPrizeTitle(String prizeTitle) {
        this.prizeTitle = prizeTitle;
    }

    public void setPublishedTime(long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public void setResData(String resData) {
        this.resData = resData;
    }

    public void setScheme(AdScheme scheme) {
        this.scheme = scheme;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Takes effect on the next getMsgType call, since the int code is not cached.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUsers(ArrayList<UserProfile> users) {
        this.users = users;
    }

    public void setUsersCount(String usersCount) {
        this.usersCount = usersCount;
    }
}
