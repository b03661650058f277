/*
 * Supplies a single-group expandable list of comments for a pinned-header list view. The one group
 * row shows a localized label and the comment count in parentheses, and each child row shows one
 * comment from the shared list. Child rows go through getView, which keeps a ViewHolder in the
 * row's tag and binds it in setViewData; there @mentions get a colored span and the avatar loads
 * through the image loader. Taps are passed outward: the avatar opens a user detail screen, while
 * the reply button and the row body report the child position to the ReplyCallback as callback and
 * onClick.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexComment;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.MPinnedExpandableListView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.pribenex.TextViewFixTouchtigs;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PribeNexCommandExpandAdapter extends BaseExpandableListAdapter implements MPinnedExpandableListView.PinnedExpandableListViewAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so changes the owner makes to its list show up here after
     * notifyDataSetChanged.
     */
    private List<PribeNexComment> mDatas;
    private Context mContext;
    private Activity mActivity;
    /**
     * Text placed between the parentheses of the group header and the pinned header; it is shown
     * exactly as given, with no number formatting.
     */
    private String mCommentNum = "0";
    ImageLoader mImageLoader;
    DisplayImageOptions options;
    private ReplyCallback mCallback;

    /**
     * aContext must be an Activity because it is cast; any other Context throws ClassCastException
     * here. The options keep avatars in memory and on disk, and with resetViewBeforeLoading false
     * a recycled icon keeps its old image until the new one arrives.
     */
    public PribeNexCommandExpandAdapter(String aCommandNum, Context aContext, List<PribeNexComment> aDatas, ReplyCallback aReplyCallback) {
        mActivity = (Activity) aContext;
        mContext = aContext;
        mDatas = aDatas;
        mInflater = LayoutInflater.from(aContext);
        mImageLoader = ImageLoader.getInstance();
        mCommentNum = aCommandNum;
        mCallback = aReplyCallback;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false).cacheOnDisc(true)
                .build();

    }

    public String getCommentNum() {
        return mCommentNum;
    }

    public void setCommentNum(String num){
        mCommentNum = num;
    }

    /**
     * 获取分组的个数
     */
    @Override
    public int getGroupCount() {
        // There is always exactly one group, and its children are every comment in mDatas.
        return 1;
    }

    /**
     * 获取指定分组中的子元素个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return mDatas.size();
    }

    /**
     * 获取指定的分组数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        // The group object is just its position, boxed as an Integer.
        return groupPosition;
    }

    /**
     * 获取指定分组中的指定子元素数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(childPosition);
    }

    /**
     * 获取指定分组的ID, 这个ID必须是唯一的
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获取子元素的ID, 这个ID必须是唯一的
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0, so ids cannot tell children apart; hasStableIds returns false
        // to match.
        return 0;
    }

    /**
     * 分组和子元素是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 获取显示指定组的视图对象
     *
     * @param groupPosition  组位置
     * @param isExpanded     该组是展开状态还是伸缩状态
     * @param convertView    重用已有的视图(View)对象
     * @param parent         返回的视图(View)对象始终依附于的视图组
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Group rows are inflated without a parent and reused as given. Both texts are set on
        // every call, so a reused row always shows the current count and language.
        if (convertView == null)
            convertView = mInflater.inflate(
                    R.layout.pribenex_detail_group_item_layout, null);
        TextView aCommandNumStr = (TextView) convertView
                .findViewById(R.id.news_command_num);
        aCommandNumStr.setText(getCommandStr());
        TextView aCommandText = (TextView) convertView.findViewById(R.id.belvonor_command_text);
        if (SetUtils.isSetChLanguage(mContext)) {

            aCommandText.setText(R.string.belvonor_detail_command_num);
        } else {
            aCommandText.setText(R.string.en_belvonor_detail_command_num);
        }
        return convertView;
    }

    /**
     * 获取一个视图对象，显示指定组中的指定子元素数据。
     *
     * @param groupPosition 组位置
     * @param childPosition 子元素位置
     * @param isLastChild   子元素是否处于组中的最后一个
     * @param convertView   重用已有的视图(View)对象
     * @param parent        返回的视图(View)对象始终依附于的视图组
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        return getView(childPosition, convertView);
    }

    /**
     * Looks up the child row's views once, so getView can keep them in the row tag instead of
     * searching on every bind.
     */
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mCommandBtn = (ImageView) aView.findViewById(R.id.command_btn);
        aViewHolder.mContent = (TextView) aView.findViewById(R.id.item_content);
        aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.item_icon);
        aViewHolder.mNickName = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mRelativeLayout = (RelativeLayout) aView.findViewById(R.id.main_layout);
        return aViewHolder;
    }

    /**
     * A match is an '@' followed by a run of characters above 0xFF (such as Chinese text), word
     * characters or '*'. Full-width punctuation is also above 0xFF, so a run can take in a
     * trailing full-width colon or comma and the text after it.
     */
    String reg = "@[[^\\x00-\\xff]*\\w*]+";
    protected void setViewData(Object holder, Object data) {
        ViewHolder aViewHolder = (ViewHolder) holder;
        final PribeNexComment aPribeNexComment = (PribeNexComment) data;
        String str = aPribeNexComment.getMessage();
        if (!TextUtils.isEmpty(str)) {
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(str);

            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            while (matcher.find()) {
                String group = matcher.group();
                // Cuts the mention at a full-width colon, or at a full-width comma when there is
                // no colon; e.g. the match "@张三：你好" is cut to "@张三". Only the text is trimmed, and
                // the span start still comes from the match.
                if (group.indexOf("：") >= 0) {
                    group = group.substring(0, group.indexOf("："));
                } else if (group.indexOf("，") >= 0) {
                    group = group.substring(0, group.indexOf("，"));
                }
                // The span runs from just after the matched '@' up to that index plus the trimmed
                // length. For example, with "@ab hi" and group "@ab", the '@' is at 0 and the span
                // covers 1..3, which is "ab".
                builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_message_name)),
                        matcher.start() + "@".length(), matcher.start() + group.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            aViewHolder.mContent.setText(builder);
            aViewHolder.mContent.setMovementMethod(TextViewFixTouchtigs.LocalLinkMovementMethod.getInstance());
        } else {
            // An empty message clears the text so a reused row does not keep the previous comment.
            aViewHolder.mContent.setText("");
        }
        aViewHolder.mNickName.setText(aPribeNexComment.getAuthor().getName());
        // The published time is multiplied by 1000L, so the product is computed as a long and
        // cannot overflow int.
        aViewHolder.mTime.setText(DateTimeUtil.getInterval(aPribeNexComment.getPublishedTime() * 1000L, SetUtils.isSetChLanguage(mContext)));
        // The avatar click reads the author id at click time from the comment captured for this
        // bind.
        mImageLoader.displayImage(aPribeNexComment.getAuthor().getAvatar(), aViewHolder.mIcon, options);
        aViewHolder.mIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent aIntent = new Intent(mContext, TagDetailAct.class);
                aIntent.putExtra("type", "type_user");
                aIntent.putExtra("userid", aPribeNexComment.getAuthor().getId());
                mContext.startActivity(aIntent);
            }
        });
    }

    /**
     * Stored as the row's tag; setUpView fills the fields once and each setViewData rewrites their
     * contents.
     */
    static class ViewHolder {
        TextView mNickName;
        TextView mTime;
        ImageView mIcon;
        TextView mContent;
        ImageView mCommandBtn;
        RelativeLayout mRelativeLayout;
    }

    /**
     * position is final so the listeners created here report the index this row was bound to; both
     * listeners are replaced on every bind.
     */
    protected View getView(final int position, View convertView) {
        ViewHolder aViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pribenex_command_list_item_layout, null);
            aViewHolder = (ViewHolder) setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }
        // An exception during binding clears the row so it does not keep data from its earlier
        // use.
        try {
            setViewData(aViewHolder, mDatas.get(position));
            aViewHolder.mCommandBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCallback.callback(position);
                }
            });
            aViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onClick(position);
                }
            });
        } catch (Exception e) {
            // Cancels any pending avatar load so it cannot land on the cleared row. It also drops
            // the avatar listener, which setViewData may have left over from the earlier use if it
            // failed before setting a new one.
            mImageLoader.cancelDisplayTask(aViewHolder.mIcon);
            aViewHolder.mIcon.setImageDrawable(null);
            aViewHolder.mIcon.setOnClickListener(null);
            aViewHolder.mContent.setText("");
            aViewHolder.mNickName.setText("");
            aViewHolder.mTime.setText("");
            aViewHolder.mCommandBtn.setOnClickListener(null);
            aViewHolder.mRelativeLayout.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * 当选择子节点的时候，调用该方法
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every comment row responds to clicks.
        return true;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // Returns 0 when childPosition is -1, 2 for the last child and 1 for any other; e.g. with
        // 5 comments, child 4 gives 2 and children 0 to 3 give 1. With an empty list the -1 test
        // comes first, so that case still gives 0.
        int childCount = getChildrenCount(groupPosition);
        if (childPosition == -1) {
            return 0;
        } else if (childPosition == childCount - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition,
                                      int childPosition, int alpha) {
        // Gives the pinned header copy the same count text as the group row; alpha is not used.
        TextView mTitleView = (TextView) header
                .findViewById(R.id.news_command_num);
        mTitleView.setText(getCommandStr());
    }

    private String getCommandStr() {
        // Builds "(" + count + ")", e.g. "12" becomes "(12)"; a null count appends the text
        // "null".
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        sb.append(mCommentNum);
        sb.append(")");

        return sb.toString();
    }

}
