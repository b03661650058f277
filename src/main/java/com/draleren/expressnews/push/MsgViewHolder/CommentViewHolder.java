/*
 * Caches the child views of one comment message row so a list can fill them without looking them
 * up again. The constructor resolves every field once from the row view passed in, and callers
 * then read and set the public fields directly.
 */
package com.draleren.expressnews.push.MsgViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.widget.CircleImageView;

public class CommentViewHolder {
    public View mItemView;
    public CircleImageView mImgv;
    public RelativeLayout mLayoutMore;
    public ImageView mImgvMore;
    public ImageView mImgvPribeNexPic;
    public TextView mTxName;
    public TextView mTxContent;
    public TextView mTxTime;

    public CommentViewHolder(View view){
        // mItemView is the child with id item_main, not the row passed in. A lookup that finds no
        // such id leaves its field null, and a widget of another type makes the cast throw
        // ClassCastException.
        this.mItemView = view.findViewById(R.id.item_main);
        this.mImgv = (CircleImageView) view.findViewById(R.id.item_icon);
        this.mLayoutMore = (RelativeLayout) view.findViewById(R.id.layout_more);
        this.mImgvMore = (ImageView) view.findViewById(R.id.imgv_more);
        this.mImgvPribeNexPic = (ImageView) view.findViewById(R.id.imgv_pribenex_pic);
        this.mTxName = (TextView) view.findViewById(R.id.item_name);
        this.mTxContent = (TextView) view.findViewById(R.id.msg_content);
        this.mTxTime = (TextView) view.findViewById(R.id.msg_time);
    }
}
