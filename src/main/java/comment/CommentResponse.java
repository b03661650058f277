/*
 * Holds the parsed reply to addComment. Its ResponseData carries the created Comment and a
 * LevelUpInfo reward, and each stays null until its setter runs.
 */
package comment;

import app.comment.Comment;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.message2.LevelUpInfo;

import java.io.Serializable;

public class CommentResponse extends ApiResponse {

    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    /**
     * ResponseData is Serializable, so default serialization also writes its Comment and
     * LevelUpInfo fields, and those types must be serializable too.
     */
    public static class ResponseData implements Serializable {
        private Comment comment;
        private LevelUpInfo reward;

        public Comment getComment() {
            return comment;
        }

        public LevelUpInfo getReward() {
            return reward;
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }

        public void setReward(LevelUpInfo reward) {
            this.reward = reward;
        }
    }
}
