/*
 * Bean for a brand tag that adds to TagInfo a like flag, like count, logo URL and usage count,
 * with plain getters and setters. isLike starts false and useNum starts at 0.
 */
package model;

public class BrandTag extends TagInfo {
    private boolean isLike = false;

    /**
     * likeNum has no initializer, so it also starts at 0.
     */
    private int likeNum;
    /**
     * 品牌logo
     */
    private String logoUrl;
    //被多少人使用
    private int useNum = 0;

    public boolean getIsLike() {
        return this.isLike;
    }

    public int getLikeNum() {
        return this.likeNum;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public int getUseNum() {
        return this.useNum;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }
}
