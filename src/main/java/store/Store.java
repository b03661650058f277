/*
 * Holds one store's data as plain fields, each with a getter and a setter and no logic of its own.
 * It implements follow.BaseTagFollow so a store can be passed wherever that type is taken, and
 * Serializable so the whole object can be serialized with its authors and related tags.
 */
package store;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A store (shop) as a tag, search item and header: its name, logo, address and counts.
 */
public class Store implements Serializable, follow.BaseTagFollow {
    /**
     * Kept at 1 so that serialized stores stay readable after compatible field changes. Removing
     * or retyping a field still breaks reading older copies.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String logoUrl;
    private String url;
    private String domain;
    private String dealKeyword;
    /**
     * The counts stay 0, and isLike stays false, until a setter or the parser fills them in.
     */
    private int useNum;
    private int viewNum;
    private int postNum;
    private int guideNum;
    private String authorsDesc;
    /**
     * Null until it is set, so callers must check it before they iterate.
     */
    private ArrayList<UserInfo> author;
    private int authorNum;
    private int likeNum;
    private boolean isLike;
    /** The related tags shown under a store's tag page. */
    private ArrayList<model.BrandTag> brotherTag;
    /** How many single products the store has. */
    private int spNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDealKeyword() {
        return dealKeyword;
    }

    public void setDealKeyword(String dealKeyword) {
        this.dealKeyword = dealKeyword;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getGuideNum() {
        return guideNum;
    }

    public void setGuideNum(int guideNum) {
        this.guideNum = guideNum;
    }

    public String getAuthorsDesc() {
        return authorsDesc;
    }

    public void setAuthorsDesc(String authorsDesc) {
        this.authorsDesc = authorsDesc;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this store.
     */
    public ArrayList<UserInfo> getAuthor() {
        return author;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setAuthor(ArrayList<UserInfo> author) {
        this.author = author;
    }

    public int getAuthorNum() {
        return authorNum;
    }

    public void setAuthorNum(int authorNum) {
        this.authorNum = authorNum;
    }

    /** How many users like (follow) the store. */
    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    /**
     * Like the author list, this is the stored reference, and it is null until set.
     */
    public ArrayList<model.BrandTag> getBrotherTag() {
        return brotherTag;
    }

    public void setBrotherTag(ArrayList<model.BrandTag> brotherTag) {
        this.brotherTag = brotherTag;
    }

    public int getSpNum() {
        return spNum;
    }

    public void setSpNum(int spNum) {
        this.spNum = spNum;
    }
}
