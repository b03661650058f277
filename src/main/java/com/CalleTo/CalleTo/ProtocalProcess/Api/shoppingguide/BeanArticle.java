/*
 * Data holders for the shopping-guide article protocol: most reply beans bind the generic Response
 * to a payload type, so each command's responseData arrives already typed as an ArticleInfo, a
 * list or one of the nested page holders. The remaining beans extend BaseBean directly and carry
 * no payload. The page holders pair one page of items with a total across all pages, and their
 * lists start empty rather than null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.shoppingguide;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.message2.LevelUpInfo;
import store.Store;

/**
 * Holders for the shopping-guide article protocol responses, parsed from the server JSON: the
 * envelope of BaseBean with the command's responseData. Likes, favourites and deletes answer with
 * the envelope only.
 */
public class BeanArticle {

    /** Base of the responses below: the envelope and its responseData of type D. */
    public static class Response<D> extends BaseBean {
        private static final long serialVersionUID = 1L;

        /**
         * Declared with the type variable, so its erased type is Object; the concrete subclasses
         * below bind D in their extends clause, which keeps the real type visible to reflection on
         * the subclass's generic superclass.
         */
        private D responseData;

        public D getResponseData() {
            return responseData;
        }

        public void setResponseData(D responseData) {
            this.responseData = responseData;
        }
    }

    /** A page of the user's own articles and how many there are in all. */
    public static class PersonalArticleListData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * total counts the user's articles on all pages while list holds one page; e.g. total 25
         * with 10 in list means 15 remain on later pages.
         */
        public int total;
        /**
         * Starts empty, so an unset page reads as zero articles rather than null; the getter
         * returns this list itself, not a copy.
         */
        private ArrayList<ArticleInfo> list = new ArrayList<>();

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public ArrayList<ArticleInfo> getList() {
            return list;
        }

        public void setList(ArrayList<ArticleInfo> list) {
            this.list = list;
        }
    }

    /** A page of an article's comments and how many there are in all. */
    public static class CommentListData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Like PersonalArticleListData's total, this counts all comments, not just those held in
         * comments.
         */
        private int total;
        private List<PribeNexComment> comments = new ArrayList<>();

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<PribeNexComment> getComments() {
            return comments;
        }

        public void setComments(List<PribeNexComment> comments) {
            this.comments = comments;
        }
    }

    /** The comment just written and the reward it earned. */
    public static class CommentAddData implements Serializable {
        private static final long serialVersionUID = 1L;

        private PribeNexComment comment;
        /**
         * The reward for writing the comment; nothing defaults it, so it is null until setReward
         * runs.
         */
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

    /**
     * Create, edit and detail all answer with one ArticleInfo as responseData; separate classes
     * keep each command's reply type distinct.
     */
    public static class BeanArticleCreate extends Response<ArticleInfo> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanArticleEdit extends Response<ArticleInfo> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanArticleDetail extends Response<ArticleInfo> {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Here responseData is the article array itself, with no total or paging holder around it.
     */
    public static class BeanArticleList extends Response<ArrayList<ArticleInfo>> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanPersonalArticleList extends Response<PersonalArticleListData> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanArticleCommList extends Response<CommentListData> {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanArticleAddComm extends Response<CommentAddData> {
        private static final long serialVersionUID = 1L;
    }

    /** The store a goods link belongs to. */
    public static class BeanStore extends Response<Store> {
        /**
         * Binds D to Store, so responseData is the store itself.
         */
        private static final long serialVersionUID = 1L;
    }

    /**
     * From here on the replies extend BaseBean directly: they have no getResponseData, and the
     * outcome is only what the envelope carries.
     */
    public static class BeanArticleOperate extends BaseBean {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanArticleLike extends BaseBean {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanArticleDelLike extends BaseBean {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanArticleAddFavorite extends BaseBean {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanArticleDelFavorite extends BaseBean {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanArticleDelComm extends BaseBean {
        private static final long serialVersionUID = 1L;
    }

    public static class BeanArticleLikeComm extends BaseBean {
        private static final long serialVersionUID = 1L;
    }
}
