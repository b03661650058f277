/*
 * Binds BaseBeanV2 to DealVote; @Keep stops shrinking from removing or renaming it.
 */
package com.renvatec.api.deal;

import androidx.annotation.Keep;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.deal.DealVote;

@Keep
public class BeanDeal$DealVoteInfo extends BaseBeanV2<DealVote> {
}
