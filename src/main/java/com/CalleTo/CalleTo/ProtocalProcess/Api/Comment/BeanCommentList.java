package com.CalleTo.CalleTo.ProtocalProcess.Api.Comment;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response of a comment's related comments (comment/related), one page at a time: the comment
 * they answer (oriComment) and the page's related comments.
 */
public class BeanCommentList extends BaseBean {

    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public static class ResponseData implements Serializable {
        private CommentView oriComment;
        private ArrayList<CommentView> related = new ArrayList<>();
        private int total;

        public CommentView getOriComment() {
            return oriComment;
        }

        public void setOriComment(CommentView oriComment) {
            this.oriComment = oriComment;
        }

        /** Never null: a page without related comments is empty. */
        public ArrayList<CommentView> getRelated() {
            return related;
        }

        public void setRelated(ArrayList<CommentView> related) {
            this.related = related != null ? related : new ArrayList<>();
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
