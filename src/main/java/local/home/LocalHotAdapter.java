/*
 * Adapter for a grid of hot search keywords that sizes each cell from the screen width and marks
 * keywords flagged as hot. createItemView reuses a convertView together with its HotItemHolder
 * tag, or inflates a new row and builds its holder in createHolder. bindItem then sets the colour,
 * the hot badge and the text.
 */
package local.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.model.SearchKeyword;
import app.ui.BaseArrayAdapter;

import au.com.belvonor.android.R;

import java.util.List;

public class LocalHotAdapter extends BaseArrayAdapter<SearchKeyword> {

	private int screenWidth = 0;

	private float density = 1;

	public Context adapterContext;

	public LocalHotAdapter(Context context, int resource,
							List<SearchKeyword> items) {
		super(context, resource);
		this.adapterContext = context;
		// The caller's list is kept by reference, and getCount reads its size, so the list must
		// not be null.
		this.items = items;
		DisplayMetrics metrics;
		metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		density = metrics.density;
	}

	@Override
	protected View createItemView(int position, View convertView) {

		HotItemHolder holder = null;
		if (convertView == null) {
			int layoutId = R.layout.local_hot_item;
			convertView = this.inflateLayout(layoutId);

			holder = (HotItemHolder) createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HotItemHolder) convertView.getTag();

		}
		try {
			// A binding error is only printed, leaving that row partly filled instead of failing
			// the whole list.
			bindItem(holder, items.get(position));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	static class HotItemHolder {

		RelativeLayout mainLayout;

		RelativeLayout hotLayout;

		TextView keywordText;

		TextView hotTipText;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	protected Object createHolder(View itemView) {
		HotItemHolder holder = new HotItemHolder();

		holder.mainLayout = (RelativeLayout) itemView
				.findViewById(R.id.Rl_hot_main);
		holder.hotLayout = (RelativeLayout) itemView
				.findViewById(R.id.Rl_hot);

		holder.hotTipText = (TextView) itemView.findViewById(R.id.tip_hot);
		holder.keywordText = (TextView) itemView.findViewById(R.id.txt_hot);

		try {


			// Cell width is a third of the screen less 62 dp. At 1080 px and density 3 that is
			// (1080 - 186) / 3 = 298 px, giving an outer cell 149 px high and an inner hot area of
			// 298 by 99 px.
			int width = (screenWidth - (int) (62 * density)) / 3;

			int height = width / 2;

			int width2 = width;

			int height2 = width / 3;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, height);

			holder.mainLayout.setLayoutParams(params);

			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					width2, height2);
			params2.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.hotLayout.setLayoutParams(params2);


			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.ALIGN_RIGHT, R.id.Rl_hot);

			// These right and bottom margins are raw pixels and are not scaled by density.
			params3.setMargins(0, 0, 35, 10);

			holder.hotTipText.setLayoutParams(params3);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return holder;
	}


	protected void bindItem(Object holderObj, Object itemObj) {
		HotItemHolder holder = (HotItemHolder) holderObj;

		SearchKeyword mKey = (SearchKeyword) itemObj;

		// A null flag is treated as not hot.
		if ("true".equals(mKey.getIsHot())) {
			holder.hotTipText.setVisibility(View.VISIBLE);
			holder.keywordText.setTextColor(context.getResources().getColor(R.color.dm_main));
		} else {
			holder.hotTipText.setVisibility(View.GONE);
			holder.keywordText.setTextColor(context.getResources().getColor(R.color.dm_black));
		}

		holder.keywordText.setText(mKey.getKeyword());
	}

}
