/*
 * Shows a small popup below an anchor view, inviting the user to view and copy coupons, in Chinese
 * or English by channel. The content view is inflated once in the constructor. Each call to show
 * builds a new PopupWindow around it. release drops both references, after which show and dismiss
 * can no longer be used.
 */
package webmenu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.more.set.SharedSettings;

public class CouponDialog {

	protected Context context;
	protected View contentView;
	protected PopupWindow popupWindow;
	
	public CouponDialog(Context context) {
		this.context = context;
		LayoutInflater li = LayoutInflater.from(context);
		contentView = li.inflate(R.layout.coupon_dialog, null);
		TextView couponView = (TextView)contentView.findViewById(R.id.coupon_dialog);
		// The text is fixed at construction, so a later channel change does not update an existing
		// dialog.
		if (SharedSettings.isChannelCh(this.context)) {
			couponView.setText("点击查看和复制折扣码");
		} else {
			couponView.setText("view and copy coupons");
		}
	}
	
	public void release() {
		contentView = null;
		popupWindow = null;
	}
	
	public boolean isShowing() {
		// Before the first show, or after release, this reports not showing instead of touching a
		// null popup.
		if (popupWindow == null) return false;
		return popupWindow.isShowing();
	}
	
	public void show(View anchor) {
		// A null anchor leaves the dialog unshown and popupWindow unchanged.
		if (anchor == null) {
			return;
		}
		
		// The popup is focusable, so the back key reaches the content view, and this listener
		// closes it and consumes the key.
		contentView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		
        
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
    	
        popupWindow.update();
        // Opens below the anchor, shifted 100 pixels left of the anchor's left edge.
        popupWindow.showAsDropDown(anchor, -100, 0);
	}
	
	public void dismiss() {
		// Only valid after show and before release, since popupWindow is null otherwise.
		popupWindow.dismiss();
	}
	
}
