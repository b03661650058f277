/*
 * List adapter for brand rows: each row shows a title built from the brand's English and Chinese
 * names and, for entries flagged as history, a delete icon. Tapping that icon removes the entry
 * from the adapter's data and refreshes the list. It then writes the remaining data through
 * HistoryBrandRecent.changeRecentBrands, so the stored recent list matches what is shown.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.brand;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.Brand;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class SelectBrandAdapter extends BaseAdapter<Brand> {
	public Context context;

	public SelectBrandAdapter(Context context, int textViewResourceId,
							  ArrayList<Brand> aDatas) {
		super(context, textViewResourceId);
		this.context = context;
		this.mDatas = aDatas;
	}

	static class ViewHolder {
		TextView mTextTitle;
		ImageView history_brand_del;
	}

	@Override
	protected void createBitmap() {

	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mTextTitle = (TextView) aView.findViewById(R.id.item_title);
		aViewHolder.history_brand_del = (ImageView) aView.findViewById(R.id.history_brand_del);
		return aViewHolder;
	}

	@Override
	protected void setViewData(Object holder, Object data) {
		ViewHolder aViewHolder = (ViewHolder) holder;// 获取视图对象
		Brand brand = (Brand) data;
		String title = "";
		// With both titles present and different the row reads English(Chinese), so "A" and "B"
		// give "A(B)". Equal titles show once, and this check is case-sensitive. Otherwise the row
		// shows whichever single title is non-empty, or an empty string.
		if (!TextUtils.isEmpty(brand.getTitleEn()) && !TextUtils.isEmpty(brand.getTitleCn())) {
			if (!brand.getTitleEn().equals(brand.getTitleCn())) {
				title = brand.getTitleEn() + "(" + brand.getTitleCn() + ")";
			} else {
				title = brand.getTitleEn();
			}
		} else if (!TextUtils.isEmpty(brand.getTitleEn())) {
			title = brand.getTitleEn();
		} else if (!TextUtils.isEmpty(brand.getTitleCn())) {
			title = brand.getTitleCn();
		}
		aViewHolder.mTextTitle.setText(title);

		if (brand.getHistorylist()) {
			aViewHolder.history_brand_del.setVisibility(View.VISIBLE);
		} else {
			aViewHolder.history_brand_del.setVisibility(View.GONE);
		}
	};

	@Override
	protected View getView(final int position, View convertView) {
		ViewHolder aViewHolder;
		if (convertView == null) { // 布局对象为空
			convertView = getConvertViewbyId(R.layout.pribenex_list_item_brand);// 根据布局创建布局对象
			aViewHolder = (ViewHolder) setUpView(convertView);//当成convertView的tag，便于后续重构时使用
			convertView.setTag(aViewHolder);
		} else {// 布局对象不为空
			aViewHolder = (ViewHolder) convertView.getTag(); //直接从convertView的tag里读取显示数据
		}
		try {
			// Guards against a position past the end of mDatas; in that case the recycled row
			// keeps its previous content.
			if(mDatas.size()>position){
				setViewData(aViewHolder, mDatas.get(position));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The listener is set again on every getView call, so it captures the row's current
		// position. Removal shifts later entries down before the refresh, and the whole remaining
		// list replaces the stored one.
		aViewHolder.history_brand_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDatas.remove(position); // 删除 某个条目
				notifyDataSetChanged(); // 通知adapter 刷新UI
				HistoryBrandRecent.changeRecentBrands(SelectBrandAdapter.this.context, mDatas);
			}
		});

		return convertView;
	}
}
