/*
 * Full user profile model that adds account details, activity counters, relationship flags and
 * review states on top of the achievement and basic user data. parseObject builds an instance from
 * JSON with fastjson and falls back to a default profile when parsing throws. toString writes the
 * object back to JSON through the same library. Most string fields start as empty strings and
 * counters as zero, so a profile parsed from a sparse payload still returns non-null strings for
 * keys the payload omits.
 */
package app.auth;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.alibaba.fastjson.JSON;

import app.util2.Logger2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * User Profile
 */
public class UserProfile extends UserAchievementInfo{
	/**
	 * Pins the Java serialization version; changing it makes previously serialized profiles fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Log tag used by parseObject when parsing fails.
	 */
	private static final String TAG = UserProfile.class.getSimpleName();

	/**
	 * Starts as an empty string and stays that way unless the payload or a setter supplies another
	 * value, which may be null.
	 */
	private String email = "";
	
	private String createTime = "";

	private String sex = "";

	private String birthday = "";

	private String language = "";
	
	private String mobile = "";

	private String introduce = "";

	private String status = "";

	/** 接受邮件 */
	private String isSubscribingNewsletter = "";
	/** 是否使用默认头像 */
   private String isDefaultAvatar = "";
	
	/**
	 * Starts as an empty list; setThirdPartyAccounts replaces the reference outright, null
	 * included.
	 */
	private ArrayList<UserInfo> thirdPartyAccounts = new ArrayList<>();
	/* 位置信息 */
	private String location = "";

	/**
	 * Counters default to 0, which is also what a parsed profile keeps when the payload lacks the
	 * key.
	 */
	private int postNum = 0;
	private int followNum = 0;
	private int fansNum = 0;
    // 点赞数
	private int likeNum = 0;
	private int postFavoriteNum = 0;
    private int dealFavoriteNum = 0;
    private int guideNum = 0;

    /**
     * These are declared without an initializer, so they start at 0 just like the initialized
     * counters.
     */
    private int commentNum;

    private int momentNum;
    private int blackListNum;
    private int publicTestNum;

    // 菜品
    private int userDishNum;

    /** 相册数量 */
    private int albumNum = 0;
	private int disclosureNum = 0;

	/** 是否已关注该用户 */
	private boolean isFollowed = false;
	
	/** 该用户是否关注了你 */
	private boolean isFollowingMe = false;
	
	/** 是否在黑名单中 */
	private boolean isBlack = false;

    /**是否是VIP用户，true：是，false：不是 */
    private boolean vip = false;
    /**推荐单篇帖子数量*/
    private int recommendPostNum = 0;

    private int score;
    /**
     * Stays null unless the payload or setLevelUpInfo supplies it, so callers must check before
     * reading its fields.
     */
    private LevelUpInfo levelUpInfo;
    private long latestUgcTime;
    private int invitedCardNum;
    private int followingBrandNum;
    /**
     * Kept as a string, unlike the other counters, and defaults to an empty string rather than 0.
     */
    private String cartGoodsNum = "";
    private int gold;
    private int totalLikeNum;
    private int totalFavoriteNum;
    private int disCardNum;
    /**
     * Public field that also has accessor methods, so it can be written either way.
     */
    public String wapHomePageUrl;

    private DealVenue localBusinessInfo;

    /**
     * Review flags default to false. Their accessors use the isX/setX form, unlike getIsFollowed
     * and setIsFollowed.
     */
    private boolean isNameReviewing;
    private boolean isAvatarReviewing;

    private Prize prize;

    private String bgImgUrl; // 背景图 url
    private boolean isDefaultBgImg; // 是否是默认背景图


    /**
     * Must stay Serializable because the profile holds it in a non-transient field, and Java
     * serialization of the profile would otherwise fail. Its public fields are bound directly.
     */
    public static class LevelUpInfo implements Serializable {
        public int rewardGold;
        public int currentLevel;
    }


