package com.draleren.expressnews.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.DmItemClickListener;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

/**
 * The older home list's rows (BelvonorListFragment): the deals as NewsListAdapter shows them, with
 * the list's ads (DmAd) put in at their own positions when the list shows ads. A tap on a row goes
 * to the DmItemClickListener with the deal or the ad and the row's position.
 */
public class DealAdListAdapter extends NewsListAdapter {

	private final boolean isShowAd;
	private final List<DmAd> mDmAds = new ArrayList<>();
	private DmItemClickListener mListener;

	public DealAdListAdapter(Context context, int textViewResourceId, List<Deal> aDatas, boolean isShowAd) {
		super(context, textViewResourceId, aDatas);
		this.isShowAd = isShowAd;
	}

	public void setDmAdList(List<DmAd> ads) {
		mDmAds.clear();
		if (ads != null) mDmAds.addAll(ads);
	}

	public void setOnDmItemClickListener(DmItemClickListener listener) {
		mListener = listener;
	}

	/** The rows in order: each ad stands at its position (counted among all rows), the deals fill the rest. */
	private List<Object> rows() {
		List<Object> rows = new ArrayList<Object>(mDatas == null ? new ArrayList<Deal>() : mDatas);
		if (isShowAd) {
			for (DmAd ad : mDmAds) {
				if (ad != null && ad.getPosition() >= 0 && ad.getPosition() <= rows.size()) rows.add(ad.getPosition(), ad);
			}
		}
		return rows;
	}

	/** The deal or the ad at a row. */
	public Object getRow(int position) {
		return rows().get(position);
	}

	@Override
	public int getCount() {
		return mDatas == null || mDatas.isEmpty() ? 0 : rows().size();
	}

	@Override
	public Deal getItem(int position) {
		Object row = getRow(position);
		return row instanceof Deal ? (Deal) row : ((DmAd) row).getDeal();
	}

	@Override
	protected View getView(final int position, View convertView) {
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.news_list_item_layout);
			convertView.setTag(setUpView(convertView));
		}
		final Object row = getRow(position);
		if (row instanceof Deal) {
			setViewData(convertView.getTag(), row);
		} else {
			DmAd ad = (DmAd) row;
			ViewHolder h = (ViewHolder) convertView.getTag();
			Deal deal = ad.getDeal();
			h.mTitle.setText(!TextUtils.isEmpty(ad.getTitle()) || deal == null ? ad.getTitle() : deal.title);
			h.mPrice.setVisibility(View.GONE);
			h.mStore.setText(ad.getTag());
			h.mStore.setVisibility(TextUtils.isEmpty(ad.getTag()) ? View.GONE : View.VISIBLE);
			h.mComments.setText("");
			String image = ad.getImages() != null && !ad.getImages().isEmpty() ? ad.getImages().get(0) : deal != null ? deal.imgUrl : null;
			ImageLoader.loadImage(getContext(), R.drawable.news_list_item_placeholder, h.mIcon, image);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener == null) return;
				if (row instanceof Deal) mListener.onDmItemClick((Deal) row, position);
				else mListener.onDmItemClick((DmAd) row, position);
			}
		});
		return convertView;
	}
}
