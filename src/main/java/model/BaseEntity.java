/*
 * Tag entity carrying authors, related brand tags, descriptive text and engagement counters for
 * likes, posts, shares, uses and guides, plus a liked flag. It extends TagInfo and fills the
 * Interactable and follow.BaseTagFollow contracts by overriding the guide, like, logo and post
 * accessors. The remaining members are plain getters and setters that store and return fields as
 * given, with no validation or derived values.
 */
package model;

import java.util.ArrayList;

import app.auth.UserProfile;
import app.social.Interactable;

public class BaseEntity extends TagInfo implements Interactable, follow.BaseTagFollow {

    /**
     * Fixed version number used by Java serialization when instances of this class are serialized.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The getter returns this same list, so changes by a caller are seen here; null until set.
     */
    private ArrayList<UserProfile> author;
    private int authorNum;
    private String authorsDesc;
    private ArrayList<BrandTag> brotherTag;
    private String dealKeyword;
    private String description;
    /**
     * Tri-state: null means not set, distinct from an explicit false.
     */
    private Boolean isCategory; //是否是目录，默认为null
    private int likeNum;
    private int postNum;
    private int shareNum;
    private int sourceId;
    private int spNum;
    /**
     * Use and guide counts start at zero, the same as the int default.
     */
    private int useNum = 0;
    private int guideNum = 0;

    public ArrayList<UserProfile> getAuthor() {
        return author;
    }

    public int getAuthorNum() {
        return authorNum;
    }

    public String getAuthorsDesc() {
        return authorsDesc;
    }

    public ArrayList<BrandTag> getBrotherTag() {
        return brotherTag;
    }

    public String getDealKeyword() {
        return dealKeyword;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int getGuideNum() {
        return guideNum;
    }

    public Boolean getIsCategory() {
        return isCategory;
    }

    /**
     * Liked flag, false until setIsLike is called.
     */
    private boolean isLike = false;

    @Override
    public boolean getIsLike() {
        return isLike;
    }

    @Override
    public int getLikeNum() {
        return likeNum;
    }

    /**
     * Always null for this class, regardless of the other fields.
     */
    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public int getPostNum() {
        return postNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getSourceId() {
        return sourceId;
    }

    public int getSpNum() {
        return spNum;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setAuthor(ArrayList<UserProfile> author) {
        this.author = author;
    }

    public void setAuthorNum(int authorNum) {
        this.authorNum = authorNum;
    }

    public void setAuthorsDesc(String authorsDesc) {
        this.authorsDesc = authorsDesc;
    }

    public void setBrotherTag(ArrayList<BrandTag> brotherTag) {
        this.brotherTag = brotherTag;
    }

    public void setDealKeyword(String dealKeyword) {
        this.dealKeyword = dealKeyword;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGuideNum(int guideNum) {
        this.guideNum = guideNum;
    }

    public void setIsCategory(Boolean isCategory) {
        this.isCategory = isCategory;
    }

    @Override
    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    @Override
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setSpNum(int spNum) {
        this.spNum = spNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }
}
