/*
 * Carries a punch card answer in two nested levels: PunchCardResponse holds PunchCardData, which
 * holds PunchCardInfo with a count and an in-progress flag. To read the count, check responseData
 * and then punchCardBase for null, because either level can be missing.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

public class PunchCardResponse extends ApiResponse {

    public PunchCardData responseData;

    public PunchCardData getResponseData() {
        return responseData;
    }

    public void setResponseData(PunchCardData responseData) {
        this.responseData = responseData;
    }


    public static class PunchCardData implements Serializable{

        public PunchCardInfo punchCardBase;

        public PunchCardInfo getPunchCardBase() {
            return punchCardBase;
        }

        public void setPunchCardBase(PunchCardInfo punchCardBase) {
            this.punchCardBase = punchCardBase;
        }

        /**
         * A doubly nested static class. punchCardNum reads 0 and onPunchCard reads false when
         * absent, which looks the same as a real zero count or a false flag.
         */
        public static class PunchCardInfo implements Serializable{

            /**
             * 打卡次数
             */
            public int punchCardNum;
            /**
             * 是否在打卡中
             */
            public boolean onPunchCard;

            public int getPunchCardNum() {
                return punchCardNum;
            }

            public boolean isOnPunchCard() {
                return onPunchCard;
            }

            public void setOnPunchCard(boolean onPunchCard) {
                this.onPunchCard = onPunchCard;
            }

            public void setPunchCardNum(int punchCardNum) {
                this.punchCardNum = punchCardNum;
            }
        }
    }
}
