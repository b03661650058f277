/*
 * Renders a flat list of comment rows for a sticky-header list and picks each row's layout from
 * the node's type: 1 is a group's top comment, 3 is a replied-to or related comment, 2, 4, 5 and 6
 * are footer-style rows, and any other type gets an empty View. Rows are grouped under sticky
 * headers by each node's pid, and the header titles and counts come from maps filled by
 * setGroupTitle and setCommentNum. Both comment binders build one Spannable from an optional reply
 * prefix, clickable @mentions and matching site links swapped for a short clickable label, then
 * lay out up to four thumbnails that open CommentImagePreviewAct. Taps go to the
 * CommentNodeClickListener, the hot-comments footer goes to the DataLoadingListener and long
 * presses go to the FloatBarListener. getCommentNode shows the row order these types come in: a
 * type 1 row, then type 3 rows, then a type 4 row when more related comments exist.
 */
package com.draleren.expressnews.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentView;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.CommentNodeClickListener;
import com.mb.library.ui.core.internal.DataLoadingListener;
import com.mb.library.ui.core.internal.FloatBarListener;
import com.mb.library.ui.core.internal.TextViewFixTouchInLinkMovementMethod;
import com.mb.library.ui.widget.TextToolbarMenu;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.pribenex.main.TipsClickableSpan;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Serves three contracts at once: BaseAdapter for the rows, StickyListHeadersAdapter for the
 * pinned group headers, and SectionIndexer, whose methods here report no sections.
 */
