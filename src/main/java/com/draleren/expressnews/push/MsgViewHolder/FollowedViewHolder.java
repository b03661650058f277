/*
 * Caches the child views of one follow message row, resolving each field once in the constructor
 * from the given row view. Callers then use the public fields directly.
 */
package com.draleren.expressnews.push.MsgViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.widget.CircleImageView;

public class FollowedViewHolder {
    public View mItemView;
    public CircleImageView mImgv;
    public ImageView mImgvMore;
    public LinearLayout mAvatars;
    public TextView mTxName;
    public TextView mTxTime;

    public FollowedViewHolder(View view){
        this.mItemView = view.findViewById(R.id.item_main);
        this.mImgv = (CircleImageView) view.findViewById(R.id.item_icon);
        this.mImgvMore = (ImageView) view.findViewById(R.id.imgv_more);
        // The avatar area is kept as a LinearLayout container rather than a single image, so
        // callers can place several views inside it.
        this.mAvatars = (LinearLayout) view.findViewById(R.id.item_avatar_layout);
        this.mTxName = (TextView) view.findViewById(R.id.item_name);
        this.mTxTime = (TextView) view.findViewById(R.id.msg_time);
    }
}
