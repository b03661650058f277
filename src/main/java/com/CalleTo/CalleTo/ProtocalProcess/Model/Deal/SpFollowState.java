/*
 * Serializable follow state: one follow flag plus groups, where each group has an id and a list of
 * vote items, and each item has an id, a vote count and a voted flag. The getters return the
 * stored lists themselves, and nothing checks for null lists or negative counts.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;
import java.util.List;

public class SpFollowState implements Serializable {
    /**
     * Reads false until setFollow runs.
     */
    private boolean follow;
    private List<SpGroupInfo> spGroups;

    public List<SpGroupInfo> getSpGroups() {
        return spGroups;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setSpGroups(List<SpGroupInfo> spGroups) {
        this.spGroups = spGroups;
    }

    public static class SpGroupInfo implements Serializable {
        private String id;
        private List<SpVoteItem> sps;

        public String getId() {
            return id;
        }

        public List<SpVoteItem> getSps() {
            return sps;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSps(List<SpVoteItem> sps) {
            this.sps = sps;
        }

        public static class SpVoteItem implements Serializable {
            private String id;
            private int voteNum;//投票数
            private boolean isVoted;//是否投票

            public String getId() {
                return id;
            }

            public int getVoteNum() {
                return voteNum;
            }

            /**
             * The name is doubled because the field is itself named isVoted.
             */
            public boolean isIsVoted() {
                return isVoted;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * The parameter is named voted, so the assignment needs no "this.".
             */
            public void setIsVoted(boolean voted) {
                isVoted = voted;
            }

            public void setVoteNum(int voteNum) {
                this.voteNum = voteNum;
            }
        }
    }
}
