package app.disclosure;

import androidx.room.Entity;

import java.io.Serializable;

/**
 * Room entity holding a reward count, a card count and a display string. The ints default to zero
 * and rewardView to null until set.
 */
@Entity
public class RewardInfo implements Serializable {
    private int rewardCount;
    private int cardCount;
    private String rewardView;

    public int getRewardCount() {
        return rewardCount;
    }
    public int getCardCount() {
        return cardCount;
    }
    public String getRewardView() {
        return rewardView;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }
    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }
    public void setRewardView(String rewardView) {
        this.rewardView = rewardView;
    }
}
