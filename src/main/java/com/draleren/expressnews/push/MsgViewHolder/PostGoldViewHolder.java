/*
 * Caches the child views of one gold message row for a post, resolving each field once in the
 * constructor from the given row view. Callers then fill the public fields directly.
 */
package com.draleren.expressnews.push.MsgViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.widget.CircleImageView;

public class PostGoldViewHolder {
    public View mItemView;
    public CircleImageView mImgv;
    public ImageView mImgvPribeNexPic;
    public TextView mTxTitle;
    public TextView mTxContent;
    public TextView mTxTime;
    public ImageView mImgvMore;

    public PostGoldViewHolder(View view){
        this.mItemView = view.findViewById(R.id.item_main);
        this.mImgv = (CircleImageView) view.findViewById(R.id.item_icon);
        this.mImgvPribeNexPic = (ImageView) view.findViewById(R.id.imgv_pribenex_pic);
        // This row reads a title from item_title where the comment and like rows read a name from
        // item_name, so its layout needs that id instead.
        this.mTxTitle = (TextView) view.findViewById(R.id.item_title);
        this.mTxContent = (TextView) view.findViewById(R.id.msg_content);
        this.mTxTime = (TextView) view.findViewById(R.id.msg_time);
        this.mImgvMore = (ImageView) view.findViewById(R.id.imgv_more);
    }
}
