/*
 * A dialog for editing one text value for a share type. setDialogType picks type 0, 1 or 2 and
 * sets its title, setDialogSValue fills the field, and showDialog sizes the window and shows it.
 * Save passes the type and the trimmed text to the registered ISaveSValueListener and then closes;
 * cancel just closes. The layout is set in the constructor through super.setContentView, because
 * the public setContentView overloads are overridden to do nothing.
 */
package com.mb.library.ui.widget.dmdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvonor.android.R;

public class SetShareSValueDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private TextView mTitle;
	private EditText mEdInputSValueText;
	private TextView mBtCancle;
	private TextView mBtSave;
	/**
	 * Starts at 0 and changes only for types 0 to 2, so an unknown type keeps the previous type
	 * and title.
	 */
	private int mType;
	public interface ISaveSValueListener {
		public void OnSaveListener(int type,String svalue);
	}
	
	public ISaveSValueListener mISaveListener;
	
	public SetShareSValueDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;
		setCustomDialog();
	}

	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.set_share_svalue_dialog,null);
		mTitle = (TextView)mView.findViewById(R.id.tv_dialog_title);
		mEdInputSValueText = (EditText)mView.findViewById(R.id.ed_input_svalue);
		mBtCancle = (TextView)mView.findViewById(R.id.tv_cancle);
		mBtCancle.setOnClickListener(this);
		mBtSave = (TextView)mView.findViewById(R.id.tv_save);
		mBtSave.setOnClickListener(this);	
		super.setContentView(mView);
	}
	
	public void showDialog(){
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		WindowManager m =(WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// The same five-sixths sizing as elsewhere: a 720-pixel display gives 720 * 5 / 6 = 600.
		lp.width = m.getDefaultDisplay().getWidth() * 5/6;
		dialogWindow.setAttributes(lp);
		show();
	}
	
	public void setDialogType(int type) {
		switch (type) {
		case 0:
			mType = type;
			mTitle.setText("微信群");
			break;
		case 1:
			mType = type;
			mTitle.setText("朋友圈");
			break;
		case 2:
			mType = type;
			mTitle.setText("自定义链接");
			break;
		default:
			break;
		}
	}
	
	public void setDialogSValue(String svalue) {
		// The four-letter string null clears the field. Any other string, including an empty one,
		// is shown as it is.
		if("null".equals(svalue)) {
			mEdInputSValueText.setText("");
		} else {
			mEdInputSValueText.setText(svalue);
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {

	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {

	}

	@Override
	public void setContentView(View view) {

	}
	
	public void setISaveSValueListener(ISaveSValueListener iSaveListener) {
		this.mISaveListener = iSaveListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:
			dismiss();
			break;
		case R.id.tv_save:
			if (mISaveListener != null) {
				// The text is trimmed, so input made only of spaces is saved as an empty string.
				// With no listener registered, save just closes the dialog.
				mISaveListener.OnSaveListener(mType, mEdInputSValueText.getText().toString().trim());
			}
			dismiss();
			break;
		default:
			break;
		}
	}

}
