/*
 * Shows comments as a flat list of rows built on the library BaseAdapter. When type is 0 every
 * comment is shown; any other type shows at most viewMaxCount rows. getView recycles rows through
 * a ViewHolder built by setUpView, fills the holder through setViewData, then sets the bottom
 * divider and click listeners. Like taps and row taps send the row position to the ReplyCallback.
 * setHintLastDivider changes the divider rule and triggers a rebind so the change shows.
 */
package com.draleren.expressnews.NewsDetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Comment;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class NewsCommandAdapter extends BaseAdapter<Comment> {
    /**
     * This is the row cap for non-zero types, and getView's divider rule assumes the last visible
     * row sits at index 4.
     */
    private int viewMaxCount = 5;
    private int type = 0;
    /**
     * When true, the divider under the final visible row is hidden.
     */
    private boolean hintLastDivider = false;
    private ReplyCallback mCallback;

    public NewsCommandAdapter(Context context, int textViewResourceId, int type, ArrayList<Comment> aDatas, ReplyCallback aReplyCallback) {
        super(context, textViewResourceId);
        // The caller's list is kept by reference, so later changes to it appear after
        // notifyDataSetChanged.
        mDatas = aDatas;
        this.type = type;
        this.mCallback = aReplyCallback;
    }

    public void setHintLastDivider(boolean b) {
        hintLastDivider = b;
        // Notifying rebinds the visible rows so the divider change shows at once.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mDatas == null || (mDatas != null && mDatas.size() == 0)) {
            return 0;
        }
        if (type == 0) {
            return mDatas.size();
        } else {
            // For example, with type 1 eight comments give 5 rows and three comments give 3 rows.
            if (mDatas.size() <= viewMaxCount) {
                return mDatas.size();
            } else {
                return viewMaxCount;
            }
        }
    }

    @Override
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mCommandBtn = (ImageView) aView
                .findViewById(R.id.command_btn);
        aViewHolder.mContent = (TextView) aView.findViewById(R.id.item_content);
        aViewHolder.mIcon = (CircleImageView) aView
                .findViewById(R.id.item_icon);
        aViewHolder.mNickName = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mGoodState = (TextView) aView
                .findViewById(R.id.item_good_btn);
        aViewHolder.mRelativeLayout = (RelativeLayout) aView
                .findViewById(R.id.main_layout);
        aViewHolder.mBottomLine = aView
                .findViewById(R.id.item_bottom_line);
        return aViewHolder;
    }

    @Override
    protected void setViewData(Object holder, Object item) {
        ViewHolder aViewHolder = (ViewHolder) holder;
        Comment aCommand = (Comment) item;
        aViewHolder.mContent.setText(aCommand.getMsg());
        aViewHolder.mNickName.setText(aCommand.getUser());
        // The source is followed by two spaces and then the interval, for example "web  " plus the
        // interval. With no time, only the source and its trailing spaces remain.
        String sourceAndTime = "";
        if (!TextUtils.isEmpty(aCommand.getSource())) {
            sourceAndTime += aCommand.getSource() + "  " ;
        }
        if (!TextUtils.isEmpty(aCommand.getTime())) {
            // The stored time is multiplied by 1000 before formatting, so it is read as seconds
            // and turned into milliseconds. A time that is not a plain integer shows no time.
            try {
                sourceAndTime += DateTimeUtil.getInterval(Long.parseLong(aCommand.getTime())*1000, SetUtils.isSetChLanguage(mContext));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        aViewHolder.mTime.setText(sourceAndTime);
        if (aCommand.getIsLike()) {
            aViewHolder.mGoodState.setSelected(true);
        } else {
            aViewHolder.mGoodState.setSelected(false);
        }
        aViewHolder.mGoodState.setText("" + aCommand.getLikeNum());
        mImageLoader.displayImage(aCommand.getAvatar(), aViewHolder.mIcon);
    }

    @Override
    protected View getView(final int position, View convertView) {
        ViewHolder aViewHolder;
        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.news_command_list_item_layout);
            aViewHolder = (ViewHolder) setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }
        setViewData(aViewHolder, mDatas.get(position));
        // The final visible row is index 4 for capped types and getCount() - 1 when type is 0.
        // Only that row follows hintLastDivider; every other row always shows its divider.
        if (((type == 1) && position >= 4)
                || ((type == 0) && (position == getCount() - 1))) {
            if (hintLastDivider) {
                aViewHolder.mBottomLine.setVisibility(View.GONE);
            } else {
                aViewHolder.mBottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            aViewHolder.mBottomLine.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on each bind so a recycled row reports its current position.
        aViewHolder.mGoodState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.callback(position);
            }
        });
        aViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClick(position);
            }
        });
        return convertView;
    }

    /**
     * Created once per inflated row and stored in the view tag so lookups are not repeated.
     */
    static class ViewHolder {
        ImageView mCommandBtn;
        TextView mContent;
        CircleImageView mIcon;
        TextView mNickName;
        TextView mTime;
        TextView mGoodState;
        RelativeLayout mRelativeLayout;
        View mBottomLine;
    }

}