	/**
	 * Starts from a default profile so that a parse which throws returns an empty profile instead
	 * of propagating; the exception is only logged. When parsing succeeds, fastjson's result
	 * replaces that default entirely.
	 */
	public static UserProfile parseObject(String json) {
		UserProfile userProfile = new UserProfile();
		try {
			userProfile = JSON.parseObject(json, UserProfile.class);
		} catch (Exception e) {
		    Logger2.e(TAG, "Exception", e);
		}
		return userProfile;
	}
	
	public int getAlbumNum() {
		return albumNum;
	}

	public String getBgImgUrl() {
		return bgImgUrl;
	}
	
	public String getBirthday() {
		return birthday;
	}
	
	public int getBlackListNum() {
		return blackListNum;
	}

	public String getCartGoodsNum() {
		return cartGoodsNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getDealFavoriteNum() {
		return dealFavoriteNum;
	}

	public int getDisCardNum() {
		return disCardNum;
	}

	public int getDisclosureNum() {
		return disclosureNum;
	}

	public String getEmail() {
		return email;
	}

	public int getFansNum() {
		return fansNum;
	}

	public int getFollowNum() {
		return followNum;
	}

	public int getFollowingBrandNum() {
		return followingBrandNum;
	}

	public int getGold() {
		return gold;
	}

	/**
	 * 获取攻略数目
	 * 
	 * @return 攻略数目
	 */
	
	public int getGuideNum() {
		return guideNum;
	}

	public int getInvitedCardNum() {
		return invitedCardNum;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getIsDefaultAvatar() { return isDefaultAvatar; }

	/**
	 * The getIsX name gives fastjson the property isFollowed, matching setIsFollowed.
	 */
	public boolean getIsFollowed() {
		return isFollowed;
	}

	public String getIsSubscribingNewsletter() {
		return isSubscribingNewsletter;
	}

	public String getLanguage() {
		return language;
	}

	public long getLatestUgcTime() {
		return latestUgcTime;
	}

	public LevelUpInfo getLevelUpInfo() {
		return levelUpInfo;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public DealVenue getLocalBusinessInfo() {
		return localBusinessInfo;
	}

	public String getLocation() {
		return location;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public int getMomentNum() {
		return momentNum;
	}
	
	public boolean getIsFollowingMe() {
		return isFollowingMe;
	}
	
	public int getPostFavoriteNum() {
		return postFavoriteNum;
	}
	
	public int getPostNum() {
		return postNum;
	}
	
	public Prize getPrize() {
		return prize;
	}
	
	public int getPublicTestNum() {
		return publicTestNum;
	}

	public int getRecommendPostNum() {
		return recommendPostNum;
	}

	public int getScore() {
		return score;
	}

	public String getSex() {
		return sex;
	}

	public String getStatus() {
		return status;
	}
	
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<UserInfo> getThirdPartyAccounts() {
		return thirdPartyAccounts;
	}

	public int getTotalFavoriteNum() {
		return totalFavoriteNum;
	}

	public int getTotalLikeNum() {
		return totalLikeNum;
	}

	public int getUserDishNum() {
		return userDishNum;
	}

	public boolean getVip() {
		return vip;
	}

	public String getWapHomePageUrl() {
		return wapHomePageUrl;
	}

	public boolean isAvatarReviewing() {
			return isAvatarReviewing;
	}

	public boolean isBlack() {
		return isBlack;
	}

	public boolean isDefaultBgImg() {
		return isDefaultBgImg;
	}

	public boolean isNameReviewing() {
			return isNameReviewing;
	}

	/**
	 * Setters store values as given, with no range check, so a negative count passes through
	 * unchanged.
	 */
	public void setAlbumNum(int value) {
		albumNum = value;
	}
	
	public void setAvatarReviewing(boolean avatarReviewing) {
		isAvatarReviewing = avatarReviewing;
	}

	public void setBgImgUrl(String bgImgUrl) {
		this.bgImgUrl = bgImgUrl;
	}

	public void setBirthday(String value) {
		this.birthday = value;
	}
	
	public void setBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}
	
	public void setBlackListNum(int blackListNum) {
		this.blackListNum = blackListNum;
	}

	public void setCartGoodsNum(String cartGoodsNum) {
		this.cartGoodsNum = cartGoodsNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setCreateTime(String value) {
		this.createTime = value;
	}

	public void setDealFavoriteNum(int dealFavoriteNum) {
		this.dealFavoriteNum = dealFavoriteNum;
	}

	public void setDefaultBgImg(boolean defaultBgImg) {
		isDefaultBgImg = defaultBgImg;
	}

	public void setDisCardNum(int disCardNum) {
		this.disCardNum = disCardNum;
	}

	public void setDisclosureNum(int disclosureNum) {
		this.disclosureNum = disclosureNum;
	}

	public void setEmail(String value) {
		this.email = value;
	}


	public void setFansNum(int value) {
		fansNum = value;
	}

	public void setFollowNum(int value) {
		followNum = value;
	}

	public void setFollowingBrandNum(int followingBrandNum) {
		this.followingBrandNum = followingBrandNum;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	/**
	 * 设置攻略数目
	 * 
	 * @param value 攻略数目
	 */
	
	public void setGuideNum(int value) {
		guideNum = value;
	}
	
	public void setInvitedCardNum(int invitedCardNum) {
		this.invitedCardNum = invitedCardNum;
	}

	public void setIntroduce(String value) {
		this.introduce = value;
	}

	public void setIsDefaultAvatar(String isDefaultAvatar) { this.isDefaultAvatar = isDefaultAvatar; }

	public void setIsFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}

	public void setIsFollowingMe(boolean value) {
		isFollowingMe = value;
	}
	
	public void setIsSubscribingNewsletter(String isSubscribingNewsletter) {
		this.isSubscribingNewsletter = isSubscribingNewsletter;
	}
	
	public void setLanguage(String value) {
		this.language = value;
	}

	public void setLatestUgcTime(long latestUgcTime) {
		this.latestUgcTime = latestUgcTime;
	}
	
	public void setLevelUpInfo(LevelUpInfo levelUpInfo) {
		this.levelUpInfo = levelUpInfo;
	}

	public void setLikeNum(int value) {
		likeNum = value;
	}

	public void setLocalBusinessInfo(DealVenue localBusinessInfo) {
		this.localBusinessInfo = localBusinessInfo;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public void setMobile(String value) {
		this.mobile = value;
	}
	
	public void setMomentNum(int momentNum) {
		this.momentNum = momentNum;
	}

	public void setNameReviewing(boolean nameReviewing) {
		isNameReviewing = nameReviewing;
	}

	public void setPostFavoriteNum(int value) {
		postFavoriteNum = value;
	}
	
	public void setPostNum(int value) {
		postNum = value;
	}

	public void setPrize(Prize prize) {
		this.prize = prize;
	}

	public void setPublicTestNum(int publicTestNum) {
		this.publicTestNum = publicTestNum;
	}

	public void setRecommendPostNum(int recommendPostNum) {
		this.recommendPostNum = recommendPostNum;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setSex(String value) {
		this.sex = value;
	}
	
	public void setStatus(String value) {
		this.status = value;
	}
	
	/**
	 * Stores the given reference, so the caller's list becomes the profile's list.
	 */
	public void setThirdPartyAccounts(ArrayList<UserInfo> thirdAcctList) {
		this.thirdPartyAccounts  = thirdAcctList;
	}

	public void setTotalFavoriteNum(int totalFavoriteNum) {
		this.totalFavoriteNum = totalFavoriteNum;
	}

	public void setTotalLikeNum(int totalLikeNum) {
		this.totalLikeNum = totalLikeNum;
	}

	public void setUserDishNum(int userDishNum) {
		this.userDishNum = userDishNum;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}
	
	public void setWapHomePageUrl(String wapHomePageUrl) {
		this.wapHomePageUrl = wapHomePageUrl;
	}

	/**
	 * fastjson serializes through public getters, so derived values appear in the output alongside
	 * stored fields. These include getLevelInInt, the medal filter lists and getLastKolCategory.
	 */
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
