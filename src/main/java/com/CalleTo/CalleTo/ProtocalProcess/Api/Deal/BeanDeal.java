package com.CalleTo.CalleTo.ProtocalProcess.Api.Deal;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Comment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.message2.LevelUpInfo;

/**
 * Holders for the deal protocol responses, parsed from the server JSON: the envelope of BaseBean
 * with the command's responseData.
 */
public class BeanDeal {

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

    /** A page of deals, with the banners shown above the first page. */
    public static class DealListData implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<Deal> deals = new ArrayList<>();
        private List<Banner> banners = new ArrayList<>();

        public List<Deal> getDeals() {
            return deals;
        }

        public void setDeals(List<Deal> deals) {
            this.deals = deals;
        }

        public List<Banner> getBanners() {
            return banners;
        }

        public void setBanners(List<Banner> banners) {
            this.banners = banners;
        }
    }

    /** A page of a deal's comments and the total count (a string, as the header shows it). */
    public static class CommentListData implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<Comment> comments = new ArrayList<>();
        private String total;

        public List<Comment> getComments() {
            return comments;
        }

        public void setComments(List<Comment> comments) {
            this.comments = comments;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    /** The comment just written and the reward it earned. */
    public static class CommentAddData implements Serializable {
        private static final long serialVersionUID = 1L;

        private Comment comment;
        private LevelUpInfo reward;

        public Comment getComment() {
            return comment;
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }

        public LevelUpInfo getReward() {
            return reward;
        }

        public void setReward(LevelUpInfo reward) {
            this.reward = reward;
        }
    }

    /** The latest message of a new-message notice: who sent it and what it says. */
    public static class LastMessage implements Serializable {
        private static final long serialVersionUID = 1L;

        private UserInfo user;
        private String content;

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /** New messages waiting for the user: how many, and the latest one. */
    public static class NewMessage implements Serializable {
        private static final long serialVersionUID = 1L;

        private int count;
        private LastMessage lastMessage;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public LastMessage getLastMessage() {
            return lastMessage;
        }

        public void setLastMessage(LastMessage lastMessage) {
            this.lastMessage = lastMessage;
        }
    }

    /** Unread counts; newFollowed says whether followed users posted since the last visit. */
    public static class UnReadCountData implements Serializable {
        private static final long serialVersionUID = 1L;

        private boolean newFollowed;
        private NewMessage newMessage;

        public boolean getNewFollowed() {
            return newFollowed;
        }

        public void setNewFollowed(boolean newFollowed) {
            this.newFollowed = newFollowed;
        }

        public NewMessage getNewMessage() {
            return newMessage;
        }

        public void setNewMessage(NewMessage newMessage) {
            this.newMessage = newMessage;
        }
    }

    public static class BeanDealList extends Response<DealListData> {
        private static final long serialVersionUID = 1L;
    }

    /** The user's bought deals, the same page shape as BeanDealList. */
    public static class BeanDealBuyList extends Response<DealListData> {
        private static final long serialVersionUID = 1L;
    }

    /** The user's favourite deals, the same page shape as BeanDealList. */
    public static class BeanDealFavList extends Response<DealListData> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanDealDetail extends Response<DealDetail> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanDealCommentList extends Response<CommentListData> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanDealCommentAdd extends Response<CommentAddData> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanDealUnReadCount extends Response<UnReadCountData> {
        private static final long serialVersionUID = 1L;
    }
}
