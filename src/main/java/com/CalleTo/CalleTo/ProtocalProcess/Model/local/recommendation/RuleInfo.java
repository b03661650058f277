/*
 * Groups the rule lines, rule notice messages, a jump scheme and reward rules as public fields,
 * each null until assigned.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import app.ad.model.AdScheme;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.RewardRules;

import java.io.Serializable;
import java.util.ArrayList;

public class RuleInfo implements Serializable {
    public ArrayList<String> ruleList; // 规则列表
    public ArrayList<String> ruleMessage; // 规则提示信息
    public AdScheme ruleScheme; // 跳转协议
    public RewardRules rewardRules; // 打赏规则
}
