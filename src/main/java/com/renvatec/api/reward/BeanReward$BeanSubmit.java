/*
 * Binds BaseBeanV2 to an Integer payload; @Keep stops shrinking from removing or renaming it.
 */
package com.renvatec.api.reward;

import androidx.annotation.Keep;

import com.renvatec.api.BaseBeanV2;

@Keep
public class BeanReward$BeanSubmit extends BaseBeanV2<Integer> {
}
