/*
 * Feeds a sticky-header list of comments: one shared header shows a count, and each row shows
 * avatar, name, relative time, marked-up message text and up to three medal icons. getView reuses
 * rows through holder tags, fills them via setUpView then setViewData, and routes clicks back to
 * the ReplyCallback with the row position. Message text gets clickable spans for each @mention
 * found by a regex, plus a reply prefix when the comment answers another. Counts are kept as
 * strings chosen by the two index constants, and the SectionIndexer methods report no sections.
 */
package com.draleren.expressnews.pribenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.pribenex.main.TipsClickableSpan;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PostCommentsAdatper extends BaseAdapter implements StickyListHeadersAdapter,
        SectionIndexer {
    protected LayoutInflater mLayoutInflater;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions options;
    protected DisplayImageOptions iconRefOptions;
    /**
     * Assigned from the constructor argument directly, so this list is shared with the caller
     * rather than copied.
     */
    List<PribeNexComment> mDatas;
    private Context mContext;
    private Activity mActivity;
    private String mHotCommNum;
    private String mCommentNum;
    private ReplyCallback mCallback;
    /**
     * Converts dp sizes to pixels for the medal icons; the default of 1 is replaced in the
     * constructor.
     */
    private float mDensity = 1.0f;
    /**
     * Matches '@' followed by one or more characters that are word characters, '*', or outside
     * 0x00–0xff; a space ends a match, but full-width punctuation does not, which is why
     * setViewData trims at '：' and '，'.
     */
    String reg = "@[[^\\x00-\\xff]*\\w*]+";


    /**
     * getHeaderId returns 1 for every row, so the header always reads the INDEX_COMMENT count.
     */
    public static final int INDEX_HOTCOMM = 0;
    public static final int INDEX_COMMENT = 1;

    /**
     * The context must be an Activity or the cast throws ClassCastException; null or empty counts
     * are stored as "".
     */
    public PostCommentsAdatper(Context context, String aHotCommNum, String aCommandNum,
                               List<PribeNexComment> aDatas, ReplyCallback aReplyCallback) {
        mContext = context;
        mActivity = (Activity) context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mHotCommNum = TextUtils.isEmpty(aHotCommNum) ? "" : aHotCommNum;
        mCommentNum = TextUtils.isEmpty(aCommandNum) ? "" : aCommandNum;

        mDatas = aDatas;
        mCallback = aReplyCallback;

        mDensity = context.getResources().getDisplayMetrics().density;

        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading
                (false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R
                .drawable.deal_placeholder).showImageOnFail(R.drawable.deal_placeholder)
                .showImageForEmptyUri(R.drawable.deal_placeholder).build();
        // Used for medal icons: a placeholder shows while loading, on failure and for an empty
        // URI, with memory and disk caching and RGB_565 bitmaps.
        iconRefOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config
                        .RGB_565).showImageOnLoading(R.drawable.detail_refresh_press).showImageOnFail(R
                        .drawable.detail_refresh_press).showImageForEmptyUri(R.drawable
                        .detail_refresh_press).build();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.detail_local_group_item_layout, null);
            holder = new HeaderViewHolder();
            holder.mHeaderRelativeLayout = (RelativeLayout) convertView.findViewById(R.id
                    .head_listhead);
            holder.mHeaderText = (TextView) convertView.findViewById(R.id.belvonor_command_text);
            holder.mHeaderTotal = (TextView) convertView.findViewById(R.id.news_command_num);
            holder.line_high = convertView.findViewById(R.id.line_high);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.mHeaderTotal.setText(this.getCommandStr((int) getHeaderId(position)));
        holder.mHeaderText.setText("评论");

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return 1;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder aViewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.pribenex_command_list_item_layout, null);
            aViewHolder = (ViewHolder) this.setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }
        // Data is bound before the listeners, and setViewData replaces the avatar and medal
        // listeners itself.
        this.setViewData(aViewHolder, mDatas.get(position));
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


    static class ViewHolder {
        CircleImageView mIcon;
        TextView mNickName;
        TextView mTime;
        TextView mContent;
        ImageView mCommandBtn;
        LinearLayout mItemMedalsLayout;
        RelativeLayout mainLayout;
    }

    class HeaderViewHolder {
        RelativeLayout mHeaderRelativeLayout;
        TextView mHeaderText;
        TextView mHeaderTotal;
        View line_high;
    }

    /**
     * Returns Object, which getView casts back to ViewHolder; every id looked up here must exist
     * in the row layout.
     */
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mainLayout = (RelativeLayout) aView.findViewById(R.id.main_layout);
        aViewHolder.mCommandBtn = (ImageView) aView.findViewById(R.id.command_btn);
        aViewHolder.mContent = (TextView) aView.findViewById(R.id.item_content);
        aViewHolder.mIcon = (CircleImageView) aView.findViewById(R.id.item_icon);
        aViewHolder.mNickName = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mItemMedalsLayout = (LinearLayout) aView.findViewById(R.id.item_medals_layout);
        return aViewHolder;
    }

    /**
     * Builds the message text, name, time, avatar and medal strip for one comment, resetting each
     * part so that no state from a recycled row survives.
     */
    protected void setViewData(Object holder, Object command) {
        ViewHolder aViewHolder = (ViewHolder) holder;
        final PribeNexComment aCommand = (PribeNexComment) command;

        String msg = aCommand.getMessage();
        if (!TextUtils.isEmpty(msg)) {
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(msg);
            SpannableStringBuilder markNameInMsg = new SpannableStringBuilder(msg);
            // Each match gets a clickable span with '@' stripped from the name passed to it; for
            // example, "@小明：你好" matches whole, is trimmed to "@小明", and spans the first three
            // characters with the name "小明".
            while (matcher.find()) {
                String group = matcher.group();

                if (group.indexOf("：") >= 0) {
                    group = group.substring(0, group.indexOf("："));
                }
                if (group.indexOf("，") >= 0) {
                    group = group.substring(0, group.indexOf("，"));
                }

                // The span starts at the match, so a stray '@' before it is not highlighted.
                markNameInMsg.setSpan(new TipsClickableSpan(mActivity, group.replace("@", ""), "name",
                                mContext.getResources().getColor(R.color.color_message_name)),
                        matcher.start(), matcher.start() + group.length(), Spanned
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // A non-empty reply target requires getReplyComment and its author to be present; the
            // result reads "回复@name:" followed by the marked message, with '@' only colored and
            // the name clickable.
            if (!TextUtils.isEmpty(aCommand.getReplyTo())) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String replyName = aCommand.getReplyComment().getAuthor().getName();
                SpannableStringBuilder builderAt = new SpannableStringBuilder("@");
                builderAt.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color
                        .color_message_name)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder builderName = new SpannableStringBuilder(replyName);
                TipsClickableSpan charSequence = new TipsClickableSpan(mActivity, replyName, "name",
                        mContext.getResources().getColor(R.color.color_message_name));
                builderName.setSpan(charSequence, 0, replyName.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("回复");
                builder.append(builderAt);
                builder.append(builderName);
                builder.append(":").append(markNameInMsg);

                aViewHolder.mContent.setText(builder);
                aViewHolder.mContent.setMovementMethod(TextViewFixTouchtigs.LocalLinkMovementMethod
                        .getInstance());
            } else {
                aViewHolder.mContent.setText(markNameInMsg);
                aViewHolder.mContent.setMovementMethod(TextViewFixTouchtigs.LocalLinkMovementMethod
                        .getInstance());
            }
        } else {
            // Clearing the text keeps a recycled row from showing the previous comment's message.
            aViewHolder.mContent.setText("");
        }

        aViewHolder.mNickName.setText(aCommand.getAuthor().getName());
        // The L suffix makes the multiplication long, so a seconds value such as 1,700,000,000
        // becomes milliseconds without int overflow; SetUtils picks the language of the interval
        // text.
        aViewHolder.mTime.setText(DateTimeUtil.getInterval(aCommand.getPublishedTime() * 1000L,
                SetUtils.isSetChLanguage(mContext)));
        mImageLoader.displayImage(aCommand.getAuthor().getAvatar(), aViewHolder.mIcon);
        // Tapping the avatar opens TagDetailAct in user mode with the author's id.
        aViewHolder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TagDetailAct.class);
                intent.putExtra("type", "type_user");
                intent.putExtra("userid", aCommand.getAuthor().getId());
                mContext.startActivity(intent);
            }
        });

        /*徽章*/
        aViewHolder.mItemMedalsLayout.removeAllViews();
        ArrayList<Medal> medals = aCommand.getAuthor().getMedals();
        if (medals != null && medals.size() > 0) {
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
            // Starts at the third-from-last medal so only the last three show; 5 medals give start
            // 2 (indices 2–4), and 2 medals give start 0.
            int size = 0;
            if (medals.size() - 3 >= 0) {
                size = medals.size() - 3;
            } else {
                size = 0;
            }

            int medalCount = medals.size();
            for (int i = size; i < medalCount; i++) {
                try {
                    ImageView imageView = new ImageView(mActivity);
                    // Each icon is a 15dp square with a 4dp left margin; both branches below set
                    // the same margin.
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int) (15 *
                            mDensity), (int) (15 * mDensity));
                    if (i == size) {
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

                    ImageLoader.getInstance().displayImage(medals.get(i).miniIconUrl3x, imageView,
                            iconRefOptions);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // Hidden rather than only emptied, so the strip takes no space when the author has no
            // medals.
            aViewHolder.mItemMedalsLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Prepends a space to the count; an index other than the two constants yields " 0".
     */
    private String getCommandStr(int groupPosition) {
        String num = "0";
        if (groupPosition == INDEX_HOTCOMM) {
            num = mHotCommNum;
        } else if (groupPosition == INDEX_COMMENT) {
            num = mCommentNum;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(" ");
        sb.append(num);
        return sb.toString();
    }

    /**
     * Indices other than the two constants are ignored; the header shows the new value only when
     * it is next bound.
     */
    public void setCommentNum(int groupPosition, String num) {
        if (groupPosition == INDEX_HOTCOMM) {
            mHotCommNum = TextUtils.isEmpty(num) ? "" : num;
        } else if (groupPosition == INDEX_COMMENT) {
            mCommentNum = TextUtils.isEmpty(num) ? "" : num;
        }
    }

    /**
     * Returns "" for an unknown index.
     */
    public String getCommentNum(int groupPosition) {
        if (groupPosition == INDEX_HOTCOMM) {
            return mHotCommNum;
        } else if (groupPosition == INDEX_COMMENT) {
            return mCommentNum;
        }

        return "";
    }
}
