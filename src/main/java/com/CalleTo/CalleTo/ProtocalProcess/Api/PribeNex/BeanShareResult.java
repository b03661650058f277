package com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

import app.message2.LevelUpInfo;

/**
 * The reply to reporting a share: how many times the item has been shared now, and the reward the
 * share earned.
 */
public class BeanShareResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    private ShareData responseData;

    public ShareData getResponseData() {
        return responseData;
    }

    public void setResponseData(ShareData responseData) {
        this.responseData = responseData;
    }

    public static class ShareData implements Serializable {
        private static final long serialVersionUID = 1L;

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
