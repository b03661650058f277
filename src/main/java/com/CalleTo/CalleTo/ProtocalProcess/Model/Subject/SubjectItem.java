/*
 * Describes one block of a subject page through a type string plus one field per kind of block,
 * with two static nested classes for the richer kinds. A reader checks type first and then reads
 * the matching field; nothing here ties the two together, so fields that were never set simply
 * stay null or 0.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Subject;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One block of a subject (a curated collection): its type says which part it fills ("title",
 * "subTitle", "description", "post", "buyUrl" or "image").
 */
public class SubjectItem implements Serializable {

    /**
     * Nothing validates it; any string is stored as given.
     */
    private String type;
    private String title;
    private String subTitle;
    private String description;
    /**
     * Null unless set; it holds the nested Post class defined below.
     */
    private Post post;
    /**
     * An object with title, image, store and price, unlike the plain String buyUrl inside Post.
     */
    private BuyUrl buyUrl;
    /**
     * The block's picture address, sized by width and height below.
     */
    private String image;
    /**
     * width and height are ints that stay 0 when unset, so any aspect ratio built from them must
     * handle a zero width.
     */
    private int width;
    private int height;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public BuyUrl getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(BuyUrl buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** A post shown in the subject: its pictures, its author, its words and its shop link. */
    public static class Post implements Serializable {
        /**
         * Post is a static nested class, so one can be created on its own without an enclosing
         * SubjectItem.
         */
        private String id;
        /**
         * Null until set, like every reference field of Post; setImages stores the given list
         * itself.
         */
        private ArrayList<PribeNexImage> images;
        private UserInfo user;
        private String description;
        /**
         * Only the link text, without the title, store or price that BuyUrl carries.
         */
        private String buyUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public ArrayList<PribeNexImage> getImages() {
            return images;
        }

        public void setImages(ArrayList<PribeNexImage> images) {
            this.images = images;
        }

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getBuyUrl() {
            return buyUrl;
        }

        public void setBuyUrl(String buyUrl) {
            this.buyUrl = buyUrl;
        }
    }

    /** A product link shown in the subject. */
    public static class BuyUrl implements Serializable {
        /**
         * Every field of BuyUrl is a String, price included, so the shown price is whatever text
         * was stored.
         */
        private String title;
        private String buyUrl;
        private String image;
        private String storeName;
        private String price;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBuyUrl() {
            return buyUrl;
        }

        public void setBuyUrl(String buyUrl) {
            this.buyUrl = buyUrl;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
