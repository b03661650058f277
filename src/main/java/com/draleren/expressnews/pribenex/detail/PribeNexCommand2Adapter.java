/*
 * Fills comment rows for a list. Each row shows the message with clickable @-name spans, an
 * optional reply prefix, the author's name, the relative publish time, the avatar and up to three
 * medal icons. getView reuses a row through the ViewHolder stored as its tag and calls setViewData
 * to fill it. It then attaches click listeners that report the row position to the ReplyCallback.
 * Tapping the avatar opens TagDetailAct for the author. Tapping a medal forwards the configured
 * medal URL to ForwardUtils.forward2InsideWeb when that URL is non-empty.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.pribenex.TextViewFixTouchtigs;
import com.draleren.expressnews.pribenex.main.TipsClickableSpan;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PribeNexCommand2Adapter extends BaseAdapter<PribeNexComment> {
    private float mDensity = 1;
    private Context context;
    private Activity mActivity;
    private ReplyCallback mCallback;
    /**
     * Matches "@" and the run after it, which takes in word characters and any character above
     * 0xff. Full-width punctuation such as "：" and "，" lies above 0xff and ends up inside a match,
     * while an ASCII colon or a space ends the match.
     */
    String reg="@[[^\\x00-\\xff]*\\w*]+";

    public PribeNexCommand2Adapter(Context context, int textViewResourceId, List<PribeNexComment> aDatas, ReplyCallback aReplyCallback) {
        super(context, textViewResourceId);
        this.context=context;
        // The context is cast to Activity, so this adapter must be built with an Activity; the
        // name spans receive it.
        mActivity=(Activity)context;
        mDatas = aDatas;
        // Used to turn the 15dp medal size and the 4dp margin into pixels.
        mDensity = context.getResources().getDisplayMetrics().density;
        mCallback=aReplyCallback;
        // Shared options for medal icons: cached in memory and on disc, decoded as RGB_565, with
        // the same drawable shown while loading, on failure and for an empty URI.
        iconRefOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.detail_refresh_press)//设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.detail_refresh_press)//设置图片加载/解码过程中错误时候显示的图片
                .showImageForEmptyUri(R.drawable.detail_refresh_press)//设置图片Uri为空或是错误的时候显示的图片
                .build();
    }

    @Override
    protected Object setUpView(View aView) {
        // Finds the row's views once for each newly inflated row; getView keeps the holder as the
        // row's tag so later binds skip the lookups.
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mainLayout=(RelativeLayout) aView.findViewById(R.id.main_layout);
        aViewHolder.mCommandBtn=(ImageView) aView.findViewById(R.id.command_btn);
        aViewHolder.mContent = (TextView) aView.findViewById(R.id.item_content);
        aViewHolder.mIcon = (CircleImageView) aView.findViewById(R.id.item_icon);
        aViewHolder.mNickName = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mItemMedalsLayout=(LinearLayout) aView.findViewById(R.id.item_medals_layout);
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
            SpannableStringBuilder markNameInMsg = new SpannableStringBuilder(msg);
            // The match is cut at the first full-width colon and at the first full-width comma,
            // so trailing punctuation is not part of the linked name.
            while (matcher.find()) {
                // Example: "@abc：hi there" matches "@abc：hi", because "：" is above 0xff and "h"
                // and "i" are word characters. Trimming leaves "@abc", so the span covers 4
                // characters and the name passed on is "abc".
                String group = matcher.group();
                if(group.indexOf("：")>=0){
                    group=group.substring(0,group.indexOf("："));
                }
                if(group.indexOf("，")>=0){
                    group=group.substring(0,group.indexOf("，"));
                }
                // The span starts at the match, so a stray "@" before it is not highlighted.
                markNameInMsg.setSpan(new TipsClickableSpan(mActivity, group.replace("@", ""), "name", context.getResources().getColor(R.color.dm_comm_color)), matcher.start(), matcher.start() + group.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // With a reply target, the text becomes "回复", a colored "@", the replied-to author's
            // name as a clickable span, ":" and then the marked message. Appending a Spanned keeps
            // its spans, shifted past the prefix. This path reads getReplyComment().getAuthor(),
            // so a non-empty replyTo needs a reply comment that has an author.
            if(!TextUtils.isEmpty(aCommand.getReplyTo())) {
                SpannableStringBuilder reply = new SpannableStringBuilder();
                String name =aCommand.getReplyComment().getAuthor().getName();
                SpannableStringBuilder at = new SpannableStringBuilder("@");
                at.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_message_name)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder touserName = new SpannableStringBuilder(name);
                Object touser=new TipsClickableSpan(mActivity, name, "name", context.getResources().getColor(R.color.color_message_name));
                touserName.setSpan(touser, 0, name.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                reply.append("回复");
                reply.append(at);
                reply.append(touserName);
                reply.append(":").append(markNameInMsg);
                aViewHolder.mContent.setText(reply);
                aViewHolder.mContent.setText(reply);
                // The link movement method is what makes the clickable spans react to taps.
                aViewHolder.mContent.setMovementMethod(TextViewFixTouchtigs.LocalLinkMovementMethod.getInstance());
            }else{
                aViewHolder.mContent.setText(markNameInMsg);
                aViewHolder.mContent.setMovementMethod(TextViewFixTouchtigs.LocalLinkMovementMethod.getInstance());
            }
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
        // Rows are reused, so icons from the previous binding are cleared before new ones are
        // added.
        aViewHolder.mItemMedalsLayout.removeAllViews();
        ArrayList<Medal> medals=aCommand.getAuthor().getMedals();
        if (medals!=null&&medals.size()>0) {
            aViewHolder.mItemMedalsLayout.setVisibility(View.VISIBLE);
            aViewHolder.mItemMedalsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = SetUtils.getUserMedalUrl(mContext);
                    if (!TextUtils.isEmpty(url)) {
                        ForwardUtils.forward2InsideWeb("", url, mContext);
                    }
                }
            });
            // show at most the last three medals
            int start=0;
            // Example: 5 medals give start 2 and show indices 2 to 4; 2 medals keep start 0 and
            // show both.
            if(medals.size()-3>=0){
                start=medals.size()-3;
            }

            for (int i = start;i<medals.size(); i++) {
                try {
                    // Each icon is a new 15dp square with a 4dp left margin, so three icons take
                    // 57dp. An exception while building one icon is printed and skips only that
                    // icon.
                    ImageView imageView = new ImageView(mActivity);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int)(15*mDensity), (int)(15* mDensity));
                    if (i == start) {
                        llp.leftMargin = (int) (4 * mDensity);
                    } else {
                        llp.leftMargin = (int) (4 * mDensity);
                    }
                    aViewHolder.mItemMedalsLayout.addView(imageView, llp);
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String url = SetUtils.getUserMedalUrl(mContext);
                            if (!TextUtils.isEmpty(url)) {
                                ForwardUtils.forward2InsideWeb("", url, mContext);
                            }
                        }
                    });

                    // Loads the medal's miniIconUrl3x into the icon using the shared
                    // iconRefOptions.
                    ImageLoader.getInstance().displayImage(medals.get(i).miniIconUrl3x, imageView,iconRefOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No medals hides the container, so a recycled row does not leave an empty gap.
            aViewHolder.mItemMedalsLayout.setVisibility(View.GONE);
        }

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
        LinearLayout mItemMedalsLayout;
    }
    protected DisplayImageOptions iconRefOptions;
}