public class DealCommentAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Has to be an Activity: every mention and reply span casts it to Activity, and the thumbnail
     * clicks start activities from it.
     */
    private final Context mContext;
    /**
     * Held by reference, not copied, so the caller's later edits show up on the next bind. Click
     * listeners look up mData.get(position) when the tap happens, not when the row was bound.
     */
    private ArrayList<CommentNode> mData;
    /**
     * May be null; every click handler checks it before reporting.
     */
    CommentNodeClickListener mNodeClickListener;
    private LayoutInflater mInflater;
    ImageLoader mImageLoader;
    /**
     * Image options for avatars; the comment thumbnails use bgOptions instead.
     */
    DisplayImageOptions options;
	DisplayImageOptions bgOptions;
    /**
     * Only decides whether a group header shows its mTopDiv divider.
     */
    private boolean isDetail = false;
    /**
     * When false, getHeaderId returns -1 for every row, so all rows share one header that is an
     * empty View.
     */
    private boolean showStickyHeader = true;
    /**
     * Passed as the "type" extra to CommentImagePreviewAct when a thumbnail is tapped.
     */
    private String mType;
    /**
     * Keyed by header id, the node pid that getHeaderId returns, not by list position.
     */
    private HashMap<Integer, String> titleMap = new HashMap<Integer, String>();
    /**
     * Uses the same header-id keys as titleMap; values are shown as-is after a leading space.
     */
    private HashMap<Integer, String> groupTotalMap = new HashMap<Integer, String>();
	public DataLoadingListener mHotCommentsListener;
	public boolean loadHotCommentsClick = false;
	/**
	 * When false, the like button of comment rows is set GONE.
	 */
	boolean mGoodEnable = true;
	/**
	 * Captured once in the constructor and used to size multi-image thumbnails, so a later change
	 * of screen width is not picked up.
	 */
	int mScreenWidth = 0;
	/**
	 * Pixels per dp, used to turn the dp sizes in the layout math into pixels.
	 */
	float mDensity = 1.0f;
    /**
     * Only checked for null by the long-press handlers: null turns long-press handling off.
     */
    TextToolbarMenu txToolbarMenu;
    /**
     * Gets showFloatBar when a comment text with a non-empty message is long-pressed; may stay
     * null.
     */
    private FloatBarListener mFloatBarListener;
    /**
     * Mention pattern: "@" followed by one or more characters from a class of non-ASCII
     * characters, word characters, '*' and '['. It has no stop at full-width punctuation, so
     * matches are cut at "：" or "，" in the loop below.
     */
    // The same class written so that java.util.regex takes it (the ICU form "[[[^\\x00-\\xff]*\\w*]+" is an unclosed class here).
    String reg = "@[\\[*\\w[^\\x00-\\xff]]+";
    /**
     * Matches http or https links whose host contains ".belvonor."; group 1 is the host prefix and
     * group 3 the path and query. Each match in a comment is replaced on screen by clickUrlTips.
     */
    private String dmRegex = "https?://([\\dA-Za-z\\.\\-]+)(\\.dealmoon\\.)([\\??=&\\dA-Za-z\\.\\-/]+)";
    /**
     * Six-character label that stands in for each matched link in the displayed text; clicks on it
     * still open the full link.
     */
    private String clickUrlTips = "网页链接"+">"+">";


    /**
     * Keeps the node list by reference, reads display metrics once, builds the two image option
     * sets and creates a default TextToolbarMenu.
     */
    public DealCommentAdapter(Context context, String type, ArrayList<CommentNode> aData
            , CommentNodeClickListener nClickListener) {
        super();
		mContext = context;
        mType = type;
		mInflater = LayoutInflater.from(context);
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mDensity = dm.density;

        mData = aData;
        mNodeClickListener = nClickListener;

        // Shared Universal Image Loader instance; it has to be set up with init before any
        // displayImage call made while binding.
        mImageLoader = ImageLoader.getInstance();
        // One placeholder serves loading, failure and empty URI, so a null avatar URL shows the
        // default avatar.
        options = new DisplayImageOptions.Builder()
    	.cacheInMemory(true)
    	.resetViewBeforeLoading(false)
    	.cacheOnDisc(true)
    	.showImageOnLoading(R.drawable.comment_default_avatar)
		.showImageOnFail(R.drawable.comment_default_avatar)
        .showImageForEmptyUri(R.drawable.comment_default_avatar)
    	.build();
		// Same caching as the avatar options but with the deal placeholder, for the comment
		// thumbnails.
		bgOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.resetViewBeforeLoading(false)
				.cacheOnDisc(true)
				.showImageOnLoading(R.drawable.deal_placeholder)
				.showImageOnFail(R.drawable.deal_placeholder)
				.showImageForEmptyUri(R.drawable.deal_placeholder)
				.build();

        // A default menu so long-press works from the start; setTextToolbarMenu can replace it,
        // and passing null turns long-press off.
        txToolbarMenu = new TextToolbarMenu(mContext);
    }

    /**
     * groupId has to equal the pid that getHeaderId returns, and only ids 0 and 1 get a header
     * layout that shows the title.
     */
    public void setGroupTitle(int groupId, String title) {
        if (titleMap == null) {
            titleMap = new HashMap<Integer, String>();
        }
        titleMap.put(groupId, title);
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * Read when a header is bound; headers already on screen change only after they are rebound.
     */
    public void setIsDetail(boolean b) {
        isDetail = b;
    }

    /**
     * Takes effect through getHeaderId on the next layout pass.
     */
    public void setShowStickyHeader(boolean b) {
        showStickyHeader = b;
    }

    /**
     * Only swaps the reference; nothing here calls notifyDataSetChanged, so the list keeps the old
     * rows until the caller does.
     */
    public void setAdapterData(ArrayList<CommentNode> nodes) {
        mData = nodes;
    }
    /**
     * Read in both comment binders on each bind.
     */
    public void setGoodEnable(boolean enable) {
    	this.mGoodEnable = enable;
    }

    /**
     * Despite the parameter name, the key is the header id. Example: setCommentNum(1, "25") makes
     * header 1 show " 25".
     */
    public void setCommentNum(int groupPosition, String totalNum) {
        if (groupTotalMap == null) {
            groupTotalMap = new HashMap<Integer, String>();
        }
        groupTotalMap.put(groupPosition, totalNum);
    }

    /**
     * Returns "" for an unknown key, while getCommandStr falls back to "0" for the same case.
     */
    public String getCommentNum(int groupPosition) {
        if (groupTotalMap != null && groupTotalMap.containsKey(groupPosition)) {
            return groupTotalMap.get(groupPosition);
        }
        return "";
    }

    /**
     * Its onLoadingData(0) is what the type 2 footer triggers.
     */
    public void setDataLoadingListener(DataLoadingListener dataLoadingListener) {
        this.mHotCommentsListener = dataLoadingListener;
    }

    public void setCommentNodeClickListener(CommentNodeClickListener nodeClickListener) {
        this.mNodeClickListener = nodeClickListener;
    }

    /**
     * Passing null disables long-press on comment text in both binders.
     */
    public void setTextToolbarMenu(TextToolbarMenu toolbarMenu) {
        this.txToolbarMenu = toolbarMenu;
    }

    /**
     * Without one, a long press is still consumed but nothing is shown.
     */
    public void setFloatBarListener(FloatBarListener floatBarListener) {
        this.mFloatBarListener = floatBarListener;
    }

    /**
     * The header id, cast to int, picks the layout: 0 and 1 share the group header layout, and
     * every other id, -1 included, gets an empty View.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        int type = (int) getHeaderId(position);
        switch (type) {
            case 0:
            case 1: {
                HeaderViewHolder holder;
                // The holder is built once per inflated view and found again through the view tag
                // when the view is recycled.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.detail_local_group_item_layout, null);
                    holder = new HeaderViewHolder();
                    holder.mHeaderRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.head_listhead);
                    holder.mHeaderText = (TextView)convertView.findViewById(R.id.belvonor_command_text);
                    holder.mHeaderTotal = (TextView)convertView.findViewById(R.id.news_command_num);
                    holder.mTopLine = convertView.findViewById(R.id.top_line);
                    holder.mTopDiv = convertView.findViewById(R.id.line_high);

                    convertView.setTag(holder);
                } else {
                    holder = (HeaderViewHolder)convertView.getTag();
                }
                // A failure here is only logged, which leaves the header partly bound.
                try {
                    // Count text comes from groupTotalMap with a leading space, or " 0" when no
                    // count was set.
                    holder.mHeaderTotal.setText(getCommandStr(type));
                    String typeName = "";
                    if (titleMap != null && titleMap.containsKey(type)) {
                        typeName = titleMap.get(type);
                    }
                    holder.mHeaderText.setText(typeName);
                    // The top line is always hidden; only the divider depends on isDetail.
                    holder.mTopLine.setVisibility(View.GONE);
                    if (isDetail) {
                        holder.mTopDiv.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTopDiv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // A recycled convertView is returned as it is, without any binding.
            default:
                if (convertView == null) {
                    convertView = new View(mContext);
                }
                break;
        }
        return convertView;
    }

    /**
     * Rows with the same pid share one sticky header; -1 comes back when there is no list or
     * sticky headers are off.
     */
    @Override
    public long getHeaderId(int position) {
        long groupId = -1;
        if (mData != null && showStickyHeader) {
            CommentNode node = mData.get(position);
            groupId = node.getPid();
        }
        return groupId;
    }

    /**
     * Android requires getItemViewType to stay within 0 to 7 here, so node types must be below 8;
     * types 0 and 7 are accepted but render as an empty View.
     */
    public int getViewTypeCount() {
        return 8;
    }

    /**
     * A null node counts as type 0 and so gets an empty View.
     */
    public int getItemViewType(int position) {
        int itemType = 0;
        CommentNode node = mData.get(position);
        if (node != null) {
            itemType = node.getType();
        }
        return itemType;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * An out-of-range position is logged and gives null instead of throwing.
     */
    @Override
    public Object getItem(int position) {
    	CommentNode comment = null;
        try {
        	comment = mData.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return comment;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when rows above it are added or removed.
        return position;
    }

    /**
     * Returns the index of the first row at or after minPosi whose parent group id equals
     * cmtGroup.id. Example: rows [g1 type 1, g1 type 3, g2 type 1] give 1 for (1, g1) and -1 for
     * (2, g1). The result is -1 when cmtGroup is null, the list is null, or the id is empty.
     */
    public int findItemPosition(int minPosi, CommentGroup cmtGroup) {
        if (cmtGroup == null || mData == null)  {
            return -1;
        }
        Iterator<CommentNode> iterator = mData.iterator();
        int i = 0;
        while (iterator.hasNext()) {//遍历
            CommentNode aNode = iterator.next();
            if (aNode != null) {
                CommentGroup group = aNode.getParent();
                // Null nodes and null parents are skipped but still advance i, so the result is an
                // index into mData.
                if (group != null && i >= minPosi && !TextUtils.isEmpty(cmtGroup.id) && cmtGroup.id.equals(group.id)) {
                    return i;
                }
            }
            i++;
        }
        return -1;
    }

    /**
     * Dispatches on the node type. The final position is captured by the click listeners, which
     * are set again on every bind because a recycled row still holds the previous row's listeners.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // ListView only hands back a convertView made for the same view type, which is why each
        // case can cast the tag to its own holder class.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.comment_item, null);
                        // setUpView returns Object, so this cast and the one inside setViewData
                        // must match the holder it builds.
                        viewHolder = (ViewHolder)setUpView(convertView);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder)convertView.getTag();
                    }
                    // Any exception while binding is logged, and the row keeps whatever it showed
                    // from an earlier bind past the failing step.
                    try {
                        // The row, the image strip and the comment text all report the same item
                        // click for this position.
                        viewHolder.mLayoutOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mNodeClickListener != null) {
                                    mNodeClickListener.onCommentNodeItemClicked(position, mData.get(position));
                                }
                            }
                        });

                        viewHolder.groupItemImages.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mNodeClickListener != null) {
                                    mNodeClickListener.onCommentNodeItemClicked(position, mData.get(position));
                                }
                            }
                        });

                        // Likes go to a separate callback with the node that is at this position
                        // when the tap happens.
                        viewHolder.mGoodState.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mNodeClickListener != null) {
                                    mNodeClickListener.onCommentNodeLikeClicked(position, mData.get(position));
                                }
                            }
                        });

                        setViewData(position, viewHolder, mData.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            // Type 2 is the group footer whose tap asks the DataLoadingListener for more hot
            // comments.
            case 2: {
                GroupMoreViewHolder aGroupMoreViewHolder = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.comment_item_footer, null);
                    aGroupMoreViewHolder = setUpGroupMoreView(convertView);
                    convertView.setTag(aGroupMoreViewHolder);
                } else {
                    aGroupMoreViewHolder = (GroupMoreViewHolder)convertView.getTag();
                }
                try {
                    setGroupMoreViewData(aGroupMoreViewHolder, mData.get(position).getParent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Type 3 renders a replied-to or related comment taken from the node's child, with the
            // same click wiring as type 1.
            case 3:
                {
                    RelatedViewHolder aRelatedViewHolder = null;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.comment_related_item, null);
                        aRelatedViewHolder = setUpRelatedView(convertView);
                        convertView.setTag(aRelatedViewHolder);
                    } else {
                        aRelatedViewHolder = (RelatedViewHolder)convertView.getTag();
                    }
                    try {
                        aRelatedViewHolder.mLayoutOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mNodeClickListener != null) {
                                    mNodeClickListener.onCommentNodeItemClicked(position, mData.get(position));
                                }
                            }
                        });

                        aRelatedViewHolder.groupItemImages.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mNodeClickListener != null) {
                                    mNodeClickListener.onCommentNodeItemClicked(position, mData.get(position));
                                }
                            }
                        });

                        aRelatedViewHolder.mGoodState.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mNodeClickListener != null) {
                                    mNodeClickListener.onCommentNodeLikeClicked(position, mData.get(position));
                                }
                            }
                        });

                        setRelatedViewData(position, aRelatedViewHolder, mData.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            // Type 4 is the row that expands or collapses a group's related comments.
            case 4: {
                RelatedMoreViewHolder aRelatedMoreViewHolder = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.comment_related_item_footer, null);
                    aRelatedMoreViewHolder = setUpRelatedMoreView(convertView);
                    convertView.setTag(aRelatedMoreViewHolder);
                } else {
                    aRelatedMoreViewHolder = (RelatedMoreViewHolder)convertView.getTag();
                }
                try {
                    setRelatedMoreViewData(position, aRelatedMoreViewHolder, mData.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Type 5 is the related-comments row used in detail views; it always reports an item
            // click.
            case 5: {
                DetailRelatedAllViewHolder aRelatedAllViewHolder = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.comment_related_item_all, null);
                    aRelatedAllViewHolder = setUpDetailRelatedAllView(convertView);
                    convertView.setTag(aRelatedAllViewHolder);
                } else {
                    aRelatedAllViewHolder = (DetailRelatedAllViewHolder)convertView.getTag();
                }
                try {
                    setDetailRelatedAllViewData(position, aRelatedAllViewHolder, mData.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Type 6 only gets a click listener; its footer text stays as the layout sets it.
            case 6:
                {
                    DetailGroupAllViewHolder aDetailGroupAllViewHolder = null;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.comment_item_footer_indetail, null);
                        aDetailGroupAllViewHolder = new DetailGroupAllViewHolder();
                        aDetailGroupAllViewHolder.mLayout = (LinearLayout)convertView.findViewById(R.id.afooter_layout);
                        aDetailGroupAllViewHolder.mFooterText = (TextView)convertView.findViewById(R.id.afoottext);
                        convertView.setTag(aDetailGroupAllViewHolder);
                    } else {
                        aDetailGroupAllViewHolder = (DetailGroupAllViewHolder)convertView.getTag();
                    }

                    try {
                        aDetailGroupAllViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mNodeClickListener != null) {
                                    mNodeClickListener.onCommentNodeItemClicked(position, mData.get(position));
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            // Unknown types, 0 among them, get a bare View with nothing bound.
            default:
                if (convertView == null) {
                    convertView = new View(mContext);
                }
                break;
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
     * The type 1 layout wraps its avatar in an AvatarWidget, so mIcon is the widget's inner view,
     * unlike the plain ImageView that setUpRelatedView reads under the same id.
     */
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mCommandBtn = (ImageView) aView.findViewById(R.id.command_btn);
        aViewHolder.mContent = (TextView) aView.findViewById(R.id.item_content);
        aViewHolder.mIcon = ((com.mb.library.ui.widget.user.view.AvatarWidget) aView.findViewById(R.id.item_icon)).getAvatarView();
        aViewHolder.mNickName = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mGoodState = (TextView) aView.findViewById(R.id.item_good_btn);
        aViewHolder.mRelativeLayout = (RelativeLayout) aView.findViewById(R.id.main_layout);
        aViewHolder.mLayoutOne = (LinearLayout) aView.findViewById(R.id.main_layout_1);
        aViewHolder.mItemBottomLine = aView.findViewById(R.id.item_bottom_line);
        aViewHolder.mItemBottomLine2 = aView.findViewById(R.id.item_bottom_line_2);

		aViewHolder.groupItemImages = (LinearLayout) aView.findViewById(R.id.group_item_images);
		// Four slots, matching the length of mCommentImages and the four-way split in the
		// multi-image layout.
		aViewHolder.mCommentImages[0] = (ImageView) aView.findViewById(R.id.image_0);
		aViewHolder.mCommentImages[1] = (ImageView) aView.findViewById(R.id.image_1);
		aViewHolder.mCommentImages[2] = (ImageView) aView.findViewById(R.id.image_2);
		aViewHolder.mCommentImages[3] = (ImageView) aView.findViewById(R.id.image_3);
		return aViewHolder;
    }


    /**
     * Finds the type 2 footer views; only the footer layout and its text are used when binding.
     */
    private GroupMoreViewHolder setUpGroupMoreView(View aView) {
        GroupMoreViewHolder gHolder = new GroupMoreViewHolder();
        gHolder.mFooterLayout = (LinearLayout) aView.findViewById(R.id.afooter_layout);
        gHolder.mLeftLine = aView.findViewById(R.id.left_line);
        gHolder.mRightLine = aView.findViewById(R.id.right_line);
        gHolder.mFooterInfoLayout = (RelativeLayout) aView.findViewById(R.id.footer_info_layout);
        gHolder.mFooterTextView = (TextView) aView.findViewById(R.id.afoottext);

        return gHolder;
    }

    /**
     * Finds the type 3 views, including the main-comment tag that only this row type has.
     */
    private RelatedViewHolder setUpRelatedView(View aView) {
        RelatedViewHolder aViewHolder = new RelatedViewHolder();
        aViewHolder.mCommandBtn = (ImageView) aView.findViewById(R.id.command_btn);
        aViewHolder.mContent = (TextView) aView.findViewById(R.id.item_content);
        aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.item_icon);
        aViewHolder.mNickName = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mMainTag = (TextView) aView.findViewById(R.id.item_is_main_comment);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mGoodState = (TextView) aView.findViewById(R.id.item_good_btn);
        aViewHolder.mRelativeLayout = (RelativeLayout) aView.findViewById(R.id.main_layout);
        aViewHolder.mLayoutOne = (LinearLayout) aView.findViewById(R.id.main_layout_1);
        aViewHolder.mItemBottomLine = aView.findViewById(R.id.item_bottom_line);
        aViewHolder.aFooter_layout = (LinearLayout) aView.findViewById(R.id.afooter_layout);
        aViewHolder.aFooterText = (TextView) aView.findViewById(R.id.afoottext);
        aViewHolder.left_line = aView.findViewById(R.id.left_line);
        aViewHolder.right_line = aView.findViewById(R.id.right_line);
        aViewHolder.groupItemImages = (LinearLayout) aView.findViewById(R.id.group_item_images);
        aViewHolder.mCommentImages[0] = (ImageView) aView.findViewById(R.id.image_0);
        aViewHolder.mCommentImages[1] = (ImageView) aView.findViewById(R.id.image_1);
        aViewHolder.mCommentImages[2] = (ImageView) aView.findViewById(R.id.image_2);
        aViewHolder.mCommentImages[3] = (ImageView) aView.findViewById(R.id.image_3);

        return aViewHolder;
    }

    /**
     * Type 4 and type 5 rows share the same view ids but keep separate holder classes.
     */
    private RelatedMoreViewHolder setUpRelatedMoreView(View aView) {
        RelatedMoreViewHolder rmHolder = new RelatedMoreViewHolder();
        rmHolder.mLayout = (RelativeLayout) aView.findViewById(R.id.main_layout);
        rmHolder.mLayoutOne = (LinearLayout) aView.findViewById(R.id.main_layout_1);
        rmHolder.mItemContent = (TextView) aView.findViewById(R.id.item_content);
        rmHolder.mBottomLine = aView.findViewById(R.id.item_bottom_line);
        return rmHolder;
    }

    private DetailRelatedAllViewHolder setUpDetailRelatedAllView(View aView) {
        DetailRelatedAllViewHolder rmHolder = new DetailRelatedAllViewHolder();
        rmHolder.mLayout = (RelativeLayout) aView.findViewById(R.id.main_layout);
        rmHolder.mLayoutOne = (LinearLayout) aView.findViewById(R.id.main_layout_1);
        rmHolder.mItemContent = (TextView) aView.findViewById(R.id.item_content);
        rmHolder.mBottomLine = aView.findViewById(R.id.item_bottom_line);
        return rmHolder;
    }

    /**
     * Binds a type 1 row from the group's top comment. Throws if the group or its top comment is
     * null, and getView's catch then leaves the recycled view holding old data.
     */
    protected void setViewData(final int position, Object viewHolder, CommentNode node) {
        // Cast from Object to match setUpView's return type.
        ViewHolder aViewHolder = (ViewHolder)viewHolder;
        CommentGroup aCommentGroup = node.getParent();
        aViewHolder.mRelativeLayout.setVisibility(View.VISIBLE);
        // A type 1 row shows the group's topComment, not the node's child, which getCommentNode
        // leaves null for these rows.
        final CommentView aComment = aCommentGroup.topComment;
        final String msg = aComment.msg;

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        //拼装回复
		if (aCommentGroup.inreplyComment != null) {
			String replyUserNameStr = aCommentGroup.inreplyComment.author.name;
			if (!TextUtils.isEmpty(replyUserNameStr)) {
				final String s;
                if (SetUtils.isSetChLanguage(mContext)) {
                    s = "回复";
                } else {
                    s = "Reply";
                }
				SpannableStringBuilder replyWordBuilder = new SpannableStringBuilder(s);
				replyWordBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333333)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				SpannableStringBuilder builder = new SpannableStringBuilder(replyUserNameStr);
				// The span gets the bare name and the name colour; its cast to Activity fails for
				// any other context.
				TipsClickableSpan clickableSpan = new TipsClickableSpan((Activity) mContext, replyUserNameStr, "name", mContext.getResources().getColor(R.color.color_message_name));
				builder.setSpan(clickableSpan, 0, replyUserNameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(replyWordBuilder).append(" ").append(builder).append("：");
			}
		}

        // The reply prefix built above reaches the screen only through this branch, because only
        // here is ssb set on the view.
        if (!TextUtils.isEmpty(msg)) {
            // The pattern is compiled again on every bind of every row.
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(msg);
            SpannableStringBuilder builder = new SpannableStringBuilder(msg);

            // Mention spans are placed on the message alone, before it is appended after the reply
            // prefix, so offsets are relative to msg. Each span starts at the match position.
            // Example: for "@ann：hi @bob", the first match is cut to "@ann", span [0,4); the next
            // match starts at 8.
            while (matcher.find()) {
                String group = matcher.group();
                // The colon is cut first, then the comma. Example: "@ann，hi" matches in full,
                // since both the comma and "hi" are in the class, and is cut to "@ann", so the
                // span covers [0,4) and names "ann".
                if (group.indexOf("：") >= 0) {
                    group = group.substring(0, group.indexOf("："));
                }
                if (group.indexOf("，") >= 0) {
                    group = group.substring(0, group.indexOf("，"));
                }
                // replace removes every '@', so only the bare name is handed to the span.
                builder.setSpan(new TipsClickableSpan((Activity) mContext, group.replace("@",""), "name", mContext.getResources().getColor(R.color.color_message_name)), matcher.start(), matcher.start() + group.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            final ArrayList<String> urlArrays = new ArrayList<>();
            //加入评论中的 BelvoNor 正文 链接匹配
            ssb.append(builder);
            Pattern dmPattern = Pattern.compile(dmRegex);
            // The matcher runs over the whole text, prefix included, so a link inside the reply
            // name would be replaced too.
            Matcher dmMatcher = dmPattern.matcher(ssb);
            // All links are collected before any edit, because replacing text in ssb while this
            // matcher walks it would change the text under the matcher.
            while (dmMatcher.find()) {
                urlArrays.add(dmMatcher.group());
            }
            for (int i = 0, size = urlArrays.size(); i < size; i++) {
                final String clickUrl = urlArrays.get(i);
                // Positions are looked up again on the live text because each swap changes its
                // length. Example: a 40-character link becomes the 6-character label, moving later
                // text 34 places left. With two identical links, the first pass replaces the first
                // one, so the second pass finds the second.
                int index = ssb.toString().indexOf(clickUrl);
                ssb.replace(index, index + clickUrl.length(), clickUrlTips);
                // Searching from index finds the label that was just inserted, at index itself.
                int indexUrlTips = ssb.toString().indexOf(clickUrlTips, index);
                // A tap first lets ForwardUtils.parserUrlToJump route the link inside the app, and
                // only when that returns false opens it with forward2InsideWeb.
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            boolean isJump = ForwardUtils.parserUrlToJump(mContext, clickUrl);
                            if (isJump) {
                                return;
                            }
                            ForwardUtils.forward2InsideWeb("", clickUrl, mContext);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);    //去掉下划线
                    }
                }, indexUrlTips, indexUrlTips + clickUrlTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Colours the label like a name, since the click span above draws it without an
                // underline.
                ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_message_name)), indexUrlTips, indexUrlTips + clickUrlTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            aViewHolder.mContent.setText(ssb);
            // ClickableSpans only get taps when the TextView has LinkMovementMethod; the touch
            // listener from the library is added on top of it.
            aViewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
            aViewHolder.mContent.setOnTouchListener(new TextViewFixTouchInLinkMovementMethod());

        } else {
            // Only the text is cleared; the movement method and touch listener from an earlier
            // bind stay on the view.
            aViewHolder.mContent.setText("");
        }
        // Returning true consumes the press, so the click listener below does not also fire. This
        // happens whenever the menu exists and msg is non-empty, even with no FloatBarListener
        // set.
        aViewHolder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (txToolbarMenu != null && !TextUtils.isEmpty(msg)) {
                    if (mFloatBarListener != null) {
                        mFloatBarListener.showFloatBar(position, v);
                    }
                    return true;
                }
                return false;
            }
        });

        // A plain tap on the text reports the same item click as a tap on the row.
        aViewHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNodeClickListener != null) {
                    mNodeClickListener.onCommentNodeItemClicked(position, mData.get(position));
                }
            }
        });

        if (aComment.author != null) {
            aViewHolder.mNickName.setText(aComment.author.name);
        } else {
            aViewHolder.mNickName.setText("");
        }

        // Builds source, two spaces, then a relative time. Example: source "web" and time "120"
        // give "web  " followed by getInterval(120000, ...), because the time is read as seconds
        // and multiplied by 1000. A non-numeric time throws, and the like button, avatar and
        // images of the recycled row are left as they were.
        String source = "";
        if (!TextUtils.isEmpty(aComment.source)) {
            source = aComment.source + "  ";
        }
        String sourceAndTime = source;
        if (!TextUtils.isEmpty(aComment.time)) {
            sourceAndTime += DateTimeUtil.getInterval(Long.parseLong(aComment.time) * 1000, SetUtils.isSetChLanguage(mContext));
        }
        aViewHolder.mTime.setText(sourceAndTime);

        // The selected state drives the button's liked look, and the count is shown as plain text.
        if (aComment.getIsLike()) {
            aViewHolder.mGoodState.setSelected(true);
        } else {
            aViewHolder.mGoodState.setSelected(false);
        }
        aViewHolder.mGoodState.setText("" + aComment.likeNum);
        System.out.println("getIsLike is true? " + aComment.getIsLike());
        if (mGoodEnable) {
            aViewHolder.mGoodState.setVisibility(View.VISIBLE);
        } else {
            aViewHolder.mGoodState.setVisibility(View.GONE);
        }

        // With no author the default avatar is shown.
        mImageLoader.displayImage(aComment.author != null ? ImageUrlUtils.getSmallImgUrl(aComment.author.avatar, "50") : null
                , aViewHolder.mIcon, options);

		if (aComment.images != null && aComment.images.size() > 0) {
			aViewHolder.groupItemImages.setVisibility(View.VISIBLE);
			// All four slots are hidden first so a recycled row drops thumbnails left from another
			// comment.
			for (int i = 0; i < aViewHolder.mCommentImages.length; i++) {
				aViewHolder.mCommentImages[i].setVisibility(View.GONE);
			}
			// A single image gets a fixed 120dp square; at density 2.0 that is 240 by 240 pixels.
			if (aComment.images.size() == 1) {
				aViewHolder.mCommentImages[0].setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) aViewHolder.mCommentImages[0].getLayoutParams();
				lp.width = (int) (120 * mDensity);
				lp.height = (int) (120 * mDensity);
				aViewHolder.mCommentImages[0].setLayoutParams(lp);

                // The listener sets the bitmap itself and picks FIT_START for images taller than
                // wide, so the top stays in view; other images, and a null bitmap, use FIT_CENTER.
                mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(aComment.images.get(0), "300"), aViewHolder.mCommentImages[0], bgOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ImageView.ScaleType aScaleType = ImageView.ScaleType.FIT_CENTER;
                        if (loadedImage != null && loadedImage.getHeight() > loadedImage.getWidth()) {
                            aScaleType = ImageView.ScaleType.FIT_START;
                        }
                        ((ImageView)view).setScaleType(aScaleType);
                        ((ImageView)view).setImageBitmap(loadedImage);
                    }
                });

				// The preview starts at image 0 of the comment's full image list, with editing
				// switched off.
				aViewHolder.mCommentImages[0].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, CommentImagePreviewAct.class);
                        intent.putExtra("type", mType);
                        intent.putExtra("canEdit", false);
						if (aComment.images != null) {
                            intent.putStringArrayListExtra("datas", aComment.images);
                            intent.putExtra("position", 0);
						}
						mContext.startActivity(intent);
					}
				});
			} else if (aComment.images.size() > 1) {
				// INVISIBLE keeps each slot's space, so two or three images still get quarter
				// widths instead of stretching.
				aViewHolder.mCommentImages[0].setVisibility(View.INVISIBLE);
				aViewHolder.mCommentImages[1].setVisibility(View.INVISIBLE);
				aViewHolder.mCommentImages[2].setVisibility(View.INVISIBLE);
				aViewHolder.mCommentImages[3].setVisibility(View.INVISIBLE);
				// Slot 0 may still carry FIT_START from a single-image bind of this recycled view,
				// so it is reset here.
				aViewHolder.mCommentImages[0].setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Four equal squares fill the width left after the 66.6dp margin, minus three 6dp
				// gaps. Example: width 1080px at density 3.0 gives 1080 - 199 = 881, then (881 -
				// 54) / 4 = 206.75, so each square is 206px.
				int width = mScreenWidth - (int) (66.6 * mDensity);
				//可用宽度减去图片间 3 个 6dp 的空隙后四等分
				int averageWidth = (int) ((width - 6 * mDensity * 3) / 4f);
				// Only the first four images get a slot; a comment with more still passes its
				// whole list to the preview.
				for (int i = 0; i < aViewHolder.mCommentImages.length; i++) {
					if (i >= aComment.images.size())
						continue;
					aViewHolder.mCommentImages[i].setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) aViewHolder.mCommentImages[i].getLayoutParams();
					lp.width = averageWidth;
					lp.height = averageWidth;
					if (i == 0) { //最左边的 margin 为0
						lp.leftMargin = 0;
					} else if (i > 0) {
						lp.leftMargin = (int) (6 * mDensity);
					}
					aViewHolder.mCommentImages[i].setLayoutParams(lp);
                    mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(aComment.images.get(i), "300"), aViewHolder.mCommentImages[i], bgOptions);

                    // A final copy of i, so each listener opens the preview at its own image.
                    final int imgPosition = i;
					aViewHolder.mCommentImages[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, CommentImagePreviewAct.class);
                            intent.putExtra("type", mType);
                            intent.putExtra("canEdit", false);
							if (aComment.images != null) {
                                intent.putStringArrayListExtra("datas", aComment.images);
                                intent.putExtra("position", imgPosition);
							}
							mContext.startActivity(intent);
						}
					});
				}
			}
		} else {
			aViewHolder.groupItemImages.setVisibility(View.GONE);
		}

        // The divider is hidden when related rows follow this comment, or when the next row is the
        // type 2 footer. It is shown on the last row and in every other case.
        if (aCommentGroup.relatedTotal > 0) {
            aViewHolder.mItemBottomLine.setVisibility(View.GONE);
        } else {
            int nextPosition = position + 1;
            if (nextPosition < mData.size()) {
                CommentNode nNode = mData.get(nextPosition);
                if (nNode != null && nNode.getType() == 2) {
                    aViewHolder.mItemBottomLine.setVisibility(View.GONE);
                } else {
                    aViewHolder.mItemBottomLine.setVisibility(View.VISIBLE);
                }
            } else {
                aViewHolder.mItemBottomLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The label is fixed text, and a tap calls onLoadingData(0) on the hot-comments listener when
     * one is set.
     */
    private void setGroupMoreViewData(GroupMoreViewHolder aViewHolder, CommentGroup mCommentGroup) {
		try {
			aViewHolder.mFooterTextView.setText("查看全部热评");
			aViewHolder.mFooterLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mHotCommentsListener != null) {
						mHotCommentsListener.onLoadingData(0);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Binds a type 3 row from the node's child comment. It needs a non-null child, and
     * mirrors setViewData for the message, link and image handling.
     */
    private void setRelatedViewData(final int position, final RelatedViewHolder aViewHolder, final CommentNode aNode) {
		// Type 3 rows need a non-null child; getCommentNode fills it with either the group's
		// inreplyComment or a related comment.
		final CommentView aComment = aNode.getChild();
        final String msg = aComment.msg;

        SpannableStringBuilder ssb = new SpannableStringBuilder();
		//拼装回复
		if (aComment.replyComment != null) {
			String replyUserNameStr = aComment.replyComment.author.name;
			if (!TextUtils.isEmpty(replyUserNameStr)) {
				final String s;
                if (SetUtils.isSetChLanguage(mContext)) {
                    s = "回复";
                } else {
                    s = "Reply";
                }
				SpannableStringBuilder replyWordBuilder = new SpannableStringBuilder(s);
				replyWordBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333333)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				SpannableStringBuilder builder = new SpannableStringBuilder(replyUserNameStr);
				TipsClickableSpan clickableSpan = new TipsClickableSpan((Activity) mContext, replyUserNameStr, "name", mContext.getResources().getColor(R.color.color_message_name));
				builder.setSpan(clickableSpan, 0, replyUserNameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(replyWordBuilder).append(" ").append(builder).append("：");
			}
		}

        // Mention spans, link labels and long-press follow the same steps and offsets as in
        // setViewData.
        if (!TextUtils.isEmpty(msg)) {
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(msg);
            SpannableStringBuilder builder = new SpannableStringBuilder(msg);

            while (matcher.find()) {
                String group = matcher.group();
                if (group.indexOf("：") >= 0) {
                    group = group.substring(0, group.indexOf("："));
                }
                if (group.indexOf("，") >= 0) {
                    group = group.substring(0, group.indexOf("，"));
                }
                builder.setSpan(new TipsClickableSpan((Activity) mContext, group.replace("@", ""), "name", mContext.getResources().getColor(R.color.color_message_name)), matcher.start(), matcher.start() + group.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            final ArrayList<String> urlArrays = new ArrayList<>();
            //加入评论中的 BelvoNor 正文 链接匹配
            ssb.append(builder);
            Pattern dmPattern = Pattern.compile(dmRegex);
            Matcher dmMatcher = dmPattern.matcher(ssb);
            while (dmMatcher.find()) {
                urlArrays.add(dmMatcher.group());
            }
            for (int i = 0, size = urlArrays.size(); i < size; i++) {
                final String clickUrl = urlArrays.get(i);
                int index = ssb.toString().indexOf(clickUrl);
                ssb.replace(index, index + clickUrl.length(), clickUrlTips);
                int indexUrlTips = ssb.toString().indexOf(clickUrlTips, index);
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            boolean isJump = ForwardUtils.parserUrlToJump(mContext, clickUrl);
                            if (isJump) {
                                return;
                            }
                            ForwardUtils.forward2InsideWeb("", clickUrl, mContext);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);    //去掉下划线
                    }
                }, indexUrlTips, indexUrlTips + clickUrlTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_message_name)), indexUrlTips, indexUrlTips + clickUrlTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            aViewHolder.mContent.setText(ssb);
            aViewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
            aViewHolder.mContent.setOnTouchListener(new TextViewFixTouchInLinkMovementMethod());
        } else {
            aViewHolder.mContent.setText("");
        }
        aViewHolder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (txToolbarMenu != null && !TextUtils.isEmpty(msg)) {
                    if (mFloatBarListener != null) {
                        mFloatBarListener.showFloatBar(position, v);
                    }
                    return true;
                }
                return false;
            }
        });

        aViewHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNodeClickListener != null) {
                    mNodeClickListener.onCommentNodeItemClicked(position, mData.get(position));
                }
            }
        });

        if (aComment.author != null) {
            aViewHolder.mNickName.setText(aComment.author.name);
        } else {
            aViewHolder.mNickName.setText("");
        }

        // The main tag is for a comment whose rootId equals its own id. It is shown only when the
        // group is past page 1 or has related comments loaded; otherwise it is INVISIBLE and keeps
        // its space.
        if (!TextUtils.isEmpty(aComment.rootId) && aComment.rootId.equals(aComment.id)) {
            boolean showMainTag = false;
            try {
                if (aNode.getParent().currentPageNum > 1) {
                    showMainTag = true;
                }
                if (aNode.getParent().related != null && aNode.getParent().related.size() > 0) {
                    showMainTag = true;
                }
                if (showMainTag) {
                    aViewHolder.mMainTag.setVisibility(View.VISIBLE);
                } else {
                    aViewHolder.mMainTag.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            aViewHolder.mMainTag.setVisibility(View.INVISIBLE);
        }

		String source = "";
		if (!TextUtils.isEmpty(aComment.source)) {
			source = aComment.source+"  ";
		}
		String sourceAndTime = source;
		if (!TextUtils.isEmpty(aComment.time)) {
			sourceAndTime += DateTimeUtil.getInterval(Long.parseLong(aComment.time) * 1000, SetUtils.isSetChLanguage(mContext));
		}
		aViewHolder.mTime.setText(sourceAndTime);

        if (aComment.getIsLike()) {
            aViewHolder.mGoodState.setSelected(true);
        } else {
            aViewHolder.mGoodState.setSelected(false);
        }

        aViewHolder.mGoodState.setText("" + aComment.likeNum);

        if (mGoodEnable) {
            aViewHolder.mGoodState.setVisibility(View.VISIBLE);
        } else {
            aViewHolder.mGoodState.setVisibility(View.GONE);
        }

        mImageLoader.displayImage(aComment.author != null ? ImageUrlUtils.getSmallImgUrl(aComment.author.avatar, "50") : null
                , aViewHolder.mIcon, options);

		if (aComment.images != null && aComment.images.size() > 0) {
			aViewHolder.groupItemImages.setVisibility(View.VISIBLE);
			for (int i = 0; i < aViewHolder.mCommentImages.length; i++) {
				aViewHolder.mCommentImages[i].setVisibility(View.GONE);
			}
			if (aComment.images.size() == 1) {
				aViewHolder.mCommentImages[0].setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) aViewHolder.mCommentImages[0].getLayoutParams();
				lp.width = (int) (120 * mDensity);
				lp.height = (int) (120 * mDensity);
				aViewHolder.mCommentImages[0].setLayoutParams(lp);

                mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(aComment.images.get(0), "300"), aViewHolder.mCommentImages[0], bgOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ImageView.ScaleType aScaleType = ImageView.ScaleType.FIT_CENTER;
                        if (loadedImage != null && loadedImage.getHeight() > loadedImage.getWidth()) {
                            aScaleType = ImageView.ScaleType.FIT_START;
                        }
                        ((ImageView)view).setScaleType(aScaleType);
                        ((ImageView)view).setImageBitmap(loadedImage);
                    }
                });

				aViewHolder.mCommentImages[0].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, CommentImagePreviewAct.class);
                        intent.putExtra("type", mType);
                        intent.putExtra("canEdit", false);
						if (aComment.images != null) {
                            intent.putStringArrayListExtra("datas", aComment.images);
                            intent.putExtra("position", 0);
						}
						mContext.startActivity(intent);
					}
				});
			} else if (aComment.images.size() > 1) {
				aViewHolder.mCommentImages[0].setVisibility(View.INVISIBLE);
				aViewHolder.mCommentImages[1].setVisibility(View.INVISIBLE);
				aViewHolder.mCommentImages[2].setVisibility(View.INVISIBLE);
				aViewHolder.mCommentImages[3].setVisibility(View.INVISIBLE);
				aViewHolder.mCommentImages[0].setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Same four-way split as setViewData but with a 12dp larger margin. Example:
				// 1080px at density 3.0 gives 1080 - 235 = 845, then (845 - 54) / 4 = 197.75, so
				// each square is 197px.
				int width = mScreenWidth - (int) (78.6 * mDensity);
				//可用宽度减去图片间 3 个 6dp 的空隙后四等分
				int averageWidth = (int) ((width - 6 * mDensity * 3) / 4f);
				for (int i = 0; i < aViewHolder.mCommentImages.length; i++) {
					if (i >= aComment.images.size())
						continue;
					aViewHolder.mCommentImages[i].setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) aViewHolder.mCommentImages[i].getLayoutParams();
					lp.width = averageWidth;
					lp.height = averageWidth;
					if (i == 0) { //最左边的 margin 为0
						lp.leftMargin = 0;
					} else if (i > 0) {
						lp.leftMargin = (int) (6 * mDensity);
					}
					aViewHolder.mCommentImages[i].setLayoutParams(lp);
                    mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(aComment.images.get(i), "300"), aViewHolder.mCommentImages[i], bgOptions);

                    final int imgPosition = i;
					aViewHolder.mCommentImages[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, CommentImagePreviewAct.class);
                            intent.putExtra("type", mType);
                            intent.putExtra("canEdit", false);
							if (aComment.images != null) {
                                intent.putStringArrayListExtra("datas", aComment.images);
                                intent.putExtra("position", imgPosition);
							}
							mContext.startActivity(intent);
						}
					});
				}
			}
		} else {
			aViewHolder.groupItemImages.setVisibility(View.GONE);
		}

    }

    /**
     * Decides between a count label, "load more" and "collapse", and sends the tap to the matching
     * callback. Everything is inside one try, so a null group only stops the binding.
     */
    private void setRelatedMoreViewData(final int position, final RelatedMoreViewHolder aViewHolder, final CommentNode node) {
		try {
            final CommentGroup mCommentGroup = node.getParent();
		// On page 1 the label is the related total, for example 12 gives "12条相关评论". The compound
		// drawable is not touched in this branch.
		if (mCommentGroup.currentPageNum == 1) { //在首页，相关评论的数目一直是 总条数
			aViewHolder.mItemContent.setText(mCommentGroup.relatedTotal+"条相关评论");
		} else if (mCommentGroup.currentPageNum > 1) {  //不在首页，相关评论数目根据 与总数 比较，总数大于评论数目为 查看更多，否则为 收起

            // Load more stays true unless the loaded related list already covers the total.
            // Example: total 12 with 10 loaded shows the down arrow and "查看更多"; total 12 with 12
            // loaded shows the up arrow and "收起". A page number of 0 or below leaves the text as
            // it was.
            boolean showLoadMore = true;
            if (mCommentGroup.related != null && mCommentGroup.relatedTotal > 0 && mCommentGroup.currentPageNum > 1) {
                if (mCommentGroup.relatedTotal > mCommentGroup.related.size()) {
                    showLoadMore = true;
                } else {
                    showLoadMore = false;
                }
            }
            if (showLoadMore) {
                Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_comment_arraw_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                aViewHolder.mItemContent.setCompoundDrawablePadding((int) (6 * mDensity));
                aViewHolder.mItemContent.setCompoundDrawables(null, null, drawable, null);
                aViewHolder.mItemContent.setText("查看更多");
            } else {
                Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_comment_arraw_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                aViewHolder.mItemContent.setCompoundDrawablePadding((int) (6 * mDensity));
                aViewHolder.mItemContent.setCompoundDrawables(null, null, drawable, null);
                aViewHolder.mItemContent.setText("收起");
            }
        }

        // The tap repeats the same test: true reports an item click to load more, false reports a
        // shrink click. Because the test needs a page above 1, a tap on page 1 always reports an
        // item click.
        aViewHolder.mLayoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isClicked = true;
                if (mCommentGroup.related != null && mCommentGroup.relatedTotal > 0 && mCommentGroup.currentPageNum > 1) {
                    if (mCommentGroup.relatedTotal > mCommentGroup.related.size()) {
                        isClicked = true;
                    } else {
                        isClicked = false;
                    }
                }
                if (mNodeClickListener != null) {
                    if (isClicked) {
                        mNodeClickListener.onCommentNodeItemClicked(position, node);
                    } else {
                        mNodeClickListener.onCommentNodeShrinkClicked(position, node);
                    }
                }
            }
        });

		    // The divider is made INVISIBLE, keeping its height, when the next row is the type 2
		    // footer.
		    int nextPosition = position + 1;
        if (nextPosition < mData.size()) {
            CommentNode nNode = mData.get(nextPosition);
            if (nNode != null && nNode.getType() == 2) {
                aViewHolder.mBottomLine.setVisibility(View.INVISIBLE);
            } else {
                aViewHolder.mBottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            aViewHolder.mBottomLine.setVisibility(View.VISIBLE);
        }

		// A group with no replied-to comment and no related comments gets a transparent row with
		// only 4dp vertical padding. Otherwise the row gets the dm_bg background and 6dp side
		// padding.
		if (node.getParent().inreplyComment == null &&
				(node.getParent().related == null || node.getParent().related.size() <= 0)) {
			aViewHolder.mLayoutOne.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			aViewHolder.mItemContent.setPadding(0, (int)(4 * mDensity), 0, (int)(4 * mDensity));
		} else {
            aViewHolder.mLayoutOne.setBackgroundColor(mContext.getResources().getColor(R.color.dm_bg));
            aViewHolder.mItemContent.setPadding((int)(6 * mDensity), (int)(4 * mDensity), (int)(6 * mDensity), (int)(4 * mDensity));
        }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Same label scheme as setRelatedMoreViewData but always with a right arrow, and the tap
	 * always reports an item click.
	 */
	private void setDetailRelatedAllViewData(final int position, final DetailRelatedAllViewHolder aViewHolder, final CommentNode node) {
		try {
			final CommentGroup mCommentGroup = node.getParent();
			// Page 1 shows the related total, a page above 1 shows "查看更多", and a page of 0 or
			// below leaves the text as it was.
			if (mCommentGroup.currentPageNum == 1) { //在首页，相关评论的数目一直是 总条数
				Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_comment_arraw_right);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				aViewHolder.mItemContent.setCompoundDrawablePadding((int)(6 * mDensity));
				aViewHolder.mItemContent.setCompoundDrawables(null, null, drawable, null);
                aViewHolder.mItemContent.setText(mCommentGroup.relatedTotal + "条相关评论");
			} else if (mCommentGroup.currentPageNum > 1) {  //不在首页，显示 查看更多
				Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_comment_arraw_right);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				aViewHolder.mItemContent.setCompoundDrawablePadding((int)(6 * mDensity));
				aViewHolder.mItemContent.setCompoundDrawables(null, null, drawable, null);
				aViewHolder.mItemContent.setText("查看更多");
			}

			aViewHolder.mLayoutOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mNodeClickListener != null) {
						mNodeClickListener.onCommentNodeItemClicked(position, node);
					}
				}
			});

			// Same divider rule as the type 4 row: INVISIBLE before a type 2 footer, visible
			// otherwise.
			int nextPosition = position + 1;
			if (nextPosition < mData.size()) {
				CommentNode nNode = mData.get(nextPosition);
				if (nNode != null && nNode.getType() == 2) {
					aViewHolder.mBottomLine.setVisibility(View.INVISIBLE);
				} else {
					aViewHolder.mBottomLine.setVisibility(View.VISIBLE);
				}
			} else {
				aViewHolder.mBottomLine.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holder for type 1 rows, built by setUpView and read back in setViewData through the
	 * Object-typed handoff.
	 */
	static class ViewHolder {
        ImageView mCommandBtn;
        TextView mNickName;
        ImageView mIcon;
        TextView mContent;
        TextView mTime;
        TextView mGoodState;
		RelativeLayout mRelativeLayout;
		LinearLayout mLayoutOne;
		View mItemBottomLine;
        View mItemBottomLine2;

		LinearLayout groupItemImages;
		/**
		 * Length 4 matches the image_0 to image_3 ids and the four-way width split.
		 */
		ImageView[] mCommentImages = new ImageView[4];
    }

    static class GroupMoreViewHolder {
        LinearLayout mFooterLayout;
        TextView mFooterTextView;
        View mLeftLine;
        View mRightLine;
		RelativeLayout mFooterInfoLayout;
    }

    /**
     * Holder for type 3 rows; the footer fields are found in setUpRelatedView but not used when
     * binding.
     */
    static class RelatedViewHolder {
		ImageView mCommandBtn;
		TextView mNickName;
		ImageView mIcon;
		TextView mContent;
		TextView mMainTag;
		TextView mTime;
		TextView mGoodState;
		View mItemBottomLine;
		RelativeLayout mRelativeLayout;
		LinearLayout mLayoutOne;

		LinearLayout aFooter_layout;
		TextView aFooterText;
		View left_line;
		View right_line;

		LinearLayout groupItemImages;
		ImageView[] mCommentImages = new ImageView[4];
	}

    static class RelatedMoreViewHolder {
        RelativeLayout mLayout;
		LinearLayout mLayoutOne;
        TextView mItemContent;
		View mBottomLine;
    }


	static class DetailRelatedAllViewHolder {
		RelativeLayout mLayout;
		LinearLayout mLayoutOne;
		TextView mItemContent;
		View mBottomLine;
	}

	static class DetailGroupAllViewHolder {
		LinearLayout mLayout;
		TextView mFooterText;
	}

    /**
     * Holder for the group header layout used for header ids 0 and 1.
     */
    class HeaderViewHolder {
        RelativeLayout mHeaderRelativeLayout;
        TextView mHeaderText;
        TextView mHeaderTotal;
        View mTopLine;
        View mTopDiv;
    }

    /**
     * Returns the stored count with a leading space, or " 0" when none is set. Example: a stored
     * "25" gives " 25".
     */
    private String getCommandStr(int groupPosition) {
        String num = "0";
        if (groupTotalMap != null && groupTotalMap.containsKey(groupPosition)) {
            num = groupTotalMap.get(groupPosition);
        }
        StringBuffer sb = new StringBuffer();
        sb.append(" ");
        sb.append(num);
        return sb.toString();
    }

    /**
     * Flattens groups into rows that all carry groupSection as pid, so each group lands under the
     * header for that section. Example: a page 1 group with a replied-to comment, relatedTotal 5
     * and 3 related comments loaded gives six rows: type 1, type 3, three type 3, then type 4.
     * Null groups add no rows.
     */
    private ArrayList<CommentNode> getCommentNode(int groupSection, ArrayList<CommentGroup> cmtList) {
        ArrayList<CommentNode> list = new ArrayList<CommentNode>();
        if (cmtList != null) {
            Iterator<CommentGroup> iterator = cmtList.iterator();
            while (iterator.hasNext()) {
                CommentGroup cmtGroup = iterator.next();
                if (cmtGroup != null) {
                    // The top row keeps a null child because setViewData reads the group's
                    // topComment instead.
                    CommentNode node = new CommentNode();
                    node.setPid(groupSection);
                    node.setParent(cmtGroup);
                    node.setChild(null);
                    node.setType(1);
                    list.add(node);

                    //如果是第一页，则有 “回复”
                    if (cmtGroup.currentPageNum == 1 && cmtGroup.inreplyComment != null) {
                        // The replied-to comment becomes the child of a type 3 row, which
                        // setRelatedViewData renders.
                        CommentNode childNode = new CommentNode();
                        childNode.setPid(groupSection);
                        childNode.setParent(cmtGroup);
                        childNode.setChild(cmtGroup.inreplyComment);
                        childNode.setType(3);
                        list.add(childNode);
                    }

                    // Related rows come only when the total is positive, each one a type 3 row
                    // holding that comment.
                    if (cmtGroup.relatedTotal > 0) {
                        if (cmtGroup.related != null) {
                            Iterator<CommentView> riterator = cmtGroup.related.iterator();
                            while (riterator.hasNext()) {
                                CommentView cmt = riterator.next();
                                CommentNode child = new CommentNode();
                                child.setPid(groupSection);
                                child.setParent(cmtGroup);
                                child.setChild(cmt);
                                child.setType(3);
                                list.add(child);
                            }
                            // A type 4 row is added when the total is more than the loaded count;
                            // with 5 total and 5 loaded none is added.
                            if (cmtGroup.relatedTotal > cmtGroup.related.size()) {
                                CommentNode node2 = new CommentNode();
                                node2.setPid(groupSection);
                                node2.setParent(cmtGroup);
                                node2.setChild(null);
                                node2.setType(4);
                                list.add(node2);
                            }
                        } else {
                            // With a positive total but no related list loaded, only the type 4
                            // row is added.
                            CommentNode node2 = new CommentNode();
                            node2.setPid(groupSection);
                            node2.setParent(cmtGroup);
                            node2.setChild(null);
                            node2.setType(4);
                            list.add(node2);
                        }
                    }
                }
            }
        }
        return list;
    }

}
