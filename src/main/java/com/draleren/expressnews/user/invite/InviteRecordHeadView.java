/*
 * Shows the user's gift-card total and remaining balance from an InviteCenter's reward card count,
 * with links to exchange cards and to the activity rules. bind writes both numbers and shows the
 * exchange link only when a balance is left. It attaches click handlers that capture the bound
 * InviteCenter, and onExchangeClick then picks one of three destinations.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.router.DeepLinkRouter;

import au.com.belvonor.android.R;

import com.draleren.expressnews.dataengine.user.model.InviteCenter;
import com.draleren.expressnews.local.ListSectionBase;
import com.draleren.expressnews.more.set.SharedSettings;

public class InviteRecordHeadView extends ListSectionBase {

    private TextView giftNumText, exchangeNumText;
    private View ruleView, exchangeView;

    InviteRecordHeadView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        ruleView = contentView.findViewById(R.id.text_go_rule);
        exchangeView = contentView.findViewById(R.id.text_go_exchange);
        giftNumText = (TextView) contentView.findViewById(R.id.text_gift_num);
        exchangeNumText = (TextView) contentView.findViewById(R.id.text_gift_num_exchange);
    }

    /**
     * Prefers the InviteCenter's new-card page. Without it, falls back to the redeem mall URL from
     * SharedSettings with a fragment appended. If that is empty too, it routes to a fixed scheme
     * link.
     */
    private void onExchangeClick(InviteCenter inviteCenter, View view) {
        if (!TextUtils.isEmpty(inviteCenter.getRewardCenterNewCardPage())) {
            DeepLinkRouter.openWapStoreDefault(null, inviteCenter.getRewardCenterNewCardPage(), context);
        }else {
            String redeemUrl = SharedSettings.getRedeemMallUrl(context);
            if (!TextUtils.isEmpty(redeemUrl)) {
                DeepLinkRouter.openWapStoreDefault("", redeemUrl+"#invitedCard", context);
            }else {
                DeepLinkRouter.routeSchemeStringDefault(context, "dealmoonaustralia://redeem/home#invitedCard");
            }
        }
    }

    public void bind(InviteCenter inviteCenter) {
        if (inviteCenter == null) return;
        if (inviteCenter.getRewardCardCount() != null) {
            if (giftNumText != null) {
                giftNumText.setText(String.valueOf(inviteCenter.getRewardCardCount().getAll()));
            }
            if (exchangeNumText != null) {
                exchangeNumText.setText(String.valueOf(inviteCenter.getRewardCardCount().getBalance()));
            }
            // A balance of 0 hides the exchange link and sets no listener; a positive balance, for
            // example 3, shows it and binds the handler to this InviteCenter.
            if (exchangeView != null) {
                if (inviteCenter.getRewardCardCount().getBalance() > 0) {
                    exchangeView.setVisibility(View.VISIBLE);
                    exchangeView.setOnClickListener(view -> onExchangeClick(inviteCenter, view));
                }else {
                    exchangeView.setVisibility(View.GONE);
                }
            }
        }
        // The rule listener is set only when a rule page exists, so an empty page leaves any
        // listener from an earlier bind in place.
        if (ruleView != null && !TextUtils.isEmpty(inviteCenter.getActivityRulePage())) {
            ruleView.setOnClickListener(view -> onRuleClick(inviteCenter, view));
        }
    }

    private void onRuleClick(InviteCenter inviteCenter, View view) {
        DeepLinkRouter.routeSchemeStringDefault(context, inviteCenter.getActivityRulePage());
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.view_invite_record_head;
    }
}
