/*
 * Serializable holder for a level-up notice: id, new level name, score, gold and card.
 */
package app.message2;

import java.io.Serializable;

public class LevelUpInfo implements Serializable {
    /**
     * The fields are public and also have accessors, so direct writes and setters reach the same
     * values; score and gold default to 0, and nothing checks their range.
     */
    public String id;
    public String newLevelName;
    public int score;
    public int gold;
    public String card;

    public String getCard() {
        return card;
    }

    public int getGold() {
        return gold;
    }

    public String getId() {
        return id;
    }

    public String getNewLevelName() {
        return newLevelName;
    }

    public int getScore() {
        return score;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewLevelName(String newLevelName) {
        this.newLevelName = newLevelName;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
