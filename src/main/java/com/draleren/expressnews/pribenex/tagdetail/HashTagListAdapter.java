/*
 * Shows a list of topic cards. Each card has the keyword, the post, view and share counts, and a
 * mosaic of one large image on the left and two smaller images on the right, taken from the
 * topic's posts. getView inflates a row or reuses one; setUpView sizes the three images from the
 * screen width once per inflated row; setViewData fills the texts, picks up to three images and
 * wires the clicks. Tapping an image opens that post's detail screen, and tapping the title opens
 * TagDetailAct for the keyword.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexForClick;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.Topic;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseAdapter;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

public class HashTagListAdapter extends BaseAdapter<Topic> {
	private float mDensity=1;
	private int childWidth;
	/**
	 * The screen width is read when the adapter is created, so all rows share one childWidth.
	 */
	private int screenWidth = App.screenWidth;
	public HashTagListAdapter(Context context, int textViewResourceId, List<Topic> datas) {
		super(context, textViewResourceId);
		this.mDensity= App.density;
		// The width minus 25dp is split into three, using integer division. For example, 1080px at
		// density 3 gives (1080 - 75) / 3 = 335px, so the left image is 670px square and each
		// right image is 335px wide by 335 - 7 = 328px tall.
		childWidth = (int) (screenWidth - (25 * mDensity)) / 3;
		mDatas = datas;
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mTitleLayout = (RelativeLayout) aView.findViewById(R.id.title_layout);
		viewHolder.mTextCategoryTag = (TextView) aView.findViewById(R.id.category_tag);
		viewHolder.mTextPostNum = (TextView) aView.findViewById(R.id.post_num);
		viewHolder.mTextViewedNum = (TextView) aView.findViewById(R.id.viewed_num);
		viewHolder.mTextSharedNum = (TextView) aView.findViewById(R.id.shared_num);
		viewHolder.mImageAll = (ImageView) aView.findViewById(R.id.imgv_right_all);

		viewHolder.mHashActivityLeft = (ImageView) aView.findViewById(R.id.hot_activity_left);
		viewHolder.mHashActivityRight1 = (ImageView) aView.findViewById(R.id.hot_activity_right1);
		viewHolder.mHashActivityRight2 = (ImageView) aView.findViewById(R.id.hot_activity_right2);
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.mHashActivityLeft.getLayoutParams(); 
		// Sizes are changed only when the inflated layout already has layout params; otherwise
		// that image keeps its layout size.
		if (lp != null) {
			lp.width = childWidth * 2;
			lp.height = childWidth * 2;
			viewHolder.mHashActivityLeft.setLayoutParams(lp);
		}
		
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) viewHolder.mHashActivityRight1.getLayoutParams(); 
		if (lp1 != null) {
			lp1.width = childWidth;
			lp1.height = childWidth - (int)(mDensity * 2.5);
			viewHolder.mHashActivityRight1.setLayoutParams(lp1);
		}
		
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) viewHolder.mHashActivityRight2.getLayoutParams(); 
		if (lp2 != null) {
			lp2.width = childWidth;
			lp2.height = childWidth - (int)(mDensity * 2.5);
			viewHolder.mHashActivityRight2.setLayoutParams(lp2);
		}
		return viewHolder;
	}

	@Override
	protected void setViewData(Object holder, Object data) {
		final ViewHolder aViewHolder = (ViewHolder) holder;
		final Topic aTopic = (Topic) data;
		if (aTopic != null) {
			boolean isCh = SetUtils.isSetChLanguage(mContext);
			aViewHolder.mTextCategoryTag.setText(aTopic.getKeyword());
			// The count is joined to its label with no space, for example "12Posts" in English,
			// and the language is checked again on each bind.
			aViewHolder.mTextPostNum.setText(aTopic.getPostNum() + (isCh ? "晒货" : "Posts"));
			aViewHolder.mTextViewedNum.setText(aTopic.getViewNum() + (isCh ? "看过" : "Viewed"));
			aViewHolder.mTextSharedNum.setText(aTopic.getShareNum() + (isCh ? "分享" : "Shared"));
			
			List<PribeNexForClick> aList = new ArrayList<PribeNexForClick>();
			int listsz = 0;
			// first image of each of the first three posts
			for (PribeNex aPribeNex : aTopic.getPosts()) {
				if (listsz >= 3) {
					break;
				}
		
				PribeNexForClick aPribeNexForClick = new PribeNexForClick();
				if (aPribeNex.getImages() != null && aPribeNex.getImages().size() > 0) {
					aPribeNexForClick.setImageUrl(aPribeNex.getImages().get(0).getUrl());
				}
				aPribeNexForClick.setPribeNex(aPribeNex);
				aList.add(aPribeNexForClick);
				listsz ++;
			}
			
			// fill the remaining slots with further images of the posts
			if (3 - listsz > 0) {
				for (PribeNex aPribeNex : aTopic.getPosts()) {
					if (listsz >= 3) {
						break;
					}
					
					if (aPribeNex.getImages() != null && aPribeNex.getImages().size() > 0){
						int itemImages = aPribeNex.getImages().size();
						// The loop runs over all of a post's images but adds one only while a slot
						// is still free.
						for (int i=1; i<itemImages; i++) {
							if (listsz < 3) {
								PribeNexForClick aPribeNexForClick = new PribeNexForClick();
								aPribeNexForClick.setImageUrl(aPribeNex.getImages().get(i).getUrl());
								aPribeNexForClick.setPribeNex(aPribeNex);
								aList.add(aPribeNexForClick);
								listsz ++;
							}
						}
					}
				}
			}
			
			// The branch is chosen by how many entries were found. Each slot without an entry
			// shows a placeholder drawable and has its click listener removed, so a recycled row
			// cannot open the post it showed before.
			if (listsz > 2) {
				mImageLoader.displayImage(aList.get(0).getImageUrl(), aViewHolder.mHashActivityLeft, options);
				mImageLoader.displayImage(aList.get(1).getImageUrl(), aViewHolder.mHashActivityRight1, options);
				mImageLoader.displayImage(aList.get(2).getImageUrl(), aViewHolder.mHashActivityRight2, options);
				
				this.mLeftClick(aViewHolder.mHashActivityLeft, aList.get(0).getPribeNex());
				this.mRight1Click(aViewHolder.mHashActivityRight1, aList.get(1).getPribeNex());
				this.mRight2Click(aViewHolder.mHashActivityRight2, aList.get(2).getPribeNex());
			} else if (listsz > 1){
				mImageLoader.displayImage(aList.get(0).getImageUrl(), aViewHolder.mHashActivityLeft, options);
				mImageLoader.displayImage(aList.get(1).getImageUrl(), aViewHolder.mHashActivityRight1, options);
				mImageLoader.displayImage("drawable://2130837798", aViewHolder.mHashActivityRight2, options);
				
				this.mLeftClick(aViewHolder.mHashActivityLeft, aList.get(0).getPribeNex());
				this.mRight1Click(aViewHolder.mHashActivityRight1, aList.get(1).getPribeNex());
				aViewHolder.mHashActivityRight2.setOnClickListener(null);
			} else if (listsz > 0) {
				mImageLoader.displayImage(aList.get(0).getImageUrl(), aViewHolder.mHashActivityLeft, options);
				mImageLoader.displayImage("drawable://2130837798", aViewHolder.mHashActivityRight1, options);
				mImageLoader.displayImage("drawable://2130837798", aViewHolder.mHashActivityRight2, options);
				
				this.mLeftClick(aViewHolder.mHashActivityLeft, aList.get(0).getPribeNex());
				aViewHolder.mHashActivityRight1.setOnClickListener(null);
				aViewHolder.mHashActivityRight2.setOnClickListener(null);
			} else {
				// When there are no entries, the large left image uses a different placeholder
				// from the two right slots.
				mImageLoader.displayImage("drawable://2130837799", aViewHolder.mHashActivityLeft, options);
				aViewHolder.mHashActivityLeft.setOnClickListener(null);
				aViewHolder.mHashActivityRight1.setOnClickListener(null);
				aViewHolder.mHashActivityRight2.setOnClickListener(null);
				mImageLoader.displayImage("drawable://2130837798", aViewHolder.mHashActivityRight1, options);
				mImageLoader.displayImage("drawable://2130837798", aViewHolder.mHashActivityRight2, options);
			}
			
			// The title opens TagDetailAct with the keyword under "flagtagname".
			aViewHolder.mTitleLayout.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent iTag = new Intent(mContext, TagDetailAct.class);
							iTag.putExtra("flagtagname", aTopic.getKeyword());
							mContext.startActivity(iTag);
							
						}
					}
			);	
			
		}
	}
	
	/**
	 * The three click helpers do the same thing. Each one passes the whole post, its id and the
	 * type "recommend" to the detail screen. Each call replaces the slot's earlier listener.
	 */
	private void mLeftClick(ImageView img,final PribeNex pribeNex) {
		img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PribeNexDetailsActivity.class);
					intent.putExtra("pribenex", pribeNex);
					intent.putExtra("pribenexId", pribeNex.getId()); // the detail screen opens the post by its id
					intent.putExtra("type", "recommend");
					mContext.startActivity(intent);
					
				}
			});
	}
	
	private void mRight1Click(ImageView img,final PribeNex pribeNex)  {
		img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PribeNexDetailsActivity.class);
					intent.putExtra("pribenex", pribeNex);
					intent.putExtra("pribenexId", pribeNex.getId()); // the detail screen opens the post by its id
					intent.putExtra("type", "recommend");
					mContext.startActivity(intent);
					
				}
			});
	}
	
	private void mRight2Click(ImageView img,final PribeNex pribeNex)  {
		img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PribeNexDetailsActivity.class);
					intent.putExtra("pribenex", pribeNex);
					intent.putExtra("pribenexId", pribeNex.getId()); // the detail screen opens the post by its id
					intent.putExtra("type", "recommend");
					mContext.startActivity(intent);
				}
			});
	}

	@Override
	protected View getView(int position, View convertView) {
		// A new row gets its holder and image sizes from setUpView, while a recycled row reuses
		// the holder stored in its tag, so the sizing runs only once per row.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = this.getConvertViewbyId(R.layout.pribenex_list_item_hotactivity);
			viewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The topic comes from the list given to the constructor, so the caller's changes to that
		// list show on the next bind.
		setViewData(viewHolder, mDatas.get(position));
		return convertView;
	}

	class ViewHolder {
		public RelativeLayout mTitleLayout;
		public TextView mTextCategoryTag;
		public TextView mTextPostNum;
		public TextView mTextViewedNum;
		public TextView mTextSharedNum;
		public ImageView mImageAll;
		
		public ImageView mHashActivityLeft;
		public ImageView mHashActivityRight1;
		public ImageView mHashActivityRight2;
	}
}
