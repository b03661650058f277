/*
 * Shows a small popup with a copy action below an anchor view. The caller stores text with
 * setCopyCache, and tapping copy puts that text on the clipboard, shows a short toast and closes
 * the popup. The popup view is inflated once in the constructor. The PopupWindow itself is created
 * on the first showAsDropDown and reused after that, so dismiss and isShowing treat a null window
 * as not shown.
 */
package com.mb.library.ui.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonor.android.R;

public class TextToolbarMenu implements View.OnClickListener {

	protected PopupWindow mPopWindow;
	protected View mPopView;
	private LinearLayout mToolLayout;
	private TextView mToolCopy;
	protected Context mContext;
	protected LayoutInflater mInflater;
	private int screenWidth;
	private float mDensity = 1.0f;
	private String mCopyCache;
	
	public TextToolbarMenu(Context aContext) {
		mContext = aContext;
		mInflater = LayoutInflater.from(aContext);
		// The screen width and density are read once here, and showAsDropDown uses them to place
		// the popup.
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        mDensity = dm.density;
        setUpView();
	}

	private void setUpView() {
		mPopView = mInflater.inflate(R.layout.pop_text_toolbar_menu, null);
		mToolLayout = (LinearLayout)mPopView.findViewById(R.id.tool_layout);
		mToolCopy = (TextView)mPopView.findViewById(R.id.tool_copy);
		mToolCopy.setOnClickListener(this);
	}
	
	public void setCopyCache(String cacheString) {
		mCopyCache = cacheString;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tool_copy: {
			// A null or empty cache copies nothing, but the popup still closes.
			if(!TextUtils.isEmpty(mCopyCache)) {
				// Honeycomb and later cast the clipboard service to the content ClipboardManager;
				// older releases use the text-package ClipboardManager under the same service
				// name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
					cmb.setText(mCopyCache);
				} else {
					android.text.ClipboardManager cmb = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(mCopyCache);
				}
				Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
			}
			dismiss();
			break;
		}
		}
	}
	
	public void dismiss(){
        if(mPopWindow != null) mPopWindow.dismiss();
    }
	
	public boolean isShowing() {
		if(mPopWindow != null) return mPopWindow.isShowing();
		return false;
	}
	
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (mPopWindow == null) {
			mPopWindow = new PopupWindow(mContext);
			mPopWindow.setContentView(mPopView);
			mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// The popup is taken to be 60dp wide. xoff centres it on the screen and then subtracts the
		// caller's offset: with width 1080 and density 3, popWidth is 180, so (1080 - 180) / 2 =
		// 450, minus xoff.
		int popWidth = (int) (60*mDensity);
		xoff = (screenWidth-popWidth)/2 - xoff;
		// yoff is the anchor height plus 44dp minus the caller's offset, and it is passed negated
		// to lift the popup upward. With anchor height 120, density 3 and yoff 0, the popup moves
		// up 120 + 132 = 252 pixels.
		yoff = anchor.getHeight() +(int)(44*mDensity) - yoff;
		mPopWindow.showAsDropDown(anchor, xoff, -yoff);
		mPopWindow.update();
	}
	
}
