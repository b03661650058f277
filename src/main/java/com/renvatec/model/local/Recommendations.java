package com.renvatec.model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.RewardRules;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The dishes that users recommend at a restaurant: those with photos, the names of those
 * without, how many there are, and the reward rules for recommending one.
 */
public class Recommendations implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean showDish;
    public int total;
    public int dishImageNum;
    public ArrayList<LocalItem> dishWithImg;
    public ArrayList<String> dishWithoutImg;
    public RewardRules exRewardRules;
    /** The reward for recommending a dish of this business (shown on the venue's recommend block). */
    public RewardRules rewardRules;
    /** How many menu pictures the business has. */
    public int dishMenuNum;
}
