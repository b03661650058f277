/*
 * Extends ApiResponse, so the reply's common fields come from that class, and keeps the share's
 * own result in a nested ShareData object held in responseData.
 */
package app.norvalix;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

import app.message2.LevelUpInfo;

/**
 * Reply to post/share (PostApi.sharePost): the post's new total share count and any reward the
 * share earned.
 */
public class AppSettings extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData is called, so getResponseData can return null.
     */
    private ShareData responseData;

    public ShareData getResponseData() {
        return responseData;
    }

    public void setResponseData(ShareData responseData) {
        this.responseData = responseData;
    }

    public static class ShareData implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Reads 0 when never set, since an int field defaults to zero.
         */
        private int total;
        private LevelUpInfo reward;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public LevelUpInfo getReward() {
            return reward;
        }

        public void setReward(LevelUpInfo reward) {
            this.reward = reward;
        }
    }
}
