/*
 * Topic record extending TagInfo with display data: name, description, images, a referral link,
 * share info, a time window, follow and hidden flags, an optional linked ActivityInfo, and prize
 * winners with their count. Every member is a plain getter or setter that stores or returns a
 * field unchanged. No method derives one field from another or checks them against each other.
 */
package model;

import java.util.List;

import app.auth.UserProfile;
import app.auth.ShareInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;

public class TopicDetail extends TagInfo {

    /**
     * Nested activity with its own begin and end times, held apart from this topic's beginTime and
     * endTime.
     */
    private ActivityInfo activity;
    private long beginTime;

    private List<LabelLink> brotherTags;
    private String description;

    private long endTime;
    private boolean isFollow;
    private boolean isHidden;
    private String name;

    private String postImageUrl;
    /**
     * Stored separately from prizeUsers, so it need not equal that list's size.
     */
    private int prizeUserCount;

    private List<UserProfile> prizeUsers;
    private String pushImageUrl;

    private String referUrl;
    private ShareInfo share;

    /**
     * With Gson, Expose matters only when the Gson instance is built to exclude fields without the
     * annotation. In that case this list is neither read from nor written to JSON, and it keeps
     * whatever setTabList last set, or null.
     */
    @com.google.gson.annotations.Expose(deserialize = false, serialize = false)
    private List<TagInfo> tabList;

    public ActivityInfo getActivity() {
        return activity;
    }

    public long getBeginTime() {
        return beginTime;
    }

    /**
     * Collections are returned by reference, so changes by a caller show up in this object.
     */
    public List<LabelLink> getBrotherTags() {
        return brotherTags;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public String getPostImageUrl() {
        return postImageUrl;
    }

    public int getPrizeUserCount() {
        return prizeUserCount;
    }

    public List<UserProfile> getPrizeUsers() {
        return prizeUsers;
    }

    public String getPushImageUrl() {
        return pushImageUrl;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public ShareInfo getShare() {
        return share;
    }

    public List<TagInfo> getTabList() {
        return tabList;
    }

    /**
     * The setters drop the is prefix: setFollow and setHidden pair with isFollow and isHidden.
     */
    public boolean isFollow() {
        return isFollow;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setActivity(ActivityInfo activity) {
        this.activity = activity;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setBrotherTags(List<LabelLink> brotherTags) {
        this.brotherTags = brotherTags;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostImageUrl(String postImageUrl) {
        this.postImageUrl = postImageUrl;
    }

    public void setPrizeUserCount(int prizeUserCount) {
        this.prizeUserCount = prizeUserCount;
    }

    public void setPrizeUsers(List<UserProfile> prizeUsers) {
        this.prizeUsers = prizeUsers;
    }

    public void setPushImageUrl(String pushImageUrl) {
        this.pushImageUrl = pushImageUrl;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public void setTabList(List<TagInfo> tabList) {
        this.tabList = tabList;
    }
}
