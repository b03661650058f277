/*
 * Describes one dish: its business, creator, counters, first image and text, share text and link,
 * comments, images and a nested share-link record. All state sits in fields filled through setters
 * or, for businessInfo and shareInfo, also by direct assignment. No field is computed from
 * another, so counts such as imgNum are not kept in step with the image lists by this class. clone
 * yields a shallow copy whose reference fields point at the same objects as the original.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import app.auth.UserProfile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜品详情实体类
 */
public class DishInfo implements Serializable, Cloneable {
    private int id;
    private String name;
    /**
     * Plain int with no unit conversion done here.
     */
    private int price;
    /**
     * Stored as a String, while ImageBean keeps its business id as an int, so matching the two
     * needs a conversion.
     */
    private String businessId;
    private String businessName;
    private int topNum; // 置顶数量
    private int shareNum; // 分享数量
    private boolean isExcellent; // 是否为精华内容
    private UserProfile createUser;
    private long createTime;
    private int likeNum;
    /**
     * Set independently; not taken from images or imgsUrl, so it can disagree with them.
     */
    private String firstImgUrl;
    private String firstText;
    /**
     * Starts as an empty string rather than null, so getShareText returns non-null unless
     * setShareText is given null.
     */
    private String shareText = ""; // 分享文本
    /**
     * Same empty-string default as shareText, so getShareUrl is non-null until a null is set.
     */
    private String shareUrl = ""; // 分享连接
    private CommentsInfo textsInfo; // 评论列表
    private ArrayList<DishImageInfo> images;
    private boolean isCommend; // 用户是否喜欢
    private List<String> imgsUrl;
    /**
     * Stored count, not the size of images or imgsUrl; a caller changing either list must update
     * it too.
     */
    private int imgNum; // 图片数量
    private DishImageInfo useImageBean;
    /**
     * Public and also exposed through getBusinessInfo/setBusinessInfo, so writes can come from
     * either path.
     */
    public BusinessInfo businessInfo; // 带商户信息
    public ShareLinkInfo shareInfo;

    @Override
    public Object clone() {
        // Object.clone copies field values one by one. For example, clone.getImages() and
        // original.getImages() return the same list, so adding to one is seen through the other.
        try {
            // Since the class implements Cloneable, Object.clone does not throw here; the catch
            // only meets the checked-exception requirement.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only after the catch block; callers then receive null.
        return null;
    }

    public String getBusinessId() {
        return businessId;
    }

    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public String getBusinessName() {
        return businessName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public UserProfile getCreateUser() {
        return createUser;
    }

    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public String getFirstText() {
        return firstText;
    }

    public int getId() {
        return id;
    }

    public ArrayList<DishImageInfo> getImages() {
        return images;
    }

    public int getImgNum() {
        return imgNum;
    }

    public List<String> getImgsUrl() {
        return imgsUrl;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public ShareLinkInfo getShareInfo() {
        return shareInfo;
    }

    public int getShareNum() {
        return shareNum;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public CommentsInfo getTextsInfo() {
        return textsInfo;
    }

    public int getTopNum() {
        return topNum;
    }

    public DishImageInfo getUseImageBean() {
        return useImageBean;
    }

    /**
     * The getter is isCommend() and the setter setCommend(), so bean-style tools see a property
     * named commend.
     */
    public boolean isCommend() {
        return isCommend;
    }

    public boolean isExcellent() {
        return isExcellent;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setCommend(boolean commend) {
        isCommend = commend;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(UserProfile createUser) {
        this.createUser = createUser;
    }

    public void setExcellent(boolean excellent) {
        isExcellent = excellent;
    }

    public void setFirstImgUrl(String firstImgUrl) {
        this.firstImgUrl = firstImgUrl;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(ArrayList<DishImageInfo> images) {
        this.images = images;
    }

    public void setImgNum(int imgNum) {
        this.imgNum = imgNum;
    }

    public void setImgsUrl(List<String> imgsUrl) {
        this.imgsUrl = imgsUrl;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setShareInfo(ShareLinkInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTextsInfo(CommentsInfo textsInfo) {
        this.textsInfo = textsInfo;
    }

    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }

    public void setUseImageBean(DishImageInfo useImageBean) {
        this.useImageBean = useImageBean;
    }

    /**
     * As a non-static inner class, each instance holds a hidden reference to the DishInfo that
     * created it. It can only be built from an existing DishInfo (dish.new ShareLinkInfo()), and
     * serializing it also writes that enclosing DishInfo.
     */
    public class ShareLinkInfo implements Serializable {
        /**
         * Package-private fields, readable directly by classes in this package as well as through
         * the accessors.
         */
        String contentType;
        int contentId;
        String title;
        String imageUrl;
        String link;

        public int getContentId() {
            return contentId;
        }

        public String getContentType() {
            return contentType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public void setContentId(int contentId) {
            this.contentId = contentId;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
