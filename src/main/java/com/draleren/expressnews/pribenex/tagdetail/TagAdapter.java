/*
 * Shows one hot-topic row per Topic: its keyword, its post, view and share counts with a Chinese
 * or English suffix, and a grid of up to six post images. getView inflates or reuses the row and
 * its holder, then setViewData fills it in. The grid gets a new PribeNexImgAdapter on each bind,
 * and tapping the keyword opens TagDetailAct for that keyword.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexForClick;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.Topic;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter<Topic> {

	public TagAdapter(
			Context context,
			int textViewResourceId, List<Topic> datas) {
		super(context, textViewResourceId);
		// Keeps the caller's list; TagListActivity passes its own mDatas and notifies the adapter
		// after changing it.
		mDatas = datas;
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mTextCategoryTag = (TextView) aView
				.findViewById(R.id.category_tag);
		viewHolder.mTextPostNum = (TextView) aView.findViewById(R.id.post_num);
		viewHolder.mTextViewedNum = (TextView) aView
				.findViewById(R.id.viewed_num);
		viewHolder.mTextSharedNum = (TextView) aView
				.findViewById(R.id.shared_num);
		viewHolder.mImageAll = (ImageView) aView
				.findViewById(R.id.imgv_right_all);
		viewHolder.mMNScrollGridView = (MNoScrollGridView) aView
				.findViewById(R.id.mnscroll_gridview_tag);
		return viewHolder;
	}

	class ViewHolder {
		public TextView mTextCategoryTag;
		public TextView mTextPostNum;
		public TextView mTextViewedNum;
		public TextView mTextSharedNum;
		public ImageView mImageAll;
		public MNoScrollGridView mMNScrollGridView;
	}

	@Override
	protected void setViewData(Object holder, Object data) {
		ViewHolder aViewHolder = (ViewHolder) holder;
		final Topic aTopic = (Topic) data;
		if (aTopic != null) {
			boolean isChLanguage = SetUtils.isSetChLanguage(mContext);
			aViewHolder.mTextCategoryTag.setText(aTopic.getKeyword());
			// For example, 12 posts reads "12 Posts" in English, or 12 followed by the Chinese
			// suffix.
			aViewHolder.mTextPostNum.setText(aTopic.getPostNum() + (isChLanguage ? "晒货" : " Posts"));
			aViewHolder.mTextViewedNum.setText(aTopic.getViewNum() + (isChLanguage ? "看过" : " Viewed"));
			aViewHolder.mTextSharedNum.setText(aTopic.getShareNum() + (isChLanguage ? "分享" : " Shared"));
			// First image of each post, up to six
			List<PribeNexForClick> aList = new ArrayList<PribeNexForClick>();
			int n = 0;
			// Each post contributes its first image; a post without images still adds an entry
			// with no URL, so the first slots follow post order.
			for (PribeNex aPribeNex : aTopic.getPosts()) {
				if (n >= 6)
					break;
				PribeNexForClick aPribeNexForClick = new PribeNexForClick();
				if (aPribeNex.getImages() != null
						&& aPribeNex.getImages().size() > 0) {
					aPribeNexForClick.setImageUrl(aPribeNex.getImages().get(0)
							.getUrl());
				}
				aPribeNexForClick.setPribeNex(aPribeNex);
				aList.add(aPribeNexForClick);
				n++;
			}
			// Fill the remaining slots with the further images of the posts
			int listsz = aList.size();
			// This pass runs only when fewer than six posts were taken. For example, two posts
			// with three and four images give two entries in the first pass. Images 1 and 2 of the
			// first post and images 1 and 2 of the second then bring the total to six.
			if (6 - listsz > 0) {
				for (PribeNex aPribeNex : aTopic.getPosts()) {
					if (listsz >= 6)
						break;
					if (aPribeNex.getImages() != null
							&& aPribeNex.getImages().size() > 0) {
						int itemImages = aPribeNex.getImages().size();
						// Starts at index 1 because the first pass already used index 0.
						for (int i = 1; i < itemImages; i++) {
							if (listsz >= 6) {
								break;
							}
							PribeNexForClick aPribeNexForClick = new PribeNexForClick();
							aPribeNexForClick.setImageUrl(aPribeNex.getImages().get(i).getUrl());
							aPribeNexForClick.setPribeNex(aPribeNex);
							aList.add(aPribeNexForClick);
							listsz++;
						}
					}
				}
			}
			PribeNexImgAdapter aPribeNexImgAdapter = new PribeNexImgAdapter(
					mContext, 0, aList);
			aViewHolder.mMNScrollGridView.setAdapter(aPribeNexImgAdapter);

			aViewHolder.mTextCategoryTag
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A new listener is set on every bind, so a recycled row opens its
							// current topic; the keyword travels as the FLAG_TAG_NAME extra.
							Intent iTag = new Intent(mContext,
									TagDetailAct.class);
							iTag.putExtra(TagDetailConfig.FLAG_TAG_NAME,
									aTopic.getKeyword());
							mContext.startActivity(iTag);
						}
					});
		}
	}

	@Override
	protected View getView(int position, View view) {

		ViewHolder viewHolder;
		if (view == null) {
			// On first use the row layout is inflated and its holder is built and stored as the
			// tag; later calls reuse both.
			view = getConvertViewbyId(R.layout.pribenex_list_item_hottag);
			viewHolder = (ViewHolder) setUpView(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		setViewData(viewHolder, mDatas.get(position));

		return view;
	}

}
