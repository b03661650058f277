package com.renvatec.api.deal;

import androidx.annotation.Keep;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBeanV2;
import com.renvatec.model.deal.DealVote;

/**
 * Response whose data is a DealVote.
 */
@Keep
public class BeanDeal$DealVoteInfo extends BaseBeanV2<DealVote> {
}
