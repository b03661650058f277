/*
 * Dish menu data: dishes with images as LocalItem objects, dishes without images as plain strings,
 * the counts, and two RewardRules sets.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class DishMenuInfo implements Serializable {
    public boolean showDish;
    public int dishMenuNum;
    public int total;
    public int dishImageNum;

    public ArrayList<LocalItem> dishWithImg;
    public ArrayList<String> dishWithoutImg;

    public RewardRules rewardRules;
    public RewardRules exRewardRules;
}
