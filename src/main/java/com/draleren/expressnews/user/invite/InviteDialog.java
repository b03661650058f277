/*
 * Shows a full-screen dialog with a transparent window that lets the user share an invite by
 * copying it to the clipboard, through the system share sheet, or to WeChat chat and Moments.
 * newInstance packs a RewardCardBanner's url, reward count and two descriptions into the fragment
 * arguments, and onCreate reads them back into fields, so the values come from arguments rather
 * than the caller's object. onViewCreated fills the tips label and wires the buttons. Every share
 * path builds its text the same way: content if non-empty, otherwise a fixed promotional sentence
 * that embeds the reward amount. WeChat availability is checked on the main thread, and the share
 * itself is sent on a background executor.
 */
package com.draleren.expressnews.user.invite;

import app.toast.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import au.com.belvonor.android.R;

import com.draleren.expressnews.dataengine.user.model.RewardCardBanner;
import com.draleren.expressnews.more.set.SharedSettings;

import app.util2.ClipboardUtil;
import app.router.WeChatShare;
import share.SharePermissionUtils;
import executor.AppExecutors;

public class InviteDialog extends DialogFragment {

    /**
     * Invite link; stays null when the banner had none or no arguments were read.
     */
    private String url;
    /**
     * Amount placed after "$" in the fallback sentence; defaults to 0 when absent.
     */
    private int reward;
    /**
     * Banner desc2; first choice for the tips label only, never used as share text.
     */
    private String tips;
    /**
     * Banner desc; when non-empty it replaces the fallback sentence in the label and in every
     * share path.
     */
    private String content;
    private @Nullable View copyLinkButton;
    private @Nullable View wechatButton;
    private @Nullable View wechatMomentButton;
    private @Nullable View moreButton;
    private @Nullable TextView tipsView;

    /**
     * A null banner still gets an empty arguments bundle, so onCreate falls back to null strings
     * and a reward of 0.
     */
    public static InviteDialog newInstance(RewardCardBanner data) {
        InviteDialog dialog = new InviteDialog();
        Bundle bundle = new Bundle();
        if (data != null) {
            bundle.putString("invite_url", data.getUrl());
            bundle.putInt("invite_reward", data.getRewardCardNum());
            bundle.putString("invite_tips", data.getDesc2());
            bundle.putString("invite_content", data.getDesc());
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the dialog exists: clearing the window background and stretching the window to
        // MATCH_PARENT leaves only the inflated layout drawn, covering the whole screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("invite_url", null);
            reward = bundle.getInt("invite_reward", 0);
            tips = bundle.getString("invite_tips", null);
            content = bundle.getString("invite_content", null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this::closeDialog);

        copyLinkButton = view.findViewById(R.id.btn_copy_link);
        moreButton = view.findViewById(R.id.btn_more);
        wechatButton = view.findViewById(R.id.btn_share_wechat);
        wechatMomentButton = view.findViewById(R.id.btn_share_wechat_moment);
        tipsView = view.findViewById(R.id.share_tips);
        // Label precedence is tips, then content, then the fixed sentence; e.g. empty tips and
        // content "Join us" shows "Join us", and with both empty and reward 5 the sentence shows
        // "$5".
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        } else if (!TextUtils.isEmpty(content)) {
            tipsView.setText(content);
        } else {
            String text = "送您 $" + reward + "亚马逊礼卡，邀请您一起来Bargainly抢全球bug价，刷全美生活攻略！";
            tipsView.setText(text);
        }
        // add click listeners
        copyLinkButton.setOnClickListener(this::copyLink);
        moreButton.setOnClickListener(this::shareSystem);
        // With WeChat sharing disabled in settings the two buttons are hidden and get no
        // listeners; otherwise visibility is set explicitly, so the layout's default does not
        // matter.
        if (SharedSettings.isWechatShareDisabled()) {
            wechatButton.setVisibility(View.GONE);
            wechatMomentButton.setVisibility(View.GONE);
        } else {
            wechatButton.setVisibility(View.VISIBLE);
            wechatMomentButton.setVisibility(View.VISIBLE);
            wechatButton.setOnClickListener(this::onWechatClick);
            wechatMomentButton.setOnClickListener(this::onWechatMomentClick);
        }
    }

    private void closeDialog(View view) {
        this.dismiss();
    }

    /**
     * A detached fragment has no context and does nothing; the fallback text appends a newline and
     * the url, e.g. "...$5...戳 \n" followed by the link.
     */
    private void copyLink(View view) {
        if (getContext() == null) return;
        String content = !TextUtils.isEmpty(this.content) ? this.content : "送您 $" + reward + "亚马逊礼卡，邀请您一起来Bargainly抢全球bug价，刷全美生活攻略！戳 \n" + url;
        ClipboardUtil.copyTextWithMessage(getContext(), null, content, "邀请链接已复制");
    }

    /**
     * Sends the same text as copyLink as plain-text ACTION_SEND wrapped in a chooser, started from
     * the fragment's context.
     */
    private void shareSystem(View view) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String content = !TextUtils.isEmpty(this.content) ? this.content : "送您 $" + reward + "亚马逊礼卡，邀请您一起来Bargainly抢全球bug价，刷全美生活攻略！戳 \n" + url;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent = Intent.createChooser(intent, "系统分享");
        context.startActivity(intent);
    }

    private void onWechatClick(View view) {
        shareToWechat(false);
    }

    private void onWechatMomentClick(View view) {
        shareToWechat(true);
    }

    /**
     * A failed WeChat permission check only shows a toast; otherwise the share is handed to
     * AppExecutors so it runs off the main thread.
     */
    private void shareToWechat(boolean inMoment) {
        Context context = getContext();
        if (context == null) return;
        if (!SharePermissionUtils.hasPermission(context, SharePermissionUtils.WECHAT_PERMISSION)) {
            ToastUtils.showBottomCustomToast(context.getString(R.string.message_wechat_not_install));
            return;
        }
        AppExecutors.execute(() -> sendWechatShare(inMoment));
    }

    /**
     * Runs on the executor thread. Unlike the other paths, the url is never appended to the text;
     * it is passed separately as the webpage link and again as the third argument.
     */
    private void sendWechatShare(boolean inMoment) {
        String sendContent = "送您 $" + reward + "亚马逊礼卡，邀请您一起来Bargainly抢全球bug价，刷全美生活攻略！";
        if (!TextUtils.isEmpty(content)) {
            sendContent = content;
        }
        String shareUrl = url;
        WeChatShare.getInstance(getContext()).shareWebpage(shareUrl, sendContent, shareUrl, null, inMoment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_user_invite, container, false);
    }
}
