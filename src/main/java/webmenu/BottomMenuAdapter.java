/*
 * Supplies the four icon cells of a web page's bottom toolbar: back, forward, refresh and share,
 * in that position order. The count is fixed at menuCount, whatever data the base adapter holds.
 * Rows are recycled through a ViewHolder stored as the view's tag. Back and forward icons read the
 * WebView's history each time a row is bound, so they change only when rows are rebound.
 */
package webmenu;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import au.com.belvonor.android.R;

import app.ui.BaseArrayAdapter;

public class BottomMenuAdapter extends BaseArrayAdapter<Integer> {

	static class ViewHolder {
		ImageView icon;
	}
	
	/**
	 * Must match the number of cases in updateIcon. Positions beyond 3 would leave a recycled icon
	 * unchanged.
	 */
	private int menuCount = 4;
	private WebView webView;
	
	public BottomMenuAdapter(Context context, int layoutId, WebView wv) {
		super(context, layoutId);
		webView = wv;
	}
	
	@Override
	public int getCount() {
		return menuCount;
	}
	
	@Override
	protected View createItemView(int position, View convertView) {
        View view = null;
        ViewHolder vh = null;
        if (convertView == null) {
            view = inflateLayout(R.layout.belvonor_web_bottom_menu_item_layout);
            vh = createViewHolder(view);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }

        // The position is boxed to Integer here and unboxed in updateIcon.
        updateIcon(vh, position);
        return view;
    }
	
	protected ViewHolder createViewHolder(View view) {
        ViewHolder vh = new ViewHolder();
        vh.icon = (ImageView) view.findViewById(androidx.media.R.id.icon);

        return vh;
	}
	
	/**
	 * Example: position 0 while webView.canGoBack() is false gives the disabled back drawable.
	 * Positions 2 and 3 always use their normal drawables.
	 */
	protected void updateIcon(Object holder, Object value) {
		ViewHolder vh = (ViewHolder)holder;
		int position = (Integer)value;
		switch (position) {
			case 0:
				if (webView.canGoBack()) {
					vh.icon.setImageResource(R.drawable.belvonor_web_menu_back_normal);
				} else {
					vh.icon.setImageResource(R.drawable.belvonor_web_menu_back_disable);
				}
				break;
			case 1:
				if (webView.canGoForward()) {
					vh.icon.setImageResource(R.drawable.belvonor_web_menu_go_normal);
				} else {
					vh.icon.setImageResource(R.drawable.belvonor_web_menu_go_disable);
				}
				break;
			case 2:
				vh.icon.setImageResource(R.drawable.belvonor_web_menu_refresh_normal);
				break;
			case 3:
				vh.icon.setImageResource(R.drawable.belvonor_web_menu_share_normal);
				break;
		}
	}
}
