/*
 * Binds ThreadItem entries to list rows through a holder cached in each row's tag. getView
 * inflates a row only when none is recycled, setUpView finds its views once, and setViewData fills
 * them for each position.
 */
package com.draleren.expressnews.SecondHand;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BBS.ThreadItem;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.model.TextModel;

import java.util.ArrayList;

public class HotThreadAdapter extends BaseAdapter<ThreadItem> {

	public HotThreadAdapter(Context context, int textViewResourceId, ArrayList<ThreadItem> aDatas) {
		super(context, textViewResourceId);
		mDatas = aDatas;
	}

	static class ViewHolder {
		ImageView mIcon;
		TextView mTitle;
		TextView mDes;
		TextView mTime;
		TextView mReplyNum;
		TextView mForumName;

	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.bbs_icon);
		aViewHolder.mTitle = (TextView) aView.findViewById(R.id.bbs_name);
		aViewHolder.mDes = (TextView) aView.findViewById(R.id.bbs_source);
		aViewHolder.mTime = (TextView) aView.findViewById(R.id.bbs_time);
		aViewHolder.mReplyNum = (TextView) aView.findViewById(R.id.bbs_command_num);
		// Bold styling is applied once, when the holder is made, and recycled rows keep it.
		TextModel.setBoldText(aViewHolder.mDes);
		return aViewHolder;
	}

	@Override
	protected void setViewData(Object holder, Object data) {
		ViewHolder aViewHolder = (ViewHolder) holder;
		ThreadItem aItem = (ThreadItem) data;
		// Rows without an image URL hide the icon, but the load is still requested with that empty
		// URL.
		aViewHolder.mIcon.setVisibility(TextUtils.isEmpty(aItem.imgUrl) ? View.GONE : View.VISIBLE);
		mImageLoader.displayImage(aItem.imgUrl, aViewHolder.mIcon, options);
		// The title goes into the mDes view and the author into mTitle.
		aViewHolder.mDes.setText(aItem.title);
		aViewHolder.mTitle.setText(aItem.author);
		// For example, 5 replies and 120 views show as "5 回复 120 浏览".
		aViewHolder.mReplyNum.setText(aItem.replies + " 回复 " + aItem.views + " 浏览");
		// dateLine holds seconds and is multiplied by 1000 to get milliseconds, so "1600000000"
		// becomes 1600000000000. A non-numeric value throws NumberFormatException, which is not
		// caught here.
		aViewHolder.mTime.setText(DateTimeUtil.getInterval(Long.parseLong(aItem.dateLine) * 1000L,isCh));
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder aViewHolder;
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.belvonor_second_hand_list_item_layout);
			aViewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();
		}
		setViewData(aViewHolder, mDatas.get(position));

		return convertView;
	}

}
