/*
 * Carries eight integer counters for a user as a Serializable value, with one plain getter and
 * setter per field and no checks or derived values.
 */
package app.kol;

import java.io.Serializable;

public class UserCounts implements Serializable{

	/**
	 * Each counter is an int that starts at zero when unset. Setters accept any value, negatives
	 * included, and no count is tied to another.
	 */
	private int disCardNum;
	private int fansNum;
	private int followNum;
	private int guideNum;
	private int likeNum;
	private int postFavoriteNum;
	private int postNum;
	private int recommendPostNum;
	public int getDisCardNum() {
		return disCardNum;
	}
	public int getFansNum() {
		return fansNum;
	}
	public int getFollowNum() {
		return followNum;
	}
	public int getGuideNum() {
		return guideNum;
	}
	public int getLikeNum() {
		return likeNum;
	}
	public int getPostFavoriteNum() {
		return postFavoriteNum;
	}
	public int getPostNum() {
		return postNum;
	}
	public int getRecommendPostNum() {
		return recommendPostNum;
	}
	public void setDisCardNum(int disCardNum) {
		this.disCardNum = disCardNum;
	}
	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}
	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}
	public void setGuideNum(int guideNum) {
		this.guideNum = guideNum;
	}
	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}
	public void setPostFavoriteNum(int postFavoriteNum) {
		this.postFavoriteNum = postFavoriteNum;
	}
	public void setPostNum(int postNum) {
		this.postNum = postNum;
	}
	public void setRecommendPostNum(int recommendPostNum) {
		this.recommendPostNum = recommendPostNum;
	}
	
}
