/*
 * Carries a banner's two text lines, a reward card count and a target URL as public fields with
 * plain accessors. Nothing is computed or checked, so unset strings stay null and the count stays
 * 0.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

public class RewardCardBanner implements Serializable
{
    public String desc;

    public int rewardCardNum;

    public String desc2;

    public String url;

    public String getDesc() {
        return desc;
    }

    public String getDesc2() {
        return desc2;
    }

    public String getUrl() {
        return url;
    }

    public int getRewardCardNum() {
        return rewardCardNum;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRewardCardNum(int rewardCardNum) {
        this.rewardCardNum = rewardCardNum;
    }

}
