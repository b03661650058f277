/*
 * Fills comment rows for a list, showing each message with clickable @-name spans, the author's
 * name, the relative publish time and the avatar. getView reuses a row through the ViewHolder
 * stored as its tag and fills it with setViewData. It then attaches click listeners that report
 * the row position to the ReplyCallback. Tapping the avatar opens TagDetailAct for that author.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexComment;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.pribenex.TextViewFixTouchtigs;
import com.draleren.expressnews.pribenex.main.TipsClickableSpan;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PribeNexCommandAdapter extends BaseAdapter<PribeNexComment> {
    private Context context;
    private Activity mActivity;
    private ReplyCallback mCallback;
    /**
     * Matches "@" and the run after it, which takes in word characters and any character above
     * 0xff. Full-width "：" and "，" are above 0xff, so they can fall inside a match and are trimmed
     * off in setViewData.
     */
    String reg="@[[^\\x00-\\xff]*\\w*]+";

    public PribeNexCommandAdapter(Context context, int textViewResourceId, List<PribeNexComment> aDatas, ReplyCallback aReplyCallback) {
        super(context, textViewResourceId);
        this.context=context;
        // The context is cast to Activity, so this adapter must be built with an Activity; the
        // name spans receive it.
        mActivity=(Activity)context;
        mDatas = aDatas;
        mCallback=aReplyCallback;
    }

    @Override
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mainLayout=(RelativeLayout) aView.findViewById(R.id.main_layout);
        aViewHolder.mCommandBtn=(ImageView) aView.findViewById(R.id.command_btn);
        aViewHolder.mContent = (TextView) aView.findViewById(R.id.item_content);
        aViewHolder.mIcon = (CircleImageView) aView.findViewById(R.id.item_icon);
        aViewHolder.mNickName = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        return aViewHolder;
    }

    @Override
    protected void setViewData(Object holder, Object data) {
        ViewHolder aViewHolder = (ViewHolder) holder;
        final PribeNexComment aCommand = (PribeNexComment) data;
        String msg =aCommand.getMessage();
        if (!TextUtils.isEmpty(msg)) {
            // A new Pattern is compiled on every bind from the reg field.
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(msg);
            SpannableStringBuilder builder = new SpannableStringBuilder(msg);
            // Each match is trimmed at the first full-width colon and at the full-width comma, before
            // linking.
            while (matcher.find()) {
                // Example: "@abc，ok" matches whole, since "，" is above 0xff; trimming at "，"
                // leaves "@abc", so the span covers 4 characters and the name passed on is "abc".
                String group = matcher.group();
                if(group.indexOf("：")>=0){
                    group=group.substring(0,group.indexOf("："));
                }
                if(group.indexOf("，")>=0){
                    group=group.substring(0,group.indexOf("，"));
                }
                // The span starts at the match, so a stray "@" before it is not highlighted.
                builder.setSpan(new TipsClickableSpan(mActivity, group.replace("@", ""), "name", context.getResources().getColor(R.color.color_message_name)), matcher.start(), matcher.start() + group.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            aViewHolder.mContent.setText(builder);
            // The link movement method is what makes the clickable spans react to taps.
            aViewHolder.mContent.setMovementMethod(TextViewFixTouchtigs.LocalLinkMovementMethod.getInstance());
        } else {
            // An empty message is written as an empty string, so a recycled row does not keep the
            // text of its previous comment.
            aViewHolder.mContent.setText("");
        }
        aViewHolder.mNickName.setText(aCommand.getAuthor().getName());
        // Multiplying by the long literal makes the product a long, so a value such as
        // 1,500,000,000 becomes 1,500,000,000,000 without int overflow.
        aViewHolder.mTime.setText(DateTimeUtil.getInterval(aCommand.getPublishedTime() * 1000l, isCh));
        mImageLoader.displayImage(aCommand.getAuthor().getAvatar(), aViewHolder.mIcon);
        // The listener is replaced on each bind, so it opens the profile of the comment currently
        // bound to this row.
        aViewHolder.mIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), TagDetailAct.class);
                intent.putExtra("type", "type_user");
                intent.putExtra("userid", aCommand.getAuthor().getId());
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected View getView(final int position, View convertView) {
        ViewHolder aViewHolder;
        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.pribenex_command_list_item_layout);
            aViewHolder = (ViewHolder) setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }
        setViewData(aViewHolder, mDatas.get(position));
        aViewHolder.mCommandBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.callback(position);
            }
        });
        aViewHolder.mContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onClick(position);
            }
        });
        aViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onClick(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views so each bind skips findViewById; it is stored as the row's tag.
     */
    static class ViewHolder {
        RelativeLayout mainLayout;
        TextView mContent;
        TextView mNickName, mTime;
        CircleImageView mIcon;
        ImageView mCommandBtn;
    }
}
