/*
 * Holds a range as minimum and maximum strings plus an integer type and a display string; the
 * bounds start empty while dealStr starts null. SearchFilter2 compares only the two bounds when
 * matching filters.
 */
package app.model4;

import java.io.Serializable;

public class DealFilter
        implements Serializable {
    public String dealStr;
    public String maxDeal = "";
    public String minDeal = "";
    public int dealType = 0;

    public String getDealStr() {
        return this.dealStr;
    }

    public int getDealType() {
        return this.dealType;
    }

    public String getMaxDeal() {
        return this.maxDeal;
    }

    public String getMinDeal() {
        return this.minDeal;
    }

    public void setDealStr(String dealStr) {
        this.dealStr = dealStr;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public void setMaxDeal(String maxDeal) {
        this.maxDeal = maxDeal;
    }

    public void setMinDeal(String minDeal) {
        this.minDeal = minDeal;
    }
}
