/*
 * Serializable record of one recommendation: a comment id, a product id, a reason text, a resource
 * type string and the recommending user's achievement info. All fields are stored as given, with
 * no defaults.
 */
package app.model4;

import app.auth.UserAchievementInfo;
import java.io.Serializable;

public class RecommendItem implements Serializable {

    private String commentId;
    private String productId;
    private String recommendReason;
    /**
     * resType is a free String. Nothing here limits its values or ties it to whether commentId or
     * productId is filled.
     */
    private String resType;
    /**
     * Held by reference and null until setUserInfo is called.
     */
    private UserAchievementInfo userInfo;

    public String getCommentId() {
        return commentId;
    }

    public String getProductId() {
        return productId;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public String getResType() {
        return resType;
    }

    public UserAchievementInfo getUserInfo() {
        return userInfo;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setUserInfo(UserAchievementInfo userInfo) {
        this.userInfo = userInfo;
    }
}
