/*
 * Serializable settings object with two int values, a per-item amount and a daily maximum, plus a
 * boolean flag, all stored without checks.
 */
package app.model2;

import java.io.Serializable;

public class CoinConfig implements Serializable {
    /**
     * Unset fields read as zero or false, and negative values are accepted as given.
     */
    private int coinPerItem;
    private int maxPerDay;
    private boolean showEntry;

    public int getCoinPerItem() {
        return coinPerItem;
    }

    public int getMaxPerDay() {
        return maxPerDay;
    }

    public boolean isShowEntry() {
        return showEntry;
    }

    public void setCoinPerItem(int coinPerItem) {
        this.coinPerItem = coinPerItem;
    }

    public void setMaxPerDay(int maxPerDay) {
        this.maxPerDay = maxPerDay;
    }

    public void setShowEntry(boolean showEntry) {
        this.showEntry = showEntry;
    }
}
