/*
 * Holds the views of one event row in a RecyclerView and fills them from the deal data of a
 * LocalContentItem. Inflate the row with getLayoutId() and pass the view to the constructor, which
 * looks up each child once; then call bind() for every item shown. bind() sets both the text and
 * the visibility of most fields, so a reused holder is mostly reset for the new item.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import app.format.DateFormatter;

public class LocalEventViewHolder extends RecyclerView.ViewHolder {

    private ImageView itemIcon;      //图片
    private TextView itemName;      //标题
    private TextView itemTime;

    private TextView shareNum;  //分享
    private TextView commentNum;//回复
    private TextView goodNum;  //收藏

    private TextView nameTag;        //国旗
    private TextView topTag;        //置顶
    private TextView distance, date;        //地址、时间
    private TextView price;

    public RelativeLayout itemLayout;

    private TextView textItem;
    private LinearLayout contentLayout;
    private LinearLayout shareLayout;

    /**
     * Each lookup runs once per holder. bind() calls methods on these fields without null checks,
     * so the inflated layout must contain every id it uses.
     */
    public LocalEventViewHolder(View itemView) {
        super(itemView);

        itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        itemIcon = (ImageView) itemView.findViewById(R.id.item_icon);
        itemName = (TextView) itemView.findViewById(R.id.item_name);
        itemTime = (TextView) itemView.findViewById(R.id.item_time);
        commentNum = (TextView) itemView.findViewById(R.id.item_comment_num);
        shareNum = (TextView) itemView.findViewById(R.id.item_share_num);
        goodNum = (TextView) itemView.findViewById(R.id.item_good_num);
        price = (TextView) itemView.findViewById(R.id.item_price);

        nameTag = (TextView) itemView.findViewById(R.id.item_name_guoqi);
        topTag = (TextView) itemView.findViewById(R.id.item_top_tag);

        textItem = (TextView) itemView.findViewById(R.id.text_item);

        contentLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout2);
        shareLayout = (LinearLayout) itemView.findViewById(R.id.share_layout);
        distance = (TextView) itemView.findViewById(R.id.item_distence);
        date = (TextView) itemView.findViewById(R.id.item_date);

    }

    public static int getLayoutId() {
        return R.layout.local_event_act_layout;
    }

    public void bind(Context context, LocalContentItem localContentItem) {

        // With a null item or a null deal, bind() returns before touching any view, and the row
        // keeps whatever it showed before.
        if (localContentItem == null)
            return;
        LocalGoodsDetail localDeal = localContentItem.getLocalDeal();
        if (localDeal == null)
            return;

        // textItem and distance change only when the deal has local data. Otherwise their
        // visibility is left as it was.
        if (localDeal.local != null) {
            textItem.setVisibility(View.GONE);


            if (!TextUtils.isEmpty(localDeal.local.distance)) {
                distance.setVisibility(View.VISIBLE);

                distance.setText(localDeal.local.distance);
            } else {
                distance.setVisibility(View.GONE);

            }
        }

        // The time line and the flag tag are hidden for every event row, whatever the data holds.
        itemTime.setVisibility(View.GONE);

        // The image URL is rebuilt from the deal's imgUrl with size 320 and option 1, and
        // deal_placeholder is passed as the placeholder resource.
        String imgUrl = ImageUrlUtils.buildUrlForSize(localDeal.imgUrl, 320, 1);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, itemIcon, imgUrl);

        if (!TextUtils.isEmpty(localDeal.title)) {
            itemName.setVisibility(View.VISIBLE);

            itemName.setText(localDeal.title);
        } else {
            itemName.setVisibility(View.GONE);

        }
        nameTag.setVisibility(View.GONE);


        if (!TextUtils.isEmpty(localDeal.titleEx)) {
            price.setVisibility(View.VISIBLE);
            price.setText(localDeal.titleEx);
        } else {
            price.setVisibility(View.GONE);

        }

        // The date line appears only when an event is attached. Its text combines start time, end
        // time and timezone through DateFormatter.
        if (localDeal.local != null && localDeal.local.getLocalEvent() != null) {
            date.setVisibility(View.VISIBLE);
            date.setText(DateFormatter.formatEventTime(localDeal.local.getLocalEvent().getStartTime(),
                    localDeal.local.getLocalEvent().getEndTime(),localDeal.local.getLocalEvent().getTimezone()));
        } else {
            date.setVisibility(View.GONE);
        }


        // Only the exact string "true" shows the top tag; null, "TRUE" or any other value hide it.
        if ("true".equals(localContentItem.isTop)) {
            topTag.setVisibility(View.VISIBLE);
        } else {
            topTag.setVisibility(View.GONE);

        }


        // favNums and nComment go to setText as they are, while shareUserCount is converted with
        // String.valueOf first.
        goodNum.setText(localDeal.favNums);
        commentNum.setText(localDeal.nComment);
        shareNum.setText(String.valueOf(localDeal.shareUserCount));
        // For this row type the share bar is always shown and the content block always hidden.
        shareLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

    }
}
