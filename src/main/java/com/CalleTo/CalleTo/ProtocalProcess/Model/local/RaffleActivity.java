/*
 * Serializable raffle description; the constructor sets the icon URL and date-range text to empty
 * strings, while the raffleGoods prize list stays null until set.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class RaffleActivity implements Serializable {
    public String activityDateScopeStr;
    public String raffleIconUrl;
    public ArrayList<RaffleGoods> raffleGoods;

    public RaffleActivity() {
        this.raffleIconUrl = "";
        this.activityDateScopeStr = "";
    }
}
