/*
 * Serializable holder for a LevelUpInfo reward with score and gold counts.
 */
package app.norvalix;

import java.io.Serializable;

import app.message2.LevelUpInfo;

public class RewardInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Starts as a new LevelUpInfo, so getReward is non-null unless setReward is given null. score
     * and gold default to 0.
     */
    private LevelUpInfo reward = new LevelUpInfo();
    private int score;
    private int gold;

    public int getGold() {
        return gold;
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

    public void setReward(LevelUpInfo reward) {
        this.reward = reward;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
