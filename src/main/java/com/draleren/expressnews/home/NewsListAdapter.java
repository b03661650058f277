package com.draleren.expressnews.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.List;

import image.ImageLoader;

/**
 * The rows of the plain deal lists (a category's or a store's deals): the deal's image, title, its
 * price line (the subtitle, or the price when there is none), the store and the comment count.
 * The list is the caller's, kept by reference, so a change to it shows after notifyDataSetChanged.
 * (DealListAct's use, a RecyclerView of DealSummary with an item listener, is of another version.)
 */
public class NewsListAdapter extends BaseAdapter<Deal> {

	public NewsListAdapter(Context context, int textViewResourceId, List<Deal> aDatas) {
		super(context, textViewResourceId);
		mDatas = aDatas;
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder holder = new ViewHolder();
		holder.mIcon = (ImageView) aView.findViewById(R.id.item_icon);
		holder.mTitle = (TextView) aView.findViewById(R.id.item_title);
		holder.mPrice = (TextView) aView.findViewById(R.id.item_price);
		holder.mStore = (TextView) aView.findViewById(R.id.item_store);
		holder.mComments = (TextView) aView.findViewById(R.id.item_comment_num);
		return holder;
	}

	@Override
	protected void setViewData(Object holder, Object item) {
		ViewHolder h = (ViewHolder) holder;
		Deal deal = (Deal) item;
		h.mTitle.setText(deal.title);
		String price = !TextUtils.isEmpty(deal.subTitle) ? deal.subTitle : deal.price;
		h.mPrice.setText(price);
		h.mPrice.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
		h.mStore.setText(deal.storeName);
		h.mStore.setVisibility(TextUtils.isEmpty(deal.storeName) ? View.GONE : View.VISIBLE);
		h.mComments.setText(String.valueOf(deal.nComment));
		ImageLoader.loadImage(getContext(), R.drawable.news_list_item_placeholder, h.mIcon, deal.imgUrl);
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.news_list_item_layout);
			holder = (ViewHolder) setUpView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setViewData(holder, mDatas.get(position));
		return convertView;
	}

	static class ViewHolder {
		ImageView mIcon;
		TextView mTitle;
		TextView mPrice;
		TextView mStore;
		TextView mComments;
	}
}
