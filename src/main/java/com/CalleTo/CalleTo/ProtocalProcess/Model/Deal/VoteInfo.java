/*
 * Holds the state of a vote as plain fields: a status code, a ranking, participant and vote
 * counts, a selection count and an end time, each with a getter and setter that add no checks.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

public class VoteInfo implements Serializable {

    /**
     * status starts at 0, equal to VOTE_STATUS_0, and setStatus accepts any int, not just these
     * four.
     */
    public static final int VOTE_STATUS_0 = 0;
    public static final int VOTE_STATUS_1 = 1;
    public static final int VOTE_STATUS_2 = 2;
    public static final int VOTE_STATUS_3 = 3;
    private int status;
    /**
     * Starts at -1 rather than 0, so a ranking that was never set can be told apart from any set
     * ranking of 0 or more.
     */
    private int rankingNum = -1;
    private int voteUserNum;
    private int allVoteNum;
    private int selectNum;
    private long endTime;

    public int getAllVoteNum() {
        return allVoteNum;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getRankingNum() {
        return rankingNum;
    }

    public int getSelectNum() {
        return selectNum;
    }

    // 获取 status 判断 当前状态
    public int getStatus() {
        return status;
    }

    public int getVoteUserNum() {
        return voteUserNum;
    }

    public void setAllVoteNum(int allVoteNum) {
        this.allVoteNum = allVoteNum;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRankingNum(int rankingNum) {
        this.rankingNum = rankingNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVoteUserNum(int voteUserNum) {
        this.voteUserNum = voteUserNum;
    }
}
