package com.CalleTo.CalleTo.ProtocalProcess.Api.HashTag;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.Brand;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.ActTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.TagFull;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.io.Serializable;
import java.util.ArrayList;

import store.Store;

/**
 * Holders for the tag protocol responses, parsed from the server JSON: the envelope of BaseBean
 * with the command's responseData.
 */
public class BeanHashTag {

    /** Base of the responses below: the envelope and its responseData of type D. */
    public static class Response<D> extends BaseBean {
        private static final long serialVersionUID = 1L;

        private D responseData;

        public D getResponseData() {
            return responseData;
        }

        public void setResponseData(D responseData) {
            this.responseData = responseData;
        }
    }

    /** Tags found for a search or recommended. */
    public static class TagListData implements Serializable {
        private static final long serialVersionUID = 1L;

        private ArrayList<PribeNexTag> tags = new ArrayList<>();

        public ArrayList<PribeNexTag> getTags() {
            return tags;
        }

        public void setTags(ArrayList<PribeNexTag> tags) {
            this.tags = tags;
        }
    }

    /**
     * A tag page: its type ("hashtag", "brand", "store" or "activity") says which of hashtag, brand,
     * store and activity is filled; posts is the page of posts under it and url its share link.
     */
    public static class TagInfoData implements Serializable {
        private static final long serialVersionUID = 1L;

        private String type;
        private String url;
        private TagFull hashtag;
        private Brand brand;
        private Store store;
        private ActTag activity;
        private ArrayList<Article> posts = new ArrayList<>();

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public TagFull getHashtag() {
            return hashtag;
        }

        public void setHashtag(TagFull hashtag) {
            this.hashtag = hashtag;
        }

        public Brand getBrand() {
            return brand;
        }

        public void setBrand(Brand brand) {
            this.brand = brand;
        }

        public Store getStore() {
            return store;
        }

        public void setStore(Store store) {
            this.store = store;
        }

        public ActTag getActivity() {
            return activity;
        }

        public void setActivity(ActTag activity) {
            this.activity = activity;
        }

        public ArrayList<Article> getPosts() {
            return posts;
        }

        public void setPosts(ArrayList<Article> posts) {
            this.posts = posts;
        }
    }

    /** A user's page: the user and a page of the user's posts. */
    public static class UserprofileData implements Serializable {
        private static final long serialVersionUID = 1L;

        private UserInfo userInfo;
        private ArrayList<Article> posts = new ArrayList<>();

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public ArrayList<Article> getPosts() {
            return posts;
        }

        public void setPosts(ArrayList<Article> posts) {
            this.posts = posts;
        }
    }

    public static class BeanHashTagList extends Response<TagListData> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanHashTagInfo extends Response<TagInfoData> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanUserprofile extends Response<UserprofileData> {
        private static final long serialVersionUID = 1L;
    }
}
