/*
 * Shows the header of the invite screen: reward amounts and tip text from an InviteCenter's
 * InviteSetting, the user's own invite and gift-card totals, and a ViewSwitcher that rotates
 * through recent inviters. bind fills the views and then calls startSwitch, which posts
 * switchRunnable on the handler. Each run advances currentIndex, and showNextInviter binds that
 * entry and re-posts the runnable four seconds later. The inviter list and currentIndex are shared
 * between bind and this loop. stopSwitch and resumeSwitch halt and restart the loop. Clicks go to
 * the listener, to the rule page through DeepLinkRouter, or to InviteRecordActivity.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.auth.UserBasicInfo;

import app.router.DeepLinkRouter;

import au.com.belvonor.android.R;

import com.draleren.expressnews.dataengine.user.model.InviteCenter;
import com.draleren.expressnews.dataengine.user.model.InviteSetting;
import com.draleren.expressnews.local.ListSectionBase;

import java.util.ArrayList;

public class InviteGiftHeadView extends ListSectionBase {

    private TextView giftNumText;
    private View inactiveMessage;
    private View ruleLayout;
    private TextView inviteTipsText;
    private Button inviteButton;
    private ViewSwitcher giftSwitcher;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this view, and switchRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    private int currentIndex;
    private ArrayList<InviteCenter.RecentInviter> recentInviters;
    /**
     * Advances first, then shows, wrapping by the list size: with 3 inviters and currentIndex at
     * 0, successive runs show index 1, 2, 0, 1 and so on.
     */
    private Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            currentIndex += 1;
            currentIndex = currentIndex % recentInviters.size();
            showNextInviter();
        }
    };
    private View switchLayout;
    private OnInviteClickListener listener;
    private TextView myGiftNumText;
    private TextView giftNumTipsText;
    private View strategyDetailView;

    public interface OnInviteClickListener {
        void onInviteClick();
    }

    InviteGiftHeadView(Context context, OnInviteClickListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    /**
     * Each call removes any pending post before posting again, and each run re-posts itself, so
     * only one rotation loop runs at a time.
     */
    private void startSwitch() {
        handler.removeCallbacks(switchRunnable);
        if (recentInviters != null && recentInviters.size() > 0) {
            handler.post(switchRunnable);
        }
    }

    /**
     * The next inviter is bound into the hidden child, then shown. An entry that is null or has
     * no user info is skipped and the loop keeps rescheduling.
     */
    private void showNextInviter() {
        if (recentInviters == null || recentInviters.size() == 0) {
            switchLayout.setVisibility(View.GONE);
            return;
        }
        switchLayout.setVisibility(View.VISIBLE);
        // getNextView returns the child that is not on screen, so binding into it and then calling
        // showNext swaps it in without changing what is visible.
        View nextView = giftSwitcher.getNextView();
        if (nextView instanceof InviteGiftSwitchView) {
            // The next inviter appears 4 seconds (4 * 1000 ms) after this one.
            handler.postDelayed(switchRunnable, 4 * 1000);
            if (recentInviters.get(currentIndex) != null) {
                UserBasicInfo userBasicInfo = recentInviters.get(currentIndex).getInviteUserInfo();
                if (userBasicInfo == null) return;
                // The tip is the inviter's name followed by the reward card count with a dollar
                // sign.
                String tipsStr = userBasicInfo.getName() + " 获得$" + recentInviters.get(currentIndex).getRewardCardNum();
                ((InviteGiftSwitchView) nextView).bindData(tipsStr, userBasicInfo.getAvatar());
                giftSwitcher.showNext();
            }
        }
    }

    private void initViews() {
        switchLayout = contentView.findViewById(R.id.layout_switch);
        giftSwitcher = (ViewSwitcher) contentView.findViewById(R.id.view_switch_get);
        // ViewSwitcher uses this factory to build its children, so each child is an
        // InviteGiftSwitchView and the instanceof check in showNextInviter holds.
        giftSwitcher.setFactory(() -> {
            return createSwitchView();
        });
        inactiveMessage = contentView.findViewById(R.id.message_inactive);
        ruleLayout = contentView.findViewById(R.id.layout_rule);
        inviteTipsText = (TextView) contentView.findViewById(R.id.text_invite_tips);
        // Stroking the glyphs as well as filling them draws the tip text heavier than its font
        // weight; the button below gets the same treatment with a wider stroke.
        Paint paint = inviteTipsText.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1.1f);
        inviteButton = (Button) contentView.findViewById(R.id.btn_invite);
        Paint paint1 = inviteButton.getPaint();
        paint1.setStyle(Paint.Style.FILL_AND_STROKE);
        paint1.setStrokeWidth(1.5f);
        inviteButton.setOnClickListener(this::onInviteClicked);
        giftNumText = (TextView) contentView.findViewById(R.id.text_gift_num);
        myGiftNumText = (TextView) contentView.findViewById(R.id.text_gift_my_num);
        giftNumTipsText = (TextView) contentView.findViewById(R.id.gift_num_tips);
        strategyDetailView = contentView.findViewById(R.id.text_strategy_detail);
    }

    private void onInviteClicked(View view) {
        if (listener != null) listener.onInviteClick();
    }

    /**
     * A null InviteCenter returns early and leaves the views from any earlier bind; the reward
     * texts are set only when an InviteSetting is present.
     */
    public void bind(InviteCenter inviteCenter) {
        if (inviteCenter == null) return;
        InviteSetting inviteSetting = inviteCenter.getInviteSetting();
        if (inviteSetting != null) {
            if (inviteSetting.isInactive) {
                inactiveMessage.setVisibility(View.VISIBLE);
            } else {
                inactiveMessage.setVisibility(View.GONE);
            }
            giftNumText.setText(String.valueOf(inviteSetting.getInviteUserReward()));
            // Equal rewards use the single-amount sentence; otherwise both amounts are listed,
            // inviter's first. For example, rewards 5 and 10 give $5 and then $10.
            if (inviteSetting.getInviteUserReward() == inviteSetting.getInvitedUserReward()) {
                String tipsStr = "你和被邀请的好友各自可以获得 $" + inviteSetting.getInviteUserReward() + " 礼卡";
                inviteTipsText.setText(tipsStr);
            } else {
                String tipsStr = "你和被邀请的好友各自获得 $" + inviteSetting.getInviteUserReward() + " 礼卡、" + "$" + inviteSetting.getInvitedUserReward() + " 礼卡";
                inviteTipsText.setText(tipsStr);
            }
        }
        // The list must be replaced before startSwitch, which cancels the pending run and posts a
        // new one that reads this list.
        recentInviters = inviteCenter.getRecentInviters();
        startSwitch();
        // The rule layout and strategyDetailView open the same activity rule page, but only the
        // rule layout is guarded by the context check.
        if (context != null) {
            if (!TextUtils.isEmpty(inviteCenter.getActivityRulePage())) {
                ruleLayout.setOnClickListener(view -> onRuleClick(inviteCenter, view));
            }
        }
        // Each count stays 0 when its container is absent, and a zero invite count hides the
        // personal summary below.
        int inviteCount = 0, gotGiftCount = 0, exchangeCount = 0;
        if (inviteCenter.getInviteeCount() != null) {
            inviteCount = inviteCenter.getInviteeCount().getAll();
        }
        if (inviteCenter.getRewardCardCount() != null) {
            gotGiftCount = inviteCenter.getRewardCardCount().getAll();
            exchangeCount = inviteCenter.getRewardCardCount().getBalance();
        }
        // The summary wraps each number in a font color tag and is parsed by Html.fromHtml; the
        // overload that takes a flag exists from API 24 (N), so older versions use the
        // single-argument one.
        if (inviteCount > 0) {
            myGiftNumText.setVisibility(View.VISIBLE);
            giftNumTipsText.setVisibility(View.VISIBLE);
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("已邀请").append("<font color='#FF285A'>").append(inviteCount).append("</font>").append("人")
                    .append("，已获得").append("<font color='#FF285A'>").append("$" + gotGiftCount).append("</font>").append("礼卡")
                    .append("，可兑换").append("<font color='#FF285A'>").append("$" + exchangeCount).append("</font>");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                myGiftNumText.setText(Html.fromHtml(strBuilder.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                myGiftNumText.setText(Html.fromHtml(strBuilder.toString()));
            }
            // Puts an arrow drawable at the end of the text, next to the click listener that opens
            // InviteRecordActivity.
            myGiftNumText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrows_b, 0);
            myGiftNumText.setOnClickListener(view -> onMyGiftClick(view));
        } else {
            myGiftNumText.setVisibility(View.GONE);
            giftNumTipsText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(inviteCenter.getActivityRulePage())) {
            strategyDetailView.setOnClickListener(view -> onStrategyClick(inviteCenter, view));
        }
    }

    private void onRuleClick(InviteCenter inviteCenter, View view) {
        DeepLinkRouter.routeSchemeStringDefault(context, inviteCenter.getActivityRulePage());
    }

    private void onMyGiftClick(View view) {
        InviteRecordActivity.start(context);
    }

    private void onStrategyClick(InviteCenter inviteCenter, View view) {
        DeepLinkRouter.routeSchemeStringDefault(context, inviteCenter.getActivityRulePage());
    }

    private View createSwitchView() {
        InviteGiftSwitchView switchView = new InviteGiftSwitchView(context);
        return switchView;
    }

    /**
     * Cancels the pending run, so rotation stays stopped until resumeSwitch or another bind calls
     * startSwitch.
     */
    public void stopSwitch() {
        handler.removeCallbacks(switchRunnable);
    }

    public void resumeSwitch() {
        startSwitch();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_invite_gift_head;
    }
}
