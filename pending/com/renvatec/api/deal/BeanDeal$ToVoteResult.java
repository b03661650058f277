/*
 * Binds BaseBeanV2 to DealVoteResult; @Keep stops shrinking from removing or renaming it.
 */
package com.renvatec.api.deal;

import androidx.annotation.Keep;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.deal.DealVoteResult;

@Keep
public class BeanDeal$ToVoteResult extends BaseBeanV2<DealVoteResult> {
}
