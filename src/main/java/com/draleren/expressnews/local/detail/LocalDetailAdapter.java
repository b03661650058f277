/*
 * Feeds a sticky-header list of comments held as a list of groups, where group 0 is labelled as
 * hot comments and group 1 as the latest comments. getCount sums the group sizes, and getGroupId
 * turns a flat list position into a group index plus a 1-based index inside that group.
 * getHeaderId, getHeaderView, getItem and getView all rely on that mapping. getView fills a reused
 * row through setUpView and setViewData, hides placeholder comments and shows a "see all" footer
 * under the last row of a group. Row, like-button and footer clicks go to the ReplyCallbackGroup
 * or to the hot-comments DataLoadingListener, and the public flags decide which footer appears.
 */
package com.draleren.expressnews.local.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Comment;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.DataLoadingListener;
import com.mb.library.ui.core.internal.ReplyCallbackGroup;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.pribenex.TextViewFixTouchtigs;
import com.draleren.expressnews.pribenex.main.TipsClickableSpan;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class LocalDetailAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private final Context mContext;
    private LayoutInflater mInflater;
    /**
     * Header totals for group 0 and group 1, kept as strings; getView also parses mHotCommNum as
     * an int to decide whether the hot footer can appear.
     */
    private String mHotCommNum;
    private String mCommentNum;
    /**
     * Public flags read when a row is bound or a footer is clicked. loadHotCommentsClick sends a
     * hot-footer click to mHotCommentsListener instead of the callback, showAllClick shows the
     * latest-comments footer, and canLoadHotCommentsMore shows the hot footer. A change shows only
     * after the list redraws its rows.
     */
    public boolean loadHotCommentsClick = false;
    public boolean showAllClick = true;
    public boolean canLoadHotCommentsMore = true;
    public DataLoadingListener mHotCommentsListener;
    boolean mGoodEnable = true;
    /**
     * Matches an "@" followed by a run of word characters and characters above 0xFF, so a mention
     * written in Chinese is caught, and so is full-width punctuation that follows it.
     */
    String reg = "@[[^\\x00-\\xff]*\\w*]+";
    private String[] mGroups;
    private ReplyCallbackGroup mCallback;
    /**
     * Outer list indexed by group id; a null inner list counts as empty. The caller's list is
     * stored by reference, so later changes to it are seen on the next redraw.
     */
    private List<List<Comment>> mData;
    ImageLoader mImageLoader;
    DisplayImageOptions options;

    public LocalDetailAdapter(String aHotCommNum, String aCommandNum, Context context, List<List<Comment>> aList, ReplyCallbackGroup aReplyCallback) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Header labels by group id: index 0 for hot comments, index 1 for the latest, in Chinese
        // or English per the app setting.
        if (SetUtils.isSetChLanguage(mContext)) {
            mGroups = new String[]{"热门评论", "最新评论"};
        } else {
            mGroups = new String[]{"Hot Comments", "Comments"};
        }
        mHotCommNum = aHotCommNum;
        mCommentNum = aCommandNum;

        mCallback = aReplyCallback;
        mData = aList;
        mImageLoader = ImageLoader.getInstance();

        // Avatar loading is cached in memory and on disc; the default avatar is shown while
        // loading, on failure and for an empty URL.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.comment_default_avatar)
                .showImageOnFail(R.drawable.comment_default_avatar)
                .showImageForEmptyUri(R.drawable.comment_default_avatar)
                .build();
    }

    public void setDatas(List<List<Comment>> aList) {
        mData = aList;
    }

    public void setGoodEnable(boolean enable) {
        mGoodEnable = enable;
    }

    /**
     * commType 0 sets the hot total and 1 the latest total; any other value is ignored.
     */
    public void setCommentNum(int commType, String aNum) {
        if (commType == 0) {
            mHotCommNum = aNum;
        } else if (commType == 1) {
            mCommentNum = aNum;
        }
    }

    /**
     * Same group codes as setCommentNum; an unknown code returns an empty string rather than null.
     */
    public String getCommentNum(int commType) {
        if (commType == 0) {
            return mHotCommNum;
        } else if (commType == 1) {
            return mCommentNum;
        } else {
            return "";
        }

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder mHolder;
        // Holder pattern: lookups happen once per inflated header, and recycled headers reuse the
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.detail_local_group_item_layout, null);
            mHolder = new HeaderViewHolder();
            mHolder.mHeaderRelativeLayout = ((RelativeLayout) convertView.findViewById(R.id.head_listhead));
            mHolder.mHeaderText = ((TextView) convertView.findViewById(R.id.belvonor_command_text));
            mHolder.mHeaderTotal = ((TextView) convertView.findViewById(R.id.news_command_num));
            mHolder.line_high = convertView.findViewById(R.id.line_high);
            convertView.setTag(mHolder);
        } else {
            mHolder = (HeaderViewHolder) convertView.getTag();
        }
        try {

            int headerId = getGroupId(position)[0];
            System.out.println("header id is " + headerId);
            mHolder.mHeaderTotal.setText(getCommandStr(headerId));
            mHolder.mHeaderText.setText(mGroups[headerId]);

            // Groups 0 and 1 are read directly, so mData needs two non-null inner lists; otherwise
            // the exception is caught below and the header is returned as it was. With both groups
            // filled, each header keeps its own label; if either is empty, the one visible header
            // shows a generic "Comments" label with the divider line.
            if (mData.get(0).size() > 0 && mData.get(1).size() > 0) {
                mHolder.line_high.setVisibility(View.GONE);
                mHolder.mHeaderTotal.setTextColor(mContext.getResources().getColor(R.color.dm_main));
                mHolder.mHeaderText.setTextColor(mContext.getResources().getColor(R.color.dm_main));
            } else {
                mHolder.line_high.setVisibility(View.VISIBLE);
                mHolder.mHeaderText.setText(SetUtils.isSetChLanguage(mContext) ? "评论" : "Comments");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The group index doubles as the header id, so all rows of one group share one sticky
        // header.
        return mData == null ? 0 : getGroupId(position)[0];
    }

    /**
     * Walks the groups, subtracting each size until the 1-based count fits. Example: sizes [3, 5]
     * and position 4 give tmpCnt 5; 5 > 3, so tmpCnt becomes 2 and the group becomes 1; 2 <= 5
     * stops the walk, giving {1, 2}. With mData null the result is {0, 0}.
     */
    private int[] getGroupId(int position) {
        int[] groupIds = new int[2];
        if (mData != null) {
            int groupId = 0;
            int tmpCnt = position + 1;
            for (List<Comment> aList : mData) {
                int ListLen = aList == null ? 0 : aList.size();
                if (tmpCnt <= ListLen) {
                    break;
                } else {
                    tmpCnt -= ListLen;
                    groupId++;
                }
            }
            groupIds[0] = groupId;
            groupIds[1] = tmpCnt;
        }
        return groupIds;
    }

    @Override
    public int getCount() {
        // Null inner lists add nothing, which matches how getGroupId skips them.
        int cnt = 0;
        if (mData != null) {
            for (List<Comment> aList : mData) {
                cnt += (aList == null ? 0 : aList.size());
            }
        }
        return cnt;
    }

    @Override
    public Object getItem(int position) {
        final int[] pos = getGroupId(position);
        Comment comment = null;
        try {
            // The in-group index is 1-based, hence the minus one; any out-of-range lookup is
            // caught and yields null.
            comment = mData.get(pos[0]).get(pos[1] - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return comment;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Footer style for the latest group: side lines hidden, main colour, right-pointing arrow.
     */
    private void seeAllComm(ViewHolder aViewHolder) {
        aViewHolder.left_line.setVisibility(View.GONE);
        aViewHolder.right_line.setVisibility(View.GONE);
        aViewHolder.aFooterText.setTextColor(mContext.getResources().getColor(R.color.dm_main));
        Drawable draw = mContext.getResources().getDrawable(R.drawable.compose_tab_triangle_r);
        aViewHolder.aFooterText.setText(SetUtils.isSetChLanguage(mContext) ? "查看全部评论" : "All Comments");
        aViewHolder.aFooterText.setCompoundDrawablesWithIntrinsicBounds(null, null, draw, null);
    }

    /**
     * Footer style for the hot group: side lines shown, grey text, down-pointing arrow.
     */
    private void seeAllHotComm(ViewHolder aViewHolder) {
        aViewHolder.left_line.setVisibility(View.VISIBLE);
        aViewHolder.right_line.setVisibility(View.VISIBLE);
        aViewHolder.aFooterText.setTextColor(mContext.getResources().getColor(R.color.dm_gray158));
        Drawable draw = mContext.getResources().getDrawable(R.drawable.see_all_down_g);
        aViewHolder.aFooterText.setText(SetUtils.isSetChLanguage(mContext) ? "查看全部热门评论" : "All Hot Comments");
        aViewHolder.aFooterText.setCompoundDrawablesWithIntrinsicBounds(null, null, draw, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder aViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_command_list_item_layout, null);
            aViewHolder = (ViewHolder) setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();

        }
        try {
            final int[] pos = getGroupId(position);
            System.out.println("pos: " + pos[0] + "  " + pos[1]);
            // Guards against an in-group index of 0, which only appears when mData is null and
            // getGroupId returns {0, 0}.
            if (pos[0] > -1 && pos[1] - 1 > -1) {
                Comment aComment = mData.get(pos[0]).get(pos[1] - 1);
                // A placeholder row hides its body, divider and footer; only the last row of group
                // 1 may bring the footer back.
                if (isEmptyComment(aComment)) {
                    aViewHolder.mRelativeLayout.setVisibility(View.GONE);
                    aViewHolder.mItemBottomLine.setVisibility(View.GONE);
                    aViewHolder.aFooter_layout.setVisibility(View.GONE);
                    if (pos[0] == 1 && pos[1] == mData.get(pos[0]).size()) {
                        if (showAllClick) {
                            aViewHolder.aFooter_layout.setVisibility(View.VISIBLE);
                            aViewHolder.mItemBottomLine.setVisibility(View.GONE);
                        } else {
                            aViewHolder.aFooter_layout.setVisibility(View.GONE);
                            aViewHolder.mItemBottomLine.setVisibility(View.VISIBLE);
                        }

                        seeAllComm(aViewHolder);

                        // In this branch pos[0] is always 1, so a click reaches onGroupClick(3,
                        // 1).
                        aViewHolder.aFooter_layout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (pos[0] == 0) {
                                    if (loadHotCommentsClick) {
                                        if (mHotCommentsListener != null) {
                                            mHotCommentsListener.onLoadingData(pos[0]);
                                        }
                                    } else {
                                        mCallback.onGroupClick(3, 0);
                                    }
                                } else if (pos[0] == 1) {
                                    mCallback.onGroupClick(3, 1);
                                }
                            }
                        });
                    }
                } else {
                    // Listeners are set again on every bind because a recycled row would otherwise
                    // keep the positions captured for its previous item.
                    aViewHolder.mItemBottomLine.setVisibility(View.VISIBLE);
                    setViewData(aViewHolder, mData.get(pos[0]).get(pos[1] - 1), pos[0]);
                    aViewHolder.mGoodState.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.callback(pos[0], pos[1] - 1);
                        }
                    });

                    aViewHolder.mRelativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.onGroupClick(pos[0], pos[1] - 1);
                        }
                    });

                    // A footer is considered under the last hot row only when the hot total
                    // exceeds 5, and under the last latest row always. Example: total "8" and five
                    // hot rows give footer candidacy at pos {0, 5}; with total "5" the hot group
                    // gets none. The flags below then decide whether it actually shows.
                    if ((Integer.parseInt(mHotCommNum) > 5 && pos[0] == 0 && pos[1] == mData.get(pos[0]).size()) || (pos[0] == 1 && pos[1] == mData.get(pos[0]).size())) {
                        aViewHolder.aFooter_layout.setVisibility(View.VISIBLE);
                        aViewHolder.mItemBottomLine.setVisibility(View.GONE);


                        // These settings override the footer visibility set just above, so the
                        // flag decides the final state.
                        if (pos[0] == 0) {
                            if (canLoadHotCommentsMore) {
                                aViewHolder.aFooter_layout.setVisibility(View.VISIBLE);
                                aViewHolder.mItemBottomLine.setVisibility(View.GONE);
                            } else {
                                aViewHolder.aFooter_layout.setVisibility(View.GONE);
                                aViewHolder.mItemBottomLine.setVisibility(View.VISIBLE);
                            }

                            seeAllHotComm(aViewHolder);
                        } else if (pos[0] == 1) {
                            if (showAllClick) {
                                aViewHolder.aFooter_layout.setVisibility(View.VISIBLE);
                                aViewHolder.mItemBottomLine.setVisibility(View.GONE);
                            } else {
                                aViewHolder.aFooter_layout.setVisibility(View.GONE);
                                aViewHolder.mItemBottomLine.setVisibility(View.VISIBLE);
                            }
                            seeAllComm(aViewHolder);
                        }

                    } else {
                        // Rows that are not last in their group always get the divider and no
                        // footer, clearing state left by a recycled footer row.
                        aViewHolder.aFooter_layout.setVisibility(View.GONE);
                        aViewHolder.mItemBottomLine.setVisibility(View.VISIBLE);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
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
     * Returns the holder as Object, and getView casts it back; an override must return a
     * ViewHolder.
     */
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mCommandBtn = ((ImageView) aView.findViewById(R.id.command_btn));
        aViewHolder.mContent = ((TextView) aView.findViewById(R.id.item_content));
        aViewHolder.mIcon = ((ImageView) aView.findViewById(R.id.item_icon));
        aViewHolder.mNickName = ((TextView) aView.findViewById(R.id.item_name));
        aViewHolder.mTime = ((TextView) aView.findViewById(R.id.item_time));
        aViewHolder.mGoodState = ((TextView) aView.findViewById(R.id.item_good_btn));
        aViewHolder.mRelativeLayout = ((RelativeLayout) aView.findViewById(R.id.main_layout));
        aViewHolder.mItemBottomLine = aView.findViewById(R.id.item_bottom_line);
        aViewHolder.mItemBottomLine2 = aView.findViewById(R.id.item_bottom_line_2);

        aViewHolder.aFooter_layout = (LinearLayout) aView.findViewById(R.id.afooter_layout);//查看更多布局
        aViewHolder.aFooterText = (TextView) aView.findViewById(R.id.afoottext);
        aViewHolder.left_line = aView.findViewById(R.id.left_line);
        aViewHolder.right_line = aView.findViewById(R.id.right_line);
        return aViewHolder;
    }

    /**
     * Binds one comment into the row: highlighted mentions, nickname, source and age, like state
     * and count, footer click target and avatar. getView relies on the footer listener set here
     * for non-placeholder rows.
     */
    protected void setViewData(Object holder, Object item, final int groupId) {
        ViewHolder aViewHolder = (ViewHolder) holder;
        Comment aCommand = (Comment) item;

        // A recycled row may have come from a placeholder, which hid this layout.
        aViewHolder.mRelativeLayout.setVisibility(View.VISIBLE);

        final String msg = aCommand.getMsg();
        if (!TextUtils.isEmpty(msg)) {
            // The pattern is compiled again for every bound row with a non-empty message.
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(msg);
            SpannableStringBuilder builder = new SpannableStringBuilder(msg);
            String name = "";
            // Each span starts at the match, so a stray "@" before it is not highlighted. For
            // "@李四：hi", the match is trimmed to "@李四" and spanned over indices 0–3.
            while (matcher.find()) {
                name = matcher.group();
                // The regex also matches the full-width colon and comma, so the name is cut at the
                // first one before spanning.
                if (name.indexOf("：") >= 0) {
                    name = name.substring(0, name.indexOf("："));
                }
                if (name.indexOf("，") >= 0) {
                    name = name.substring(0, name.indexOf("，"));
                }
                // The context must be an Activity, or this cast throws; the span carries the name
                // without its "@".
                TipsClickableSpan clickableSpan = new TipsClickableSpan((Activity) mContext, name.replace("@", ""), "name", mContext.getResources().getColor(R.color.color_message_name));
                builder.setSpan(clickableSpan, matcher.start(), matcher.start() + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            aViewHolder.mContent.setText(builder);
            // This movement method lets the text view pass taps to the clickable spans.
            aViewHolder.mContent.setMovementMethod(TextViewFixTouchtigs.LocalLinkMovementMethod.getInstance());

        } else {
            aViewHolder.mContent.setText("");
        }

        aViewHolder.mNickName.setText(aCommand.getUser());

        // Source text and age are joined with two spaces; with no source only the age shows, and
        // with neither the line is empty.
        String source = "";
        if (!TextUtils.isEmpty(aCommand.getSource())) {
            source = aCommand.getSource() + "  ";
        }

        if (!TextUtils.isEmpty(aCommand.getTime())) {
            // Time is taken as epoch seconds in a string and converted to milliseconds. A
            // non-numeric value shows no time.
            try {
                source += DateTimeUtil.getInterval(Long.parseLong(aCommand.getTime()) * 1000, SetUtils.isSetChLanguage(mContext));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        aViewHolder.mTime.setText(source);

        // Selected state drives the liked appearance of the like button.
        if (aCommand.getIsLike()) {
            aViewHolder.mGoodState.setSelected(true);
        } else {
            aViewHolder.mGoodState.setSelected(false);
        }
        aViewHolder.mGoodState.setText(aCommand.getLikeNum() + "");
        // Hides the like button for all rows when liking is disabled via setGoodEnable.
        if (mGoodEnable) {
            aViewHolder.mGoodState.setVisibility(View.VISIBLE);
        } else {
            aViewHolder.mGoodState.setVisibility(View.GONE);
        }

        // Group 0 footer clicks go to the loading listener when loadHotCommentsClick is set,
        // otherwise to onGroupClick(3, 0); group 1 always calls onGroupClick(3, 1). A missing
        // listener makes the click do nothing.
        aViewHolder.aFooter_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupId == 0) {
                    if (loadHotCommentsClick) {
                        if (mHotCommentsListener != null) {
                            mHotCommentsListener.onLoadingData(groupId);
                        }
                    } else {
                        mCallback.onGroupClick(3, 0);
                    }
                } else if (groupId == 1) {
                    mCallback.onGroupClick(3, 1);
                }
            }
        });

        // Loads the avatar asynchronously through the shared loader, using the size argument "50"
        // and the placeholder options from the constructor.
        mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(aCommand.getAvatar(), "50"), aViewHolder.mIcon, options);
    }


    /**
     * Prefixes the group total with a space: group 0 with total "12" gives " 12"; an unknown group
     * gives " 0".
     */
    private String getCommandStr(int groupPosition) {
        String commentString = "0";
        if (groupPosition == 0) {
            commentString = mHotCommNum;
        } else if (groupPosition == 1) {
            commentString = mCommentNum;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(" ");
        sb.append(commentString);

        return sb.toString();
    }


    /**
     * A comment whose cid equals "-100" is treated as a placeholder, and getView hides its body; a
     * null comment is not.
     */
    private boolean isEmptyComment(Comment aCommand) {
        boolean isEmpty = false;
        if (aCommand != null) {
            if ("-100".equals(aCommand.getCid())) {
                isEmpty = true;
            }
        }
        return isEmpty;
    }

    /**
     * Holds the header views found once per inflated header so recycled headers skip lookups.
     */
    class HeaderViewHolder {
        RelativeLayout mHeaderRelativeLayout;
        TextView mHeaderText;
        TextView mHeaderTotal;

        View line_high;
    }

    /**
     * Holds the row views found in setUpView, reused through the view tag across recycled rows.
     */
    static class ViewHolder {
        ImageView mCommandBtn;
        ImageView mIcon;

        TextView mContent;
        TextView mNickName;
        TextView mTime;
        TextView mGoodState;
        TextView aFooterText;
        RelativeLayout mRelativeLayout;
        View mItemBottomLine;//cell所占的那条底部横线
        View mItemBottomLine2;

        LinearLayout aFooter_layout;

        View left_line;
        View right_line;

    }
}
