/*
 * Shows a list of strings as a full-screen popup at the bottom of the window and reports which one
 * the user picks. Each row's click goes from the adapter to this class as a ProgressListener.
 * onProgress then dismisses the popup and calls the OperateListener's three methods in order with
 * the row position and text. Tapping the background image dismisses the popup without a choice.
 * The listener can come from the constructor or from setListener; without one, a pick only closes
 * the popup.
 */
package app.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.callback.ProgressListener;
import app.ui.BaseArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class OperatePopup implements ProgressListener {

	ArrayList<String> items;

	protected LayoutInflater inflater;
	protected PopupWindow popupWindow;
	protected ListView listView;
	protected View rootView;
	protected ImageView bgImage;

	/**
	 * Stays -1 in this class and is passed to onAfterChoose as is.
	 */
	private int selectedIndex = -1;
	protected Context context;

	OperateListener listener;

	public OperatePopup(Context context, ArrayList<String> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		initViews();
	}

	public OperatePopup(Context context, OperateListener listener, ArrayList<String> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		this.items = items;
		initViews();
	}

	private void initViews() {
		rootView = inflater.inflate(R.layout.pop_layout_operate, null);
		listView = (ListView) rootView.findViewById(R.id.pop_list);
		bgImage = (ImageView) rootView.findViewById(R.id.main_bg);

		OperateAdapter adapter = new OperateAdapter(context, 0, items, this);
		listView.setAdapter(adapter);

		// The popup is full-size and focusable, so it covers the window and takes key input.
		// Clipping is off so it may extend past the screen bounds.
		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setClippingEnabled(false);

		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));

		bgImage.setOnClickListener(v -> onMainBgClick(v));
	}

	@Override
	public void onProgress(int progress) {
		dismiss();
		// progress is the tapped row index from the adapter, so with items a, b and c, a tap on
		// the second row sends 1 and "b".
		if (listener != null) {
			listener.onBeforeChoose(progress);
			listener.onItemChosen(progress, items.get(progress));
			listener.onAfterChoose(progress, items.get(progress), selectedIndex);
		}
	}

	public void show(View button) {
		popupWindow.update();
		popupWindow.showAtLocation(button, Gravity.BOTTOM, 0, 0);
	}

	private void onMainBgClick(View v) {
		dismiss();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setListener(OperateListener listener) {
		this.listener = listener;
	}

	private static class OperateAdapter extends BaseArrayAdapter<String> {

		ProgressListener listener;

		public OperateAdapter(Context context, int resourceId, List<String> items, ProgressListener listener) {
			super(context, resourceId);
			this.items = items;
			this.listener = listener;
		}

		@Override
		protected View createItemView(final int position, View convertView) {
			// A recycled row already holds its ViewHolder in its tag, so the view lookups run only
			// when a new row is inflated.
			if (convertView == null) {
				convertView = inflateLayout(R.layout.pop_layout_item);
				convertView.setTag(createViewHolder(convertView));
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			String item = items.get(position);
			bindViewHolder(holder, item);
			
			// Backgrounds follow the row's place in the list. A lone row gets the single shape;
			// otherwise the first row gets top, the last gets bottom and any rows between get
			// middle. With four rows that is top, middle, middle, bottom.
			if (getCount() == 1) {
				holder.layout.setBackgroundResource(R.drawable.selector_item_single);
			} else if (getCount() == 2) {
				if (position == 0) {
					holder.layout.setBackgroundResource(R.drawable.selector_item_top);
				} else if (position == 1) {
					holder.layout.setBackgroundResource(R.drawable.selector_item_bottom);
				}
			} else if (getCount() > 2) {
				if (position == 0) {
					holder.layout.setBackgroundResource(R.drawable.selector_item_top);
				} else if (position == (getCount() - 1)) {
					holder.layout.setBackgroundResource(R.drawable.selector_item_bottom);
				} else {
					holder.layout.setBackgroundResource(R.drawable.selector_item_middle);
				}
			}

			// The click listener is set again on every bind, so a recycled row reports its current
			// position.
			holder.layout.setOnClickListener(v -> onItemClick(position, v));
			return convertView;
		}

		static class ViewHolder {
			LinearLayout layout;
			TextView textView;
		}

		protected Object createViewHolder(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.operate_layout);
			holder.textView = (TextView) convertView.findViewById(R.id.operate_text);
			return holder;
		}

		protected void bindViewHolder(Object viewHolder, Object object) {
			ViewHolder holder = (ViewHolder) viewHolder;
			String item = (String) object;
			// Null or empty text is skipped, so the row keeps whatever text it already shows.
			if (!TextUtils.isEmpty(item)) {
				holder.textView.setText(item.toString());
			}
		}

		private void onItemClick(int position, View v) {
			listener.onProgress(position);
		}

	}

	public static interface OperateListener {
		void onBeforeChoose(int position);
		void onItemChosen(int position, Object item);
		void onAfterChoose(int position, Object item, int selectedIndex);
	}
}
