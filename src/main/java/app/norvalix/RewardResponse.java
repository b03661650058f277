/*
 * Response that createPostWithBundle in PostApi parses its reply into, with the created Article
 * and reward details under responseData.
 */
package app.norvalix;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.io.Serializable;

import app.message2.LevelUpInfo;

public class RewardResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so readers check it before reading its fields.
     */
    private RewardData responseData;

    public RewardData getResponseData() {
        return responseData;
    }

    public void setResponseData(RewardData responseData) {
        this.responseData = responseData;
    }

    /**
     * Payload fields. Unlike RewardInfo, reward here starts null, and post stays null until set,
     * while score and gold default to 0.
     */
    public static class RewardData implements Serializable {

        private static final long serialVersionUID = 1L;
        private Article post;
        private LevelUpInfo reward;
        private int score;
        private int gold;

        public int getGold() {
            return gold;
        }

        public Article getPost() {
            return post;
        }

        public LevelUpInfo getReward() {
            return reward;
        }

        public int getScore() {
            return score;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public void setPost(Article post) {
            this.post = post;
        }

        public void setReward(LevelUpInfo reward) {
            this.reward = reward;
        }

        public void setScore(int score) {
            this.score = score;
        }

    }
}
