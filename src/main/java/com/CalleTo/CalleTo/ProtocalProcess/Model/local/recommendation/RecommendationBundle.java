/*
 * Pairs the rule data with the list of grid dish items; both public fields are null until
 * assigned.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendationBundle implements Serializable {
    public RuleInfo ruleInfo; // 规则
    public ArrayList<DishItem> dishList; // 宫格描述
}
