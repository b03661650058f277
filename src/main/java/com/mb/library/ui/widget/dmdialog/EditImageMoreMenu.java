/*
 * A bottom menu for an image with change, delete and cancel items. Every item and the background
 * view send clicks to the single listener passed in, which tells them apart by view id.
 * showPopMenu sets the item labels for the given action, builds a new focusable, full-width
 * PopupWindow and shows it at the bottom of the parent's window. clear drops the held view,
 * inflater and window references.
 */
package com.mb.library.ui.widget.dmdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.more.set.SetUtils;

public class EditImageMoreMenu {

	protected Context mContext;
	protected View mPopView;
	protected LayoutInflater mInflater;
	protected PopupWindow mPopWin;
	
	protected TextView tvChangeImage;
	protected TextView tvDeleteImage;
	protected TextView tvMoreCancle;
	
	public EditImageMoreMenu(Context aContext, View.OnClickListener aImageMoreListener) {
		this.mContext = aContext;
		mInflater = LayoutInflater.from(aContext);
		setUpView(aImageMoreListener);
	}
	public void clear() {
		mPopView = null;
		mInflater = null;
		mPopWin = null;
	}
	
	private void setUpView(View.OnClickListener aImageMoreListener) {
		mPopView = mInflater.inflate(R.layout.edit_image_more_menu, null);
		tvChangeImage = (TextView)mPopView.findViewById(R.id.change_image);
		tvDeleteImage = (TextView)mPopView.findViewById(R.id.delete_image);
		tvMoreCancle = (TextView)mPopView.findViewById(R.id.more_cancel);
		// The background view shares the listener, so taps outside the items also reach the
		// caller.
		mPopView.findViewById(R.id.main_bg).setOnClickListener(aImageMoreListener);
		tvChangeImage.setOnClickListener(aImageMoreListener);
		tvDeleteImage.setOnClickListener(aImageMoreListener);
		tvMoreCancle.setOnClickListener(aImageMoreListener);
	}
	
	/**
	 * Action 0 gives image-specific labels, and actions 1 and 2 give shorter edit and delete
	 * labels. Each is in Chinese or English depending on SetUtils.isSetChLanguage. Any other value
	 * leaves the labels as they were.
	 */
	private void setMoreMenuAction(int aAction) {
		switch(aAction) {
		case 0: {
			if(SetUtils.isSetChLanguage(mContext)) {
				tvChangeImage.setText("更换图片");
				tvDeleteImage.setText("删除图片");
				tvMoreCancle.setText("取消");
			} else {
				tvChangeImage.setText("Change Image");
				tvDeleteImage.setText("Delete Image");
				tvMoreCancle.setText("Cancel");
			}
			break;
		}
		case 1:
		case 2: {
			if(SetUtils.isSetChLanguage(mContext)) {
				tvChangeImage.setText("编辑");
				tvDeleteImage.setText("删除");
				tvMoreCancle.setText("取消");
			} else {
				tvChangeImage.setText("Edit");
				tvDeleteImage.setText("Delete");
				tvMoreCancle.setText("Cancel");
			}
			break;
		}
		default:
			break;
		}
	}
	
	public void showPopMenu(View aParentView, int aAction) {
		// A null parent shows nothing and leaves the labels unchanged.
		if(aParentView != null) {
			setMoreMenuAction(aAction);
			// The final argument makes the window focusable. A new window is built on every call,
			// so dismiss acts only on the latest one.
			mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
			mPopWin.setAnimationStyle(R.style.AnimBottom);
			mPopWin.update();
			mPopWin.showAtLocation(aParentView, Gravity.BOTTOM, 0, 0);
		}
	}
	
	public void dismiss() {
		if (mPopWin != null)
			mPopWin.dismiss();
	}
}
