package com.CalleTo.CalleTo.ProtocalProcess.Api.Comment;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentView;

import java.io.Serializable;

import app.message2.LevelUpInfo;

/**
 * Response of adding a comment (comment/add): the comment as the server stored it and the score
 * and gold it earned, if any.
 */
public class BeanNewComment extends BaseBean {

    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public static class ResponseData implements Serializable {
        private CommentView comment;
        /** Null when the comment earned nothing. */
        private LevelUpInfo reward;

        public CommentView getComment() {
            return comment;
        }

        public void setComment(CommentView comment) {
            this.comment = comment;
        }

        public LevelUpInfo getReward() {
            return reward;
        }

        public void setReward(LevelUpInfo reward) {
            this.reward = reward;
        }
    }
}
