/*
 * Adapts comment lists to an expandable list with exactly two groups, hot comments at position 0
 * and all comments at position 1, where group position N reads the Nth inner list of childList.
 * Each group row shows a title and a count string, and each child row shows one Comment. The
 * counts are kept as strings, set through the constructor or setCommentNum. They are read by
 * getGroupView and configurePinnedHeader through getCommandStr, and by getChildView, which parses
 * the hot count to decide whether to show the footer. Likes, row clicks and footer clicks go to
 * the ReplyCallbackGroup with group and child positions. The pinned-header methods let the list
 * pin and push the current group's header while scrolling.
 */
package com.draleren.expressnews.NewsDetail;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Comment;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.ReplyCallbackGroup;
import com.mb.library.ui.widget.MPinnedExpandableListView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 弃用
 */
@Deprecated
public class NewsCommandExpandAdapter extends BaseExpandableListAdapter implements
        MPinnedExpandableListView.PinnedExpandableListViewAdapter{
    /**
     * The outer index is the group position, so this list needs at least two inner lists, because
     * getChildrenCount indexes it for both groups.
     */
    private List<List<Comment>> childList;
    private Context mContext;
    private LayoutInflater mInflater;
    ImageLoader mImageLoader;
    DisplayImageOptions options;
    /**
     * getGroupView compares the title with "全部评论" to pick the English label, so changing these
     * strings changes which English label a group gets.
     */
    private String[] groups = {"热门评论", "全部评论"};
    /**
     * Counts are stored as text, and getChildView parses mHotCommNum as an int, so it must hold a
     * decimal integer whenever a child row is bound.
     */
    private String mHotCommNum;
    private String mCommentNum;
    private ReplyCallbackGroup mCallback;
    /**
     * Holds the head layout of whichever group view was bound last; each getGroupView call
     * replaces it.
     */
    private RelativeLayout mListHeadView;
    private boolean mShowHeadView = true;

    public NewsCommandExpandAdapter(String aHotCommNum, String aCommandNum, Context aContext, List<List<Comment>> achildList,
                                    ReplyCallbackGroup aReplyCallback) {
        super();
        this.mContext = aContext;
        this.childList = achildList;
        this.mInflater = LayoutInflater.from(aContext);
        this.mImageLoader = ImageLoader.getInstance();
        this.mCommentNum = aCommandNum;
        this.mHotCommNum = aHotCommNum;
        this.mCallback = aReplyCallback;
        // The image is cached in memory and on disk. Because resetViewBeforeLoading is false, a
        // recycled row keeps its previous avatar until the new one arrives.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).resetViewBeforeLoading(false)
                .cacheOnDisc(true).build();
    }

    /**
     * Positions other than 0 and 1 return an empty string.
     */
    public String getCommentNum(int groupPosition) {
        if (groupPosition == 0) {
            return mHotCommNum;
        } else if (groupPosition == 1) {
            return mCommentNum;
        }
        return "";
    }

    /**
     * Positions other than 0 and 1 are ignored. The list is not notified here, so new counts
     * appear only when views are rebound.
     */
    public void setCommentNum(int groupPosition, String num) {
        if (groupPosition == 0) {
            mHotCommNum = num;
        } else if (groupPosition == 1) {
            mCommentNum = num;
        }
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This throws if childList has no inner list at groupPosition.
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A negative position returns an empty string instead of indexing the array.
        if (groupPosition >= 0) {
            return groups[groupPosition];
        } else {
            return "";
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is unique only within its group; the same child position in both groups
        // gives the same id.
        return childPosition;
    }

    public void setShowHeadView(boolean showHeadView) {
        mShowHeadView = showHeadView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pribenex_detail_group_item_layout, null);
        }

        mListHeadView = (RelativeLayout) convertView.findViewById(R.id.head_listhead);
        TextView aCommandNumStr = (TextView) convertView.findViewById(R.id.news_command_num);
        // The count text has a leading space, for example " 12".
        aCommandNumStr.setText(getCommandStr(groupPosition));
        TextView aCommandText = (TextView) convertView.findViewById(R.id.belvonor_command_text);
        // Under the Chinese language setting the stored title is shown. Otherwise any title other
        // than "全部评论" is labelled "Hot Comments".
        if (SetUtils.isSetChLanguage(mContext)){
            aCommandText.setText(getGroup(groupPosition).toString());
        } else {
            if (getGroup(groupPosition).toString().equals("全部评论")) {
                aCommandText.setText("All Comments");
            } else {
                aCommandText.setText("Hot Comments");
            }
        }
        try {
            if (mListHeadView != null) {
                if (mShowHeadView) {
                    // An empty hot group hides its head layout, while the all-comments head stays
                    // visible even when its list is empty. Setting mShowHeadView to false hides
                    // both.
                    if (groupPosition == 0 && childList.get(groupPosition).isEmpty()) {
                        mListHeadView.setVisibility(View.GONE);
                    } else {
                        mListHeadView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mListHeadView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder aViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_command_list_item_layout, null);
            aViewHolder = (ViewHolder) setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }
        // The footer appears only on the last hot row and only when the hot count is above 5. For
        // example, with mHotCommNum "8" and five hot rows, the row at index 4 shows the footer and
        // hides its bottom line. This parse is outside the try block, so count text that is not an
        // integer throws from here.
        if (Integer.parseInt(mHotCommNum) > 5 && groupPosition == 0 && childPosition == childList.get(groupPosition).size() - 1) {
            Log.i("aa", "mHotCommNum==" + mHotCommNum);
            aViewHolder.aFooter_layout.setVisibility(View.VISIBLE);
            aViewHolder.mItemBottomLine.setVisibility(View.GONE);
        } else {
            aViewHolder.aFooter_layout.setVisibility(View.GONE);
            aViewHolder.mItemBottomLine.setVisibility(View.VISIBLE);
        }

        // The second bottom line marks only the final row of the all-comments group.
        if (groupPosition == 1 && childPosition == (childList.get(groupPosition).size() - 1)) {
            aViewHolder.mItemBottomLine2.setVisibility(View.VISIBLE);
        } else {
            aViewHolder.mItemBottomLine2.setVisibility(View.GONE);
        }

        // If binding or setting listeners fails, the exception is swallowed and the row is
        // returned only partly bound.
        try {
            setViewData(aViewHolder, childList.get(groupPosition).get(childPosition));
            // Listeners are set again on every bind, so a recycled view reports the positions of
            // the row it now shows.
            aViewHolder.mGoodState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.callback(groupPosition, childPosition);
                }
            });
            aViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mCallback.onGroupClick(groupPosition, childPosition);
                }
            });
        } catch (Exception e) {
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Runs once per inflated row, so the view lookups are not repeated when the row is recycled.
     */
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mCommandBtn = (ImageView) aView
                .findViewById(R.id.command_btn);
        aViewHolder.mContent = (TextView) aView.findViewById(R.id.item_content);
        aViewHolder.mIcon = (ImageView) aView
                .findViewById(R.id.item_icon);
        aViewHolder.mNickName = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mGoodState = (TextView) aView
                .findViewById(R.id.item_good_btn);
        aViewHolder.mRelativeLayout = (RelativeLayout) aView
                .findViewById(R.id.main_layout);
        aViewHolder.mItemBottomLine = (View) aView
                .findViewById(R.id.item_bottom_line);
        aViewHolder.mItemBottomLine2 = (View) aView
                .findViewById(R.id.item_bottom_line_2);
        aViewHolder.aFooter_layout = (RelativeLayout) aView
                .findViewById(R.id.afooter_layout);
        return aViewHolder;

    }

    protected void setViewData(Object holder, Object item) {
        ViewHolder aViewHolder = (ViewHolder) holder;
        Comment aCommand = (Comment) item;
        aViewHolder.mContent.setText(aCommand.getMsg());
        aViewHolder.mNickName.setText(aCommand.getUser());
        // Unlike the flat adapter, there is no empty check; a blank or missing time leaves the
        // time text empty.
        try {
            // The stored time is treated as seconds, so "120" becomes 120000 ms before the
            // interval is formatted.
            aViewHolder.mTime.setText(DateTimeUtil.getInterval(Long.parseLong(aCommand.getTime())*1000, SetUtils.isSetChLanguage(mContext)));
        } catch (NumberFormatException e) {
            aViewHolder.mTime.setText("");
        }
        if (aCommand.getIsLike()) {
            aViewHolder.mGoodState.setSelected(true);
        } else {
            aViewHolder.mGoodState.setSelected(false);
        }
        aViewHolder.mGoodState.setText("" + aCommand.getLikeNum());
        // A footer click reports group 3, child 0, which is outside the two real groups, so the
        // callback can tell it apart from a row click.
        aViewHolder.aFooter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onGroupClick(3, 0);
            }
        });
        mImageLoader.displayImage(aCommand.getAvatar(), aViewHolder.mIcon, options);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    static class ViewHolder {
        ImageView mCommandBtn;
        TextView mContent;
        ImageView mIcon;
        TextView mNickName;
        TextView mTime;
        TextView mGoodState;
        RelativeLayout mRelativeLayout;
        View mItemBottomLine;
        View mItemBottomLine2;
        RelativeLayout aFooter_layout;
    }

    /**
     * Only the count text of the pinned header is updated, using the same text as the group row.
     */
    @Override
    public void configurePinnedHeader(View header, int groupPos,
                                      int childPos, int alpha) {
        TextView mTitleView = (TextView)header.findViewById(R.id.news_command_num);
        mTitleView.setText(getCommandStr(groupPos));
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // 获取指定位置分组所拥有的子元素的数量
        int childCount = getChildrenCount(groupPosition);
        // A childPosition of -1 means the group row itself is at the top, and state 0 is returned.
        // For example, in a group of 3 children, position 2 returns 2 and positions 0 or 1 return
        // 1.
        if (childPosition == -1 ) {
            return 0;
        } else if (childPosition == childCount - 1) { // 如果指定分组的子元素已经到了最后一个，则该分组的标题需要推送
            return 2;
        } else { // 表示该条目需要固定显示
            return 1;
        }
    }

    /**
     * Groups other than 0 and 1 keep the default "0", which gives " 0". The hot group with count
     * "12" gives " 12".
     */
    private String getCommandStr(int groupPosition) {
        String num = "0";
        if (groupPosition == 0) {
            num = mHotCommNum;
        } else if (groupPosition == 1) {
            num = mCommentNum;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(" ");
        sb.append(num);
        return sb.toString();
    }
}
