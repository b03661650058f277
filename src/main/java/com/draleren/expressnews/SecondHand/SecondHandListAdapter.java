/*
 * Binds a list of classified-post items to recycled list rows through a view holder. Each row
 * shows an image, the author, the title in bold, reply and view counts, and a relative time
 * computed from a seconds timestamp.
 */
package com.draleren.expressnews.SecondHand;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BBS.SecondHandItem;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.model.TextModel;

import java.util.List;

public class SecondHandListAdapter extends BaseAdapter<SecondHandItem> {

    private static final String TAG = SecondHandListAdapter.class.getSimpleName();

    /**
     * The list is kept by reference in mDatas, and getView reads it by position.
     */
    public SecondHandListAdapter(Context context,
                                 int textViewResourceId, List<SecondHandItem> aDatas) {
        super(context, textViewResourceId);
        mDatas = aDatas;
    }

    static class ViewHolder {
        ImageView mIcon;
        TextView mTitle;
        TextView mDes;
        TextView mTime;
        TextView mReplyNum;
    }

    @Override
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mIcon = (ImageView)aView.findViewById(R.id.bbs_icon);
        aViewHolder.mTitle = (TextView)aView.findViewById(R.id.bbs_name);
        aViewHolder.mDes = (TextView)aView.findViewById(R.id.bbs_source);
        aViewHolder.mTime = (TextView)aView.findViewById(R.id.bbs_time);
        aViewHolder.mReplyNum = (TextView)aView.findViewById(R.id.bbs_command_num);

        // Bold is set once when the holder is created; mDes is the view that shows the item title.
        TextModel.setBoldText(aViewHolder.mDes);
        return aViewHolder;
    }

    @Override
    protected void setViewData(Object holder, Object data) {
        ViewHolder aViewHolder = (ViewHolder) holder;
        SecondHandItem aItem = (SecondHandItem) data;

        try {
            // The image view is hidden when imgUrl is empty, but the URL is still passed to the
            // image loader.
            aViewHolder.mIcon.setVisibility((TextUtils.isEmpty(aItem.imgUrl)) ? (View.GONE) : (View.VISIBLE));
            mImageLoader.displayImage(aItem.imgUrl, aViewHolder.mIcon, options);

            aViewHolder.mDes.setText(aItem.title);

            // The view named mTitle shows the author, while the title goes into mDes above.
            aViewHolder.mTitle.setText(aItem.author);
            aViewHolder.mReplyNum.setText(aItem.replies + " 回复" + " " + aItem.views + " 浏览");

            if (!TextUtils.isEmpty(aItem.time)) {
                // The time is in seconds, so "1500" becomes 1500000 ms. Non-numeric text throws
                // here; the catch below then leaves the time view with the text it already had,
                // which may be from a recycled row.
                aViewHolder.mTime.setText(DateTimeUtil.getInterval(Long.parseLong(aItem.time)*1000,isCh));
            } else {
                aViewHolder.mTime.setText("");
                KLog.i( TAG, "aItem.time is empty!" );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On first use the row is inflated and its holder is stored as the tag; recycled rows reuse
     * that holder and are rebound with the item at this position.
     */
    @Override
    protected View getView(int position, View convertView) {
        ViewHolder aViewHolder;
        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.belvonor_second_hand_list_item_layout);
            aViewHolder = (ViewHolder)setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }

        setViewData(aViewHolder, mDatas.get(position));
        return convertView;
    }
}
