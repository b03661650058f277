/*
 * Shows three invitee counts from an InviteCenter.InviteeCount: the total, those that passed audit
 * and those still pending. The views are looked up once in the constructor, and bindInviteCount
 * writes each number as text.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.dataengine.user.model.InviteCenter;
import com.draleren.expressnews.local.ListSectionBase;

public class InviteMemberHeadView extends ListSectionBase {

    private TextView invitedNumText;
    private TextView successNumText;
    private TextView ingNumText;

    InviteMemberHeadView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        invitedNumText = contentView.findViewById(R.id.txt_invited_num);
        successNumText = contentView.findViewById(R.id.text_num_success);
        ingNumText = contentView.findViewById(R.id.text_num_ing);
    }

    /**
     * A null count object leaves the previous numbers in place; each view is null-checked, so a
     * layout lacking one of these ids skips that number.
     */
    public void bindInviteCount(InviteCenter.InviteeCount inviteeCount) {
        if (inviteeCount == null) return;
        if (invitedNumText != null) {
            invitedNumText.setText(String.valueOf(inviteeCount.getAll()));
        }
        if (successNumText != null) {
            successNumText.setText(String.valueOf(inviteeCount.getAuditPassed()));
        }
        if (ingNumText != null) {
            ingNumText.setText(String.valueOf(inviteeCount.getPending()));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_invite_member;
    }
}
