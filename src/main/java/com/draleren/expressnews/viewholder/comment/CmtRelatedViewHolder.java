/*
 * Builds the holder for a related-comment row from comment_related_item. It caches the editable
 * content text, reward and feedback labels, the author block (avatar, name, time, main-comment and
 * organisation-author tags), the like button with its count, layout and divider views, and five
 * image slots. Every lookup happens once in the constructor, and binding code then reads the
 * public fields directly.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.pribenex.view.UgcEditText;

public class CmtRelatedViewHolder extends RecyclerView.ViewHolder {
    public UgcEditText contentEdit;
    public TextView rewardLabel;
    public TextView feedbackFixed;
    public AvatarWidget avatar;
    public TextView nameText;
    public TextView timeText;
    public View goodButton;
    public TextView goodText;
    public View mainLayout1;
    public View bottomLine;
    public View bottomLine1;
    public View imagesGroup;
    /**
     * Fixed at five slots indexed 0 to 4 to match image_0 through image_4, so code filling it from
     * a picture list must stop at five; index 5 or more throws ArrayIndexOutOfBoundsException.
     */
    public ImageView[] images;
    public View userInfoArea;
    public View orgAuthorTag;
    public TextView mainCommentTag;

    public CmtRelatedViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.comment_related_item, parent, false));
    }

    /**
     * Takes a row already inflated elsewhere. A missing id leaves the matching field null, because
     * findViewById returns null rather than throwing.
     */
    public CmtRelatedViewHolder(View itemView) {
        super(itemView);

        // Allocated before the lookups so the image assignments below have an array to write into.
        images = new ImageView[5];

        contentEdit   = itemView.findViewById(R.id.item_content);
        rewardLabel   = itemView.findViewById(R.id.tv_reward_label);
        feedbackFixed = itemView.findViewById(R.id.feedback_fixed);

        userInfoArea = itemView.findViewById(R.id.user_info_area);
        avatar   = itemView.findViewById(R.id.user_avatar);
        nameText = itemView.findViewById(R.id.item_name);
        mainCommentTag = itemView.findViewById(R.id.item_is_main_comment);
        timeText = itemView.findViewById(R.id.item_time);
        goodButton = itemView.findViewById(R.id.item_good_btn);
        goodText   = itemView.findViewById(R.id.txt_good);
        mainLayout1 = itemView.findViewById(R.id.main_layout_1);
        bottomLine  = itemView.findViewById(R.id.item_bottom_line);
        bottomLine1 = itemView.findViewById(R.id.item_bottom_line_1);

        imagesGroup = itemView.findViewById(R.id.group_item_images);
        images[0]   = itemView.findViewById(R.id.image_0);
        images[1]   = itemView.findViewById(R.id.image_1);
        images[2]   = itemView.findViewById(R.id.image_2);
        images[3]   = itemView.findViewById(R.id.image_3);
        images[4]   = itemView.findViewById(R.id.image_4);

        orgAuthorTag   = itemView.findViewById(R.id.org_author_tag);
    }
}
