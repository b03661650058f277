/*
 * Feeds a sticky-header comment list whose data is a list of comment lists; group 0 is labelled
 * hot comments and group 1 latest comments, and all groups are flattened into one position range.
 * getGroupId turns a flat position into a group index plus a 1-based offset, and getCount,
 * getItem, getHeaderId, getHeaderView and getView all rely on that mapping. For each row, getView
 * either hides a placeholder comment or renders it through setViewData, and may show a "see all"
 * footer on a group's last row. The public flags loadHotCommentsClick, showAllClick and
 * canLoadHotCommentsMore steer that footer and its tap. Row and footer taps go to the
 * ReplyCallbackGroup, or to mHotCommentsListener when more hot comments are to be loaded.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.DmComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexComment;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.DataLoadingListener;
import com.mb.library.ui.core.internal.ReplyCallbackGroup;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.pribenex.TextViewFixTouchtigs;
import com.draleren.expressnews.pribenex.main.TipsClickableSpan;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class GuideCommAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer {

	/**
	 * 热门评论的数据接口，只有当默认热门评论的时候，才能发送数据请求
	 * **/
	public DataLoadingListener mHotCommentsListener;
	/**
	 * 判断点击查看全部热门评论的时候是否发送数据请求，只有为true的时候，才能发送数据请求
	 * **/
	public boolean loadHotCommentsClick = false;

	/**
	 * 判断点击查看全部评论 是否点击还存在
	 * **/
	public boolean showAllClick = true;
	
	/**
	 * 查看全部热门评论，是否可以添加更多
	 * 如果可以添加，在原有的热门评论的list的后面，继续添加请求的数据
	 * **/
	public boolean canLoadHotCommentsMore = true;
	
	/**
	 * Only replaces the data reference and does not call notifyDataSetChanged; groups are read in
	 * list order, index 0 then 1.
	 */
	public void setDatas(List<List<PribeNexComment>> aList){
		mData = aList;
	}
	
	/**
	 * 动态设置评论的个数
	 */
	public void setCommentNum(int groupPosition,String num){
		// Any group other than 0 or 1 is ignored. The hot count is later parsed as an integer in
		// getView, so it should hold digits.
		if(groupPosition == 0){
			mHotCommNum = num;
		}else if(groupPosition == 1){
			mCommentNum = num;
		}
	}
	
	/**
	 * 得到相应位置的评论个数
	 */
	public String getCommentNum(int groupPosition){
		// Any group other than 0 or 1 gets an empty string.
		if(groupPosition == 0){
			return mHotCommNum;
		}else if(groupPosition == 1){
			return mCommentNum;
		}
		return "";
	}


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder aViewHolder;
        if (convertView == null) {
            // Inflated once per header view, then reused through the HeaderViewHolder kept in its
            // tag.
            convertView = mInflater.inflate(R.layout.detail_local_group_item_layout, null);
            aViewHolder = new HeaderViewHolder();
            aViewHolder.mCommMainView = (LinearLayout)convertView.findViewById(R.id.comm_main_view);
            aViewHolder.mHeaderRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.head_listhead);
            aViewHolder.mHeaderText = (TextView) convertView.findViewById(R.id.belvonor_command_text);
            aViewHolder.mHeaderTotal = (TextView) convertView.findViewById(R.id.news_command_num);
            aViewHolder.line_high = convertView.findViewById(R.id.line_high);

            convertView.setTag(aViewHolder);
        } 
        else{
            aViewHolder=(HeaderViewHolder)convertView.getTag();
        }
        try {
        	// The header's group comes from the same flat-position mapping that the rows use, so
        	// it matches the rows beneath it.
        	int groupId = getGroupId(position)[0];
        	System.out.println("header id is "+groupId);

        	aViewHolder.mHeaderTotal.setText(getCommandStr(groupId));
        	// mGroups has two labels, so a group id of 2 or more throws here; the catch below logs
        	// it and leaves the header partly bound.
        	aViewHolder.mHeaderText.setText(mGroups[groupId]);
        	
        	// This reads lists 0 and 1 directly, so data with fewer than two lists throws and is
        	// caught below. When both groups have comments, each header uses the main colour and
        	// the high line is hidden; otherwise the line is shown and the title becomes one
        	// generic "Comments" label.
        	if(mData.get(0).size() > 0 && mData.get(1).size() > 0){
        		aViewHolder.line_high.setVisibility(View.GONE);
        		aViewHolder.mHeaderTotal.setTextColor(mContext.getResources().getColor(R.color.dm_main));
        		aViewHolder.mHeaderText.setTextColor(mContext.getResources().getColor(R.color.dm_main));
        	}else{
        		aViewHolder.line_high.setVisibility(View.VISIBLE);
        		aViewHolder.mHeaderText.setText(SetUtils.isSetChLanguage(mContext) 
        				?"评论" :"Comments");
        	}
        	
        	//渲染headerVIew
        	if(isCommTitleShow){
        	 // When isCommTitleShow is false, the whole header block is hidden but the header view
        	 // is still returned.
        	 aViewHolder.mCommMainView.setVisibility(View.VISIBLE);
        	}else{
              aViewHolder.mCommMainView.setVisibility(View.GONE);
        	}
        	
        } catch (Exception e) {
            // A failed header bind is only printed, so the list still gets a view.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 初始化时决定是否显示评论项标题
     */
    private boolean isCommTitleShow = true;
    
    /**
     * Takes effect when the next header is bound; this method does not refresh the list.
     */
    public void setCommTitleState(boolean isTitleShow) {
    	isCommTitleShow = isTitleShow;
	}

	@Override
    public long getHeaderId(int position) {
		// With no data every row reports header 0, the same group getGroupId returns for null
		// data.
		if(mData== null)return 0;
        return getGroupId(position)[0];
    }

    /**
     * ret[0]=group id
     * ret[1]=1-based position within the group
     */
    private int[] getGroupId(int position) {
        // Walks the groups and subtracts each group's size until the remaining count fits. Example
        // with sizes [3,2]: position 3 gives tmpCnt 4, which exceeds 3, so tmpCnt becomes 1 and
        // the group 1; 1 fits into 2, so the result is {1,1}. Position 2 gives tmpCnt 3, which
        // fits into 3, so the result is {0,3}.
        int[] ret = new int[2];
        if(mData== null)return ret;
        int tmpCnt = 0;
        int groupCnt = 0;

        // Adding 1 makes the count 1-based, which is why callers index with ret[1]-1.
        tmpCnt = position + 1;
        for (List<PribeNexComment> aList : mData) {
            // A null group counts as empty, as in getCount, so it takes up no positions.
            int aLen = aList == null ? 0 : aList.size();
            if (tmpCnt > aLen) {
                tmpCnt -= aLen;
                groupCnt++;
            } else {
                break;
            }
        }
        // For a position past the total, groupCnt ends equal to the number of lists; later
        // indexing then throws and is caught by the caller.
        ret[0] = groupCnt;
        ret[1] = tmpCnt;
        return ret;
    }

    private final Context mContext;
    private String[] mGroups;
    private ReplyCallbackGroup mCallback;
    private List<List<PribeNexComment>> mData;
    /**
     * Compiled in setViewData for each message; every match begins at '@' and marks a mentioned
     * name to be made clickable.
     */
    String reg = "@[[^\\x00-\\xff]*\\w*]+"; // 匹配正则

    ImageLoader mImageLoader;
    DisplayImageOptions options;
    private LayoutInflater mInflater;
    
    private String mHotCommNum;
    private String mCommentNum;

    /**
     * The counts, data list and reply callback are kept by reference; the context is later cast to
     * Activity when building clickable name spans.
     */
    public GuideCommAdapter(String aHotCommNum, String aCommandNum, Context context, List<List<PribeNexComment>> aList, ReplyCallbackGroup aReplyCallback) {
        mContext = context;
        mInflater=LayoutInflater.from(context);
        // Label order matches group ids: index 0 is hot comments and index 1 is latest comments.
        if (SetUtils.isSetChLanguage(mContext)) {
            mGroups = new String[]{"热门评论", "最新评论"};
        }else {
            mGroups = new String[]{"Hot Comments", "Comments"};
		}

        mHotCommNum = aHotCommNum;
        mCommentNum = aCommandNum;
        
        mCallback = aReplyCallback;
        mData = aList;

        mImageLoader = ImageLoader.getInstance();
        // The default avatar is shown while loading, on failure and for an empty URI, and images
        // are cached in memory and on disc.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.comment_default_avatar)
                .showImageOnFail(R.drawable.comment_default_avatar)
                .showImageForEmptyUri(R.drawable.comment_default_avatar)
                .build();
    }

    /**
     * Prefixes a space to the count, e.g. "12" becomes " 12"; a group other than 0 or 1 gives "
     * 0".
     */
    private String getCommandStr(int groupPosition) {
    	String num = "0";
    	if(groupPosition==0) {
    		num = mHotCommNum;
    	} else if (groupPosition==1) {
    		num = mCommentNum;
    	}
    	
    	StringBuffer sb = new StringBuffer();
    	sb.append(" ");
    	sb.append(num);
		return  sb.toString();
	}

    @Override
    public int getCount() {
        // Sums all group sizes and counts a null group as 0, so a null data list gives no rows.
        int aCnt=0;
        if (mData !=null) {
            for (List<PribeNexComment> aList:mData) {
                aCnt+=aList==null?0:aList.size();
            }
        }
        return aCnt;    
    }

    @Override
    public Object getItem(int position) {
        int[] pos=getGroupId(position);
        try {
            // Converts the 1-based offset to a list index; an out-of-range position throws here,
            // is printed, and yields null.
            return mData.get(pos[0]).get(pos[1]-1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
       
    }

    @Override
    public long getItemId(int position) {
        // The flat position serves as the id, so ids are not stable when the data changes.
        return position;
    }

    private boolean isEmptyComment(PribeNexComment aCommand){
    	boolean isEmpty = false;
    	// A comment whose id is "-100" is treated as an empty row: its body is hidden and it may
    	// only carry the footer.
    	if(aCommand != null && "-100".equals(aCommand.getId())){
    		isEmpty = true;
    	}
    	return isEmpty;
    }
    
    /**
     * Footer style for the latest-comments group: side lines hidden, main colour, and a
     * right-pointing drawable.
     */
    private void seeAllComm(ViewHolder aViewHolder){
    	aViewHolder.left_line.setVisibility(View.GONE);
	    aViewHolder.right_line.setVisibility(View.GONE);
	    
    	aViewHolder.aFooterText.setTextColor(mContext.getResources().getColor(R.color.dm_main));
	    Drawable draw = mContext.getResources().getDrawable(R.drawable.compose_tab_triangle_r);
	    aViewHolder.aFooterText.setText(SetUtils.isSetChLanguage(mContext) 
				?"查看全部评论" :"All Comments");
	    aViewHolder.aFooterText.setCompoundDrawablesWithIntrinsicBounds(null, null, draw, null);
    }
    
    /**
     * Footer style for the hot group: side lines shown, gray text, and a down drawable. The
     * Chinese label is the same as in seeAllComm, while the English one differs.
     */
    private void seeAllHotComm(ViewHolder aViewHolder){
    	aViewHolder.left_line.setVisibility(View.VISIBLE);
	    aViewHolder.right_line.setVisibility(View.VISIBLE);
	    
    	aViewHolder.aFooterText.setTextColor(mContext.getResources().getColor(R.color.dm_gray158));
	    Drawable draw = mContext.getResources().getDrawable(R.drawable.see_all_down_g);
	    aViewHolder.aFooterText.setText(SetUtils.isSetChLanguage(mContext) 
				?"查看全部评论" :"All Hot Comments");
	    aViewHolder.aFooterText.setCompoundDrawablesWithIntrinsicBounds(null, null, draw, null);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder aViewHolder;
        if (convertView == null) {
            // Inflated once per row view, then recycled through the ViewHolder kept in its tag.
            convertView=mInflater.inflate(R.layout.news_command_list_item_layout,null);
            aViewHolder=(ViewHolder)setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder=(ViewHolder)convertView.getTag();
        }

        try {
            // Declared final so the click listeners below can capture the group and offset of this
            // bind.
            final int[] pos=getGroupId(position);
            System.out.println("pos: "+pos[0]+"  "+pos[1]);
            
            // Guards against the index pos[1]-1 going below 0 before the comment is read.
            if(pos[0]>-1 && pos[1]-1>-1){
            	PribeNexComment aComment = mData.get(pos[0]).get(pos[1]-1);

            	// The body, divider and footer are all hidden first, so a recycled row shows
            	// nothing left over from a real comment.
            	if(isEmptyComment(aComment)){
            		aViewHolder.mRelativeLayout.setVisibility(View.GONE);
            		aViewHolder.mItemBottomLine.setVisibility(View.GONE);
            		aViewHolder.aFooter_layout.setVisibility(View.GONE);
            		
            		// Only a placeholder on the last row of group 1 shows the footer, e.g. group 1
            		// of size 3 with the placeholder at offset 3; showAllClick then chooses
            		// between footer and divider.
            		if (pos[0] == 1 && (pos[1] == mData.get(pos[0]).size())) {
            			
        				if(showAllClick){
        					aViewHolder.aFooter_layout.setVisibility(View.VISIBLE);
        					aViewHolder.mItemBottomLine.setVisibility(View.GONE);
        				}else{
        					aViewHolder.aFooter_layout.setVisibility(View.GONE);
    					    aViewHolder.mItemBottomLine.setVisibility(View.VISIBLE);
        				}
            			
    					seeAllComm(aViewHolder);
        				
            			// This branch runs only for group 1, so a tap here reaches onGroupClick(3,
            			// 1).
            			aViewHolder.aFooter_layout.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                            	//让查看全部评论的item的点击 跳转到评论界面
                            	  if (pos[0]==0) {
                            		  if(loadHotCommentsClick){
                            			  if(mHotCommentsListener != null){
                            				  mHotCommentsListener.onLoadingData(pos[0]);
                            			  }
                            		  }else{
                            			  mCallback.onGroupClick(3, 0);
                            		  }
                            	  } else if (pos[0]==1) {
                            		  mCallback.onGroupClick(3, 1);
                            	  }
                            }
                        });
					}
            		
            	}else{
            		
            		// setViewData sets the body visible again, which undoes a placeholder's hiding
            		// on a recycled row.
            		aViewHolder.mItemBottomLine.setVisibility(View.VISIBLE);
            		//渲染item
	            	setViewData(aViewHolder,mData.get(pos[0]).get(pos[1]-1),pos[0]);
	            	//点击小评论
	            	aViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
	                    
	                    @Override
	                    public void onClick(View v) {
	                        // Passes the group id and the 0-based index of the tapped comment.
	                        mCallback.onGroupClick(pos[0], pos[1]-1);
	                    }
	                });
	            	
	            	//查看全部评论展示
					if((Integer.parseInt(mHotCommNum)>5 && pos[0]==0 && (pos[1]==mData.get(pos[0]).size())) 
							|| (pos[0]==1 && (pos[1]==mData.get(pos[0]).size()))){
						
						// Reached on the last row of the hot group when the hot count is over 5,
						// or on the last row of the latest group. Example: count "8" with 5 hot
						// comments, position 4 maps to {0,5}, so the footer applies. mHotCommNum
						// must parse as an integer, or parseInt throws into the catch below.
						aViewHolder.aFooter_layout.setVisibility(View.VISIBLE);
						aViewHolder.mItemBottomLine.setVisibility(View.GONE);
						
						// The group's own flag then overrides the default just set:
						// canLoadHotCommentsMore for hot, showAllClick for latest.
						if(pos[0]==0){
							//热门评论查看全部
							
							if(canLoadHotCommentsMore){
								aViewHolder.aFooter_layout.setVisibility(View.VISIBLE);
								aViewHolder.mItemBottomLine.setVisibility(View.GONE);
							}else{
								aViewHolder.aFooter_layout.setVisibility(View.GONE);
								aViewHolder.mItemBottomLine.setVisibility(View.VISIBLE);
							}
							
							// Applies the hot-group footer style whether or not the footer ends up
							// visible, so a recycled row does not keep the other style.
							seeAllHotComm(aViewHolder);
							
						}else if(pos[0]==1){
							if(showAllClick){
								aViewHolder.aFooter_layout.setVisibility(View.VISIBLE);
								aViewHolder.mItemBottomLine.setVisibility(View.GONE);
							}else{
								aViewHolder.aFooter_layout.setVisibility(View.GONE);
								aViewHolder.mItemBottomLine.setVisibility(View.VISIBLE);
							}
							
							seeAllComm(aViewHolder);
						}
						
					}else{
						// A row with no footer shows its divider.
						aViewHolder.aFooter_layout.setVisibility(View.GONE);
						aViewHolder.mItemBottomLine.setVisibility(View.VISIBLE);
					}
            	}
            	
        	 }
        } catch (Exception e) {
            // A failure in binding is only printed; the row is returned as it stands.
            e.printStackTrace();
        }
       
        return convertView;
    }
    

    /**
     * Caches the row's child views once per inflated row.
     */
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder=new ViewHolder();
        aViewHolder.mCommandBtn=(ImageView)aView.findViewById(R.id.command_btn);
        aViewHolder.mContent=(TextView)aView.findViewById(R.id.item_content);
        aViewHolder.mIcon=(ImageView)aView.findViewById(R.id.item_icon);
        aViewHolder.mNickName=(TextView)aView.findViewById(R.id.item_name);
        aViewHolder.mTime=(TextView)aView.findViewById(R.id.item_time);
        aViewHolder.mGoodState=(TextView)aView.findViewById(R.id.item_good_btn);
        // The like button is hidden once here and never shown again by this adapter.
        aViewHolder.mGoodState.setVisibility(View.GONE);
        aViewHolder.mRelativeLayout = (RelativeLayout)aView.findViewById(R.id.main_layout);
        aViewHolder.mItemBottomLine = aView.findViewById(R.id.item_bottom_line);
        aViewHolder.mItemBottomLine2 = aView.findViewById(R.id.item_bottom_line_2);
        aViewHolder.aFooter_layout = (LinearLayout)aView.findViewById(R.id.afooter_layout);
        aViewHolder.aFooterText = (TextView)aView.findViewById(R.id.afoottext);
        
        aViewHolder.left_line = aView.findViewById(R.id.left_line);
        aViewHolder.right_line = aView.findViewById(R.id.right_line);
        
        return aViewHolder;
    }

    protected void setViewData(Object holder, Object item,final int groupId) {
        ViewHolder aViewHolder = (ViewHolder) holder;
        PribeNexComment aCommand = (PribeNexComment) item;

        // Needed because getView hides this layout for placeholder rows, and the view may be
        // reused for a real comment.
        aViewHolder.mRelativeLayout.setVisibility(View.VISIBLE);
        String msg = aCommand.getMessage();
        try {
        	 if (!TextUtils.isEmpty(msg)) {
             	// The pattern is compiled again on each bind for every non-empty message.
             	Pattern pattern = Pattern.compile(reg);
         		Matcher matcher = pattern.matcher(msg);
         		SpannableStringBuilder markNameInMsg = new SpannableStringBuilder(msg);
         		while (matcher.find()) {
         			// 解析@xx人名，解析后变为蓝色字体，并添加点击事件
         			String group = matcher.group();
         			// A match can run past the name into full-width punctuation. Example: in
         			// "@Tom，hi" the match is the whole string, and cutting at "，" leaves "@Tom".
         			if (group.indexOf("：") >= 0) {
         				group = group.substring(0, group.indexOf("："));
         			}
         			if (group.indexOf("，") >= 0) {
         				group = group.substring(0, group.indexOf("，"));
         			}
         			// The context must be an Activity; otherwise the cast throws, the catch below
         			// logs it, and the content text is not updated on this bind.
         			TipsClickableSpan charSequence = new TipsClickableSpan(
         					(Activity) mContext,
         					group.replace("@", ""), "name", mContext.getResources().getColor(R.color.color_message_name));
         			// The span starts at the match and covers only the trimmed name, e.g. 0 to 4
         			// for "@Tom", while the name passed on has no '@'.
         			markNameInMsg
         					.setSpan(
         							charSequence,
         							matcher.start(),
         							matcher.start()
         							+ group.length(),
         							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         		}
         		
         		SpannableStringBuilder builder = new SpannableStringBuilder();
         		
         		// A reply gets the prefix "回复" (reply), a coloured "@", and the replied-to
         		// author's name as a clickable span, followed by ":" and the message.
         		DmComment replyComment = aCommand.getReplyComment();
         		if (replyComment != null) {
         			String replyName = replyComment.getAuthor().getName();
         			
         			SpannableStringBuilder builderAt = new SpannableStringBuilder("@");
         			ForegroundColorSpan at = new ForegroundColorSpan(
         										mContext.getResources().getColor(R.color.color_message_name));
         			builderAt.setSpan(at, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         			
         			SpannableStringBuilder builderName = new SpannableStringBuilder(replyName);
         			TipsClickableSpan charSequence = new TipsClickableSpan(
                     					(Activity) mContext, replyName, "name", mContext.getResources().getColor(R.color.color_message_name));
         			builderName.setSpan(charSequence, 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         			
         			builder.append("回复");
         			builder.append(builderAt);
         			builder.append(builderName);
         			builder.append(":").append(markNameInMsg);
         			aViewHolder.mContent.setText(builder);
         		} else {
         			aViewHolder.mContent.setText(markNameInMsg);
         		}
         		
                // A movement method lets the TextView pass taps to the clickable name spans.
                aViewHolder.mContent.setMovementMethod(TextViewFixTouchtigs.LocalLinkMovementMethod.getInstance());
             } else {
            	 // Clears the text so a recycled row does not show the previous message.
            	 aViewHolder.mContent.setText("");
             }
		} catch (Exception e) {
			e.printStackTrace();
		}
       
        aViewHolder.mNickName.setText(aCommand.getAuthor().getName());
        String source = "";
        
        String sourceAndTime = source;
        // The published time is multiplied by 1000L, so the product is computed as a long before
        // DateTimeUtil.getInterval formats it in the chosen language.
        sourceAndTime  += DateTimeUtil.getInterval(
                aCommand.getPublishedTime()*1000L, SetUtils.isSetChLanguage(mContext));
        
        aViewHolder.mTime.setText(sourceAndTime);
        
        //查看全部评论点击事件
        aViewHolder.aFooter_layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	
            	  // Re-set on every bind, so the footer acts for this row's group. For group 0,
            	  // loadHotCommentsClick chooses between asking mHotCommentsListener to load and
            	  // calling onGroupClick(3, 0).
            	  if (groupId==0) {
            		  if(loadHotCommentsClick){
            			  if(mHotCommentsListener != null){
            				  mHotCommentsListener.onLoadingData(groupId);
            			  }
            		  }else{
            			  mCallback.onGroupClick(3, 0);
            		  }
            	  } else if (groupId==1) {
            		  mCallback.onGroupClick(3, 1);
            	  }
            }
        });
        
        // The avatar URL goes through the shared loader, which shows the default avatar while
        // loading, on failure or for an empty URI.
        mImageLoader.displayImage(aCommand.getAuthor().getAvatar(), aViewHolder.mIcon, options);
    }

    @Override
    public Object[] getSections() {
        // The SectionIndexer methods are stubs: there are no sections, and every lookup returns 0.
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
     * Child views of one comment row, including the footer and its side lines, filled by
     * setUpView.
     */
    static class ViewHolder{
        ImageView mCommandBtn;//评论按钮
        TextView mContent;//评论内容
        ImageView mIcon;//头像
        TextView mNickName;//用户名
        TextView mTime;//时间
        TextView mGoodState;
        RelativeLayout mRelativeLayout;
        View mItemBottomLine;
        View mItemBottomLine2;
        LinearLayout aFooter_layout;//查看全部评论
        TextView aFooterText;
        View left_line;//查看全部热门评论时显示的线条
        View right_line;
    }
    
    /**
     * Child views of one group header, filled in getHeaderView.
     */
    class HeaderViewHolder{
        LinearLayout mCommMainView;//评论头文件
        RelativeLayout mHeaderRelativeLayout;//《热门评论、最新评论》标题条
        TextView mHeaderText;//左边标题
        TextView mHeaderTotal;//右边评论数
        View line_high;//没有热门评论时不同显示
    }
}
