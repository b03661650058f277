package com.CalleTo.CalleTo.ProtocalProcess.Api.Comment;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holders for the comment protocol responses, parsed from the server JSON: the envelope of BaseBean
 * with a page of comments in responseData.
 */
public class BeanComment {

    /** A page of comments and the total count (a string, as the headers show it). */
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

    public static class BeanCommentList extends BaseBean {
        private static final long serialVersionUID = 1L;

        private CommentListData responseData;

        public CommentListData getResponseData() {
            return responseData;
        }

        public void setResponseData(CommentListData responseData) {
            this.responseData = responseData;
        }
    }
}
