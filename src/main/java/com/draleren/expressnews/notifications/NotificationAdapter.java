package com.draleren.expressnews.notifications;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Notification.BelvoNorMessage;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;

import java.util.List;

/**
 * List adapter for notification messages; each row shows either a comment block or a
 * recommendation block inside one shared layout.
 */
public class NotificationAdapter extends BaseAdapter<BelvoNorMessage> {
    private ReplyCallback mCallback;

    public NotificationAdapter(Context context, int textViewResourceId, List<BelvoNorMessage> aDatas, ReplyCallback aReplyCallback) {
        super(context, textViewResourceId);
        // The list is held by reference, so changes the caller makes to it appear here after
        // notifyDataSetChanged.
        mDatas = aDatas;
        mCallback = aReplyCallback;
    }

    @Override
    protected Object setUpView(View aView) {
        // Looks up every view for both row kinds once per inflated row, so binding can toggle
        // between them without new lookups.
        ViewHolder aViewHolder = new ViewHolder();

        aViewHolder.mRLayoutMsg = (RelativeLayout) aView.findViewById(R.id.layout_msg);

        aViewHolder.mLLayout = (LinearLayout) aView.findViewById(R.id.layout_message_content);
        aViewHolder.mRLayoutRecomment = (RelativeLayout) aView.findViewById(R.id.layout_message_recomment);

        aViewHolder.mIcon = (CircleImageView) aView.findViewById(R.id.item_icon);
        aViewHolder.mNickName = (TextView) aView.findViewById(R.id.item_nickname);
        aViewHolder.mIsComment = (TextView) aView.findViewById(R.id.item_iscomment);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mContent = (TextView) aView.findViewById(R.id.item_content);

        aViewHolder.mContentPost = (TextView) aView.findViewById(R.id.item_content_post);
        aViewHolder.mTime2 = (TextView) aView.findViewById(R.id.item_time2);
        aViewHolder.mReward = (TextView) aView.findViewById(R.id.item_reward);
        aViewHolder.mPribeNexPic = (ImageView) aView.findViewById(R.id.imgv_pribenex_pic);

        return aViewHolder;
    }

    @Override
    protected void setViewData(Object holder, Object item) {
        ViewHolder aViewHolder = (ViewHolder) holder;
        final BelvoNorMessage aBelvoNorMessage = (BelvoNorMessage) item;

        // Only "comment" and "recommend" switch the two content blocks; any other type leaves the
        // row's visibility and texts as the recycled view last had them.
        if ("comment".equals(aBelvoNorMessage.getType())) {
            aViewHolder.mLLayout.setVisibility(View.VISIBLE);
            aViewHolder.mRLayoutRecomment.setVisibility(View.GONE);
            aViewHolder.mNickName.setText(aBelvoNorMessage.getUser().getName());
            aViewHolder.mIsComment.setText("评论了你");
            // Published time is in seconds and is scaled to milliseconds before the interval is
            // computed; a value of 1500000000 becomes 1500000000000 ms.
            aViewHolder.mTime.setText(DateTimeUtil.getInterval(aBelvoNorMessage.getComment().getPublishedTime() * 1000L, isCh));
            aViewHolder.mContent.setText(aBelvoNorMessage.getComment().getMessage());
            mImageLoader.displayImage(aBelvoNorMessage.getUser().getAvatar(), aViewHolder.mIcon);

            // A new listener is attached on every bind, so a recycled row opens the profile of the
            // message now bound, not of the earlier one.
            aViewHolder.mIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TagDetailAct.class);
                    intent.putExtra("type", "type_user");
                    intent.putExtra("userid", aBelvoNorMessage.getUser().getId());
                    mContext.startActivity(intent);
                }
            });
        } else if ("recommend".equals(aBelvoNorMessage.getType())) {
            aViewHolder.mLLayout.setVisibility(View.GONE);
            aViewHolder.mRLayoutRecomment.setVisibility(View.VISIBLE);
            aViewHolder.mContentPost.setText("您的晒货被推荐了");
            aViewHolder.mReward.setText("获得积分:" + aBelvoNorMessage.getScore() + "  金币:" + aBelvoNorMessage.getGold());
            aViewHolder.mTime2.setText(DateTimeUtil.getInterval(aBelvoNorMessage.getPost().getPublishedTime() * 1000L, isCh));
            // This fixed drawable reference replaces any avatar left in the recycled icon view by
            // an earlier comment row.
            mImageLoader.displayImage("drawable://2130838443", aViewHolder.mIcon);
            aViewHolder.mIcon.setOnClickListener(null);
        }
        // The post preview is loaded for both message types; the catch covers a message with no
        // post or an image entry of another class, so one bad row does not stop the list.
        try {
            // The preview view is cleared first, so a row with no images does not keep whatever the
            // recycled row showed before.
            aViewHolder.mPribeNexPic.setImageDrawable(null);
            if (aBelvoNorMessage.getPost().getImages() != null && aBelvoNorMessage.getPost().getImages().size() > 0)
                mImageLoader.displayImage(aBelvoNorMessage.getPost().getImages().get(0).getUrl(),
                        aViewHolder.mPribeNexPic);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected View getView(final int position, View convertView) {
        ViewHolder aViewHolder;

        // Inflate and cache the holder only for fresh rows; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.notifications_list_item);
            aViewHolder = (ViewHolder) setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }
        setViewData(aViewHolder, mDatas.get(position));

        // Row taps report the adapter position to the callback, which indexes the same list this
        // adapter reads.
        aViewHolder.mRLayoutMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.callback(position);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView mContentPost;
        ImageView mPribeNexPic;
        TextView mTime2;
        TextView mReward;
        LinearLayout mLLayout;
        RelativeLayout mRLayoutRecomment;
        RelativeLayout mRLayoutMsg;
        CircleImageView mIcon;
        TextView mNickName;
        TextView mIsComment;
        TextView mTime;
        TextView mContent;
        TextView mIsPost;

    }

}
