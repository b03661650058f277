/*
 * Holds the views of a comment row inflated from comment_item: content, purchase, reward and
 * feedback labels, complaint order id and email, author avatar, name and time, hot and medal
 * markers, the like button, five image slots, and a to-buy block with spec name and price. The
 * constructor looks all of them up once. Depending on orderHolder, it may then inflate a hidden
 * order section from a ViewStub, after which an adapter binds through the public fields.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.pribenex.view.UgcEditText;

public class CmtViewHolder extends RecyclerView.ViewHolder {
    public final UgcEditText content;
    public TextView boughtLabel;
    public TextView feedbackFixed;
    public TextView rewardLabel;
    public View complaintGap;
    public View complaintInfo;
    public TextView orderId;
    public TextView email;
    public final AvatarWidget avatar;
    public final TextView nameText;
    public final TextView timeText;
    public final ImageView hotTip;
    public final View goodButton;
    public final TextView goodText;
    public final View mainLayout;
    public final View mainLayout1;
    public final View bottomLine;
    public final View imagesGroup;
    /**
     * Five slots matching image_0 through image_4; an index of 5 or more throws.
     */
    public final ImageView[] images;
    public final TextView medalLabel;
    public View toBuyLayout;
    public TextView specName;
    public TextView specPrice;
    public View orgAuthorTag;

    public View iconLayout;

    public TextView mainCommentTag;
    public AppCompatCheckedTextView orderCheck;

    public CmtViewHolder(Context context, ViewGroup parent, boolean orderHolder) {
        this(LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false), orderHolder);
    }

    /**
     * Works on an already inflated view. Any id absent from it yields a null field, since
     * findViewById returns null.
     */
    public CmtViewHolder(View itemView, boolean orderHolder) {
        super(itemView);

        // Created before the lookups below, which write into its five slots.
        images = new ImageView[5];

        content = itemView.findViewById(R.id.item_content);
        boughtLabel = itemView.findViewById(R.id.tv_bought_label);
        feedbackFixed = itemView.findViewById(R.id.feedback_fixed);
        rewardLabel = itemView.findViewById(R.id.tv_reward_label);
        complaintGap = itemView.findViewById(R.id.complaint_gap);
        complaintInfo = itemView.findViewById(R.id.complaint_info);
        orderId = itemView.findViewById(R.id.order_id);
        email = itemView.findViewById(R.id.email);
        avatar = itemView.findViewById(R.id.item_icon);
        iconLayout = itemView.findViewById(R.id.fl_icon);
        nameText = itemView.findViewById(R.id.item_name);
        timeText = itemView.findViewById(R.id.item_time);
        hotTip = itemView.findViewById(R.id.image_item_hot_tip);
        medalLabel = itemView.findViewById(R.id.tv_medal);
        goodButton = itemView.findViewById(R.id.item_good_btn);
        goodText = itemView.findViewById(R.id.txt_good);
        mainLayout = itemView.findViewById(R.id.main_layout);
        mainLayout1 = itemView.findViewById(R.id.main_layout_1);
        bottomLine = itemView.findViewById(R.id.item_bottom_line);

        imagesGroup = itemView.findViewById(R.id.group_item_images);
        images[0] = itemView.findViewById(R.id.image_0);
        images[1] = itemView.findViewById(R.id.image_1);
        images[2] = itemView.findViewById(R.id.image_2);
        images[3] = itemView.findViewById(R.id.image_3);
        images[4] = itemView.findViewById(R.id.image_4);
        toBuyLayout = itemView.findViewById(R.id.ll_sp_tobuy);
        specName = itemView.findViewById(R.id.txt_sp_name);
        specPrice = itemView.findViewById(R.id.txt_sp_price);
        orgAuthorTag = itemView.findViewById(R.id.org_author_tag);
        mainCommentTag = itemView.findViewById(R.id.item_is_main_comment);

        // Only a false orderHolder inflates the order section. With true the stub stays in place
        // and orderCheck stays null, so binding code that touches orderCheck must check for null
        // first.
        if (!orderHolder) {
            inflateOrderLayout();
        }
    }

    /**
     * The null check keeps this from running twice, because a ViewStub can be inflated only once
     * and leaves the hierarchy afterwards.
     */
    private void inflateOrderLayout() {
        if (orderCheck == null) {
            ViewStub stub = itemView.findViewById(R.id.order_relative_comment_layout);
            View orderCommentView = stub.inflate();
            // Hidden straight after inflation, so binding code has to make it visible for rows
            // that should show the order check.
            orderCommentView.setVisibility(View.GONE);
            orderCheck = orderCommentView.findViewById(R.id.comment_order);
        }
    }
}
