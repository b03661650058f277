/*
 * Caches the child views of one prize message row for a post, resolving each field once from the
 * given row view. It has no picture or avatar fields, so its layout needs fewer ids.
 */
package com.draleren.expressnews.push.MsgViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.widget.CircleImageView;

public class PostPrizeViewHolder {
    public View mItemView;
    public CircleImageView mImgv;
    public ImageView mImgvMore;
    public TextView mTxTitle;
    public TextView mTxContent;
    public TextView mTxTime;

    public PostPrizeViewHolder(View view){
        this.mItemView = view.findViewById(R.id.item_main);
        this.mImgv = (CircleImageView) view.findViewById(R.id.item_icon);
        this.mImgvMore = (ImageView) view.findViewById(R.id.imgv_more);
        this.mTxTitle = (TextView) view.findViewById(R.id.item_title);
        this.mTxContent = (TextView) view.findViewById(R.id.msg_content);
        this.mTxTime = (TextView) view.findViewById(R.id.msg_time);
    }
}
