/*
 * Gives each post command's reply a typed responseData. There are four Serializable payload
 * shapes: a post with its reward, a page of posts, a page of comments, and one comment with its
 * reward. The generic Response<D> carries one of them beside BaseBean's envelope. The eight empty
 * subclasses at the end each fix D for one command, so replies that share a shape, such as create,
 * detail and delete, differ only by class name.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;

import java.io.Serializable;
import java.util.ArrayList;

import app.message2.LevelUpInfo;

/**
 * Holders for the post (晒货) protocol responses, parsed from the server JSON: the envelope of
 * BaseBean with the command's responseData.
 */
public class BeanPribeNex {

    /** A post and the reward its action earned (create, detail, delete). */
    public static class PostData implements Serializable {
        /**
         * Fixed at 1 so that serialized forms stay readable while the fields keep a compatible
         * shape; the same holds for each serialVersionUID below.
         */
        private static final long serialVersionUID = 1L;

        private PribeNex post;
        /**
         * Post and reward are separate fields that both start null, so either getter may return
         * null while the other is set.
         */
        private LevelUpInfo reward;

        public PribeNex getPost() {
            return post;
        }

        public void setPost(PribeNex post) {
            this.post = post;
        }

        public LevelUpInfo getReward() {
            return reward;
        }

        public void setReward(LevelUpInfo reward) {
            this.reward = reward;
        }
    }

    /** A page of posts; followIsEmpty ("true"/"false") says whether the user follows nobody yet. */
    public static class PostListData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Starts as an empty list, so getPosts() gives a list rather than null unless setPosts is
         * handed null.
         */
        private ArrayList<ArticleInfo> posts = new ArrayList<>();
        /**
         * A string, not a boolean, so test it as one, e.g. "true".equals(getFollowIsEmpty()); it
         * starts as "false".
         */
        private String followIsEmpty = "false";
        /**
         * False until set, which reads as no further page.
         */
        private boolean hasMore;

        public ArrayList<ArticleInfo> getPosts() {
            return posts;
        }

        public void setPosts(ArrayList<ArticleInfo> posts) {
            this.posts = posts;
        }

        public String getFollowIsEmpty() {
            return followIsEmpty;
        }

        public void setFollowIsEmpty(String followIsEmpty) {
            this.followIsEmpty = followIsEmpty;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }

    /** A post's comments and how many there are in all. */
    public static class CommentListData implements Serializable {
        private static final long serialVersionUID = 1L;

        private ArrayList<PribeNexComment> comments = new ArrayList<>();
        /**
         * Kept as the string the reply gives, so parse it before any arithmetic; unlike comments
         * it starts null.
         */
        private String commentNum;

        public ArrayList<PribeNexComment> getComments() {
            return comments;
        }

        public void setComments(ArrayList<PribeNexComment> comments) {
            this.comments = comments;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }
    }

    /** The comment just written (or removed) and the reward it changed. */
    public static class CommentData implements Serializable {
        private static final long serialVersionUID = 1L;

        private PribeNexComment comment;
        private LevelUpInfo reward;

        public PribeNexComment getComment() {
            return comment;
        }

        public void setComment(PribeNexComment comment) {
            this.comment = comment;
        }

        public LevelUpInfo getReward() {
            return reward;
        }

        public void setReward(LevelUpInfo reward) {
            this.reward = reward;
        }
    }

    /** Base of the responses below: the envelope and its responseData of type D. */
    public static class Response<D> extends BaseBean {
        private static final long serialVersionUID = 1L;

        /**
         * Null until setResponseData is called, so check it before reading the payload.
         */
        private D responseData;

        public D getResponseData() {
            return responseData;
        }

        public void setResponseData(D responseData) {
            this.responseData = responseData;
        }
    }

    /**
     * These subclasses keep D, for example PostData, readable at runtime through
     * getGenericSuperclass(). A bare Response<PostData> object loses D to erasure, so pass these
     * classes where a reply class is expected.
     */
    public static class BeanPribeNexCreate extends Response<PostData> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanPribeNexDetail extends Response<PostData> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanPribeNexDel extends Response<PostData> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanPribeNexList extends Response<PostListData> {
        private static final long serialVersionUID = 1L;
    }

    /** Posts under a tag, the same page shape as BeanPribeNexList. */
    public static class BeanPostListFormTag extends Response<PostListData> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanPribeNexGetComment extends Response<CommentListData> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanPribeNexCommentAdd extends Response<CommentData> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanPribeNexCommentDel extends Response<CommentData> {
        private static final long serialVersionUID = 1L;
    }
}
