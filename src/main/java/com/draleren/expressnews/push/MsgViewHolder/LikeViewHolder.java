/*
 * Caches the child views of one like message row, resolving each field once from the given row
 * view. Callers then fill the public fields directly. The row carries both a single icon and a
 * container of avatars.
 */
package com.draleren.expressnews.push.MsgViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.widget.CircleImageView;

public class LikeViewHolder {

    public View mItemView;
    public CircleImageView mImgv;
    public ImageView mImgvPribeNexPic;
    public TextView mTxName;
    public TextView mTxContent;
    public TextView mTxTime;
    public LinearLayout mAvatars;
    public ImageView mImgvMore;

    public LikeViewHolder(View view){
        this.mItemView = view.findViewById(R.id.item_main);
        this.mImgv = (CircleImageView) view.findViewById(R.id.item_icon);
        this.mImgvPribeNexPic = (ImageView) view.findViewById(R.id.imgv_pribenex_pic);
        this.mTxName = (TextView) view.findViewById(R.id.item_name);
        this.mTxContent = (TextView) view.findViewById(R.id.msg_content);
        this.mTxTime = (TextView) view.findViewById(R.id.msg_time);
        // The avatar container is looked up under the same id, item_avatar_layout, as in the
        // follow row, so both row layouts must define it as a LinearLayout.
        this.mAvatars = (LinearLayout) view.findViewById(R.id.item_avatar_layout);
        this.mImgvMore = (ImageView) view.findViewById(R.id.imgv_more);
    }
}
