/*
 * Wraps a list of FeedItem entries together with a RecommendDetail. That detail holds a Business
 * list, a LevelUpInfo and an AdScheme. Every field is public and also has an accessor, and none is
 * initialized.
 */
package com.draleren.expressnews.dataengine.user.model;

import app.ad.model.AdScheme;
import app.message2.LevelUpInfo;
import com.draleren.expressnews.dataengine.local.model.Business;

import java.io.Serializable;
import java.util.ArrayList;

public class Recommendation implements Serializable {
    public ArrayList<FeedItem> dataList;
    public RecommendDetail recommendObj;

    /**
     * A non-static inner class, so each instance keeps a hidden reference to an enclosing
     * Recommendation. It can only be created through one, as in outer.new RecommendDetail(), and
     * serializing a detail also serializes that outer object.
     */
    public class RecommendDetail implements Serializable {
        public ArrayList<Business> businessList;
        public LevelUpInfo rewardRules;
        public AdScheme ruleScheme;

        public ArrayList<Business> getBusinessList() {
            return businessList;
        }

        public LevelUpInfo getRewardRules() {
            return rewardRules;
        }

        public AdScheme getRuleScheme() {
            return ruleScheme;
        }

        public void setBusinessList(ArrayList<Business> businessList) {
            this.businessList = businessList;
        }

        public void setRewardRules(LevelUpInfo rewardRules) {
            this.rewardRules = rewardRules;
        }

        public void setRuleScheme(AdScheme ruleScheme) {
            this.ruleScheme = ruleScheme;
        }
    }

    public ArrayList<FeedItem> getDataList() {
        return dataList;
    }

    public RecommendDetail getRecommendObj() {
        return recommendObj;
    }

    public void setDataList(ArrayList<FeedItem> dataList) {
        this.dataList = dataList;
    }

    public void setRecommendObj(RecommendDetail recommendObj) {
        this.recommendObj = recommendObj;
    }
}
