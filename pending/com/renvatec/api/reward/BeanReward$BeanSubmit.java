package com.renvatec.api.reward;

import androidx.annotation.Keep;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBeanV2;

/**
 * Response whose data is an Integer.
 */
@Keep
public class BeanReward$BeanSubmit extends BaseBeanV2<Integer> {
}
