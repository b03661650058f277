package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * Reward for an action; shown only when a count is positive.
 */
public class RewardRules implements Serializable {
    //    score	Integer	积分
    public int score;

    //    gold	Integer	金币
    public int gold;

    //    card	String	礼物卡
    public String card = "";

    //    cardValue	Integer	礼物卡面值
    public int cardValue;

    //    cardDesc	String	礼品卡描述
    public String cardDesc = "";

    /**
     * card is ignored here; only cardValue counts, so a named card with value 0 gives no reward.
     */
    public boolean isHasReward() {
        return score > 0 || gold > 0 || cardValue > 0;
    }
}
