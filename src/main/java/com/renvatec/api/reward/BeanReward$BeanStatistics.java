/*
 * Binds BaseBeanV2 to RewardStatistics; @Keep stops shrinking from removing or renaming it.
 */
package com.renvatec.api.reward;

import androidx.annotation.Keep;

import com.renvatec.api.BaseBeanV2;

import reward.RewardStatistics;

@Keep
public class BeanReward$BeanStatistics extends BaseBeanV2<RewardStatistics> {
}
