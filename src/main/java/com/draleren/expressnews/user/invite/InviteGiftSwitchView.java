/*
 * A FrameLayout that inflates a nickname-and-avatar row into itself and fills it through bindData.
 * All three constructors go through init, so inflation is the same whether the view is created in
 * code or from XML.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CircleImageView;

import app.image2.GlideImageUtils;

public class InviteGiftSwitchView extends FrameLayout implements View.OnClickListener {

    private View itemView;
    private Context context;
    private TextView nickView;
    private CircleImageView coverImage;

    public InviteGiftSwitchView(Context context) {
        super(context);
        init(context);
    }

    public InviteGiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InviteGiftSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout as a child and returns this view, so
        // itemView is the FrameLayout itself and the lookups search its children.
        itemView = LayoutInflater.from(context).inflate(R.layout.view_invite_gift_switch, this);
        coverImage = itemView.findViewById(R.id.image_cover);
        nickView = itemView.findViewById(R.id.text_nick);
    }

    public void bindData(String nick, String avatar) {
        nickView.setText(nick);
        // An empty avatar shows the default image (the helper's fallback, which also cancels a
        // pending load), so a recycled view does not keep the previous avatar while the nickname
        // changes.
        GlideImageUtils.displayForContext(context, R.drawable.account_avatar, coverImage, avatar);
    }

    @Override
    public void onClick(View v) {
    }
}
