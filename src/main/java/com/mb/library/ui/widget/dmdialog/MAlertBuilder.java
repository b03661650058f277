/*
 * A fluent builder around a Dialog made from one inflated alert layout with a title, a message, OK
 * and cancel buttons and an optional continue button. initUI hides the title and the continue
 * pieces up front. Each setter reveals the piece it fills and returns this so calls can chain, and
 * show and dismiss act on the wrapped dialog. Most setters first check that their view is
 * non-null, because initUI prints and swallows exceptions and may leave fields unset.
 */
package com.mb.library.ui.widget.dmdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonor.android.R;

public class MAlertBuilder {

	/**
	 * Public so callers can reach other views in the inflated layout; setOnKeyDownListener also
	 * attaches its listener here.
	 */
	public View mView;
	protected TextView mMessageText;
	protected TextView mTitleText;
	protected ImageView mTtitleIcon;
	protected TextView mOkButton;
	protected TextView mCancelButton;
	protected View mOkButtonLin;
	protected TextView mContinueButton;
	protected View mContinueLine;
	protected Dialog alertDialog;
	protected Context mContext;
	
	
	public MAlertBuilder(Context context){
		this.mContext = context;
		initUI();
	}
	
	protected void initUI() {
		// A failure here is only printed and leaves the later fields null, which is why the
		// setters test for null.
		try {
			mView = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog, null);
			mContinueButton = (TextView)mView.findViewById(R.id.continue_btn);
			mContinueLine = mView.findViewById(R.id.continue_lin);
			mContinueButton.setVisibility(View.GONE);
			mContinueLine.setVisibility(View.GONE);
			mMessageText = (TextView)mView.findViewById(R.id.message);
			mTitleText = (TextView)mView.findViewById(R.id.dialog_title);
			mTitleText.setVisibility(View.GONE);
			mOkButton = (TextView)mView.findViewById(R.id.ok_btn);
			mCancelButton = (TextView)mView.findViewById(R.id.cancel_btn);
			mOkButtonLin = mView.findViewById(R.id.ok_btn_lin);
			// The window background is made transparent so only the layout's own background shows,
			// and touching outside the dialog does not close it.
			alertDialog = new Dialog(mContext);
			alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			alertDialog.setContentView(mView);		
			alertDialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An empty hook that cancelableAndShow calls with the root view; a subclass may override it to
	 * adjust the layout.
	 */
	public void initAlert(View view) {
		
	}
	
	public void setTitleGone() {
		if (mTitleText != null) {
			mTitleText.setVisibility(View.GONE);
		}
	}
	
	public MAlertBuilder setTitle(String title) {		
		if (mTitleText != null) {
			mTitleText.setVisibility(View.VISIBLE);
			mTitleText.setText(title);
		}
		return this;
	}
	
	public MAlertBuilder setTitle(int textId) {		
		if (mTitleText != null) {
			mTitleText.setVisibility(View.VISIBLE);
			mTitleText.setText(textId);
		}
		return this;
	}
	
	public MAlertBuilder setMessage(String msg) {
		if (mMessageText != null) {
			// String messages are parsed as HTML, so markup in the text becomes styled spans; the
			// Spanned overload sets preformatted text directly.
			mMessageText.setText(Html.fromHtml(msg));
		}		
		return this;
	}
	
	public MAlertBuilder setMessage(Spanned msg) {
		if (mMessageText != null) {
			mMessageText.setText(msg);
		}		
		return this;
	}
	
	public MAlertBuilder setMessage(int textId) {
		if (mMessageText != null) {
			mMessageText.setText(textId);
		}		
		return this;
	}
	
	public MAlertBuilder setOkButtonText(String msg) {
		if (mOkButton != null) {
			// The String overload also makes the OK container visible again after okBtnDismiss or
			// cancelBtnDismiss hid it. The resource-id overload below shows only the button
			// itself.
			if(mOkButtonLin.getVisibility()!= View.VISIBLE){
				mOkButtonLin.setVisibility(View.VISIBLE);
			}
			mOkButton.setVisibility(View.VISIBLE);
			mOkButton.setText(msg);
		}
		return this;
	}
	
	public MAlertBuilder setOkButtonText(int textID) {
		if (mOkButton != null) {
			mOkButton.setVisibility(View.VISIBLE);
			mOkButton.setText(textID);
		}
		return this;
	}
	
	public MAlertBuilder setCancelButtonText(String text) {
		if (mCancelButton != null) {
			mCancelButton.setVisibility(View.VISIBLE);
			mCancelButton.setText(text);
		}
		return this;
	}
	
	public MAlertBuilder setCancelButtonText(int textID) {
		if (mCancelButton != null) {
			mCancelButton.setVisibility(View.VISIBLE);
			mCancelButton.setText(textID);
		}
		return this;
	}
	
	/**
	 * Showing continue swaps the colours: continue takes the main colour and OK turns gray.
	 * setContinueGone restores OK's main colour and hides continue and its divider. These methods
	 * use the views without a null check.
	 */
	public void setContinueText(String conText) {
		mContinueButton.setText(conText);
        mContinueButton.setTextColor(mContext.getResources().getColor(R.color.dm_main));
        mOkButton.setTextColor(mContext.getResources().getColor(R.color.dm_gary));
        mContinueButton.setVisibility(View.VISIBLE);
        mContinueLine.setVisibility(View.VISIBLE);
	}
	
	public void setContinueGone() {
        mOkButton.setTextColor(mContext.getResources().getColor(R.color.dm_main));
        mContinueButton.setVisibility(View.GONE);
        mContinueLine.setVisibility(View.GONE);
	}
	
	public MAlertBuilder setContinueButtonListener(View.OnClickListener clickListener) {
		// A null listener is ignored, so any listener set earlier stays in place.
		if (mContinueButton != null && clickListener != null) {
			mContinueButton.setOnClickListener(clickListener);
		}
		return this;
	}
	
	public MAlertBuilder setCancelButtonListener(View.OnClickListener clickListener) {
		if (mCancelButton != null && clickListener != null) {
			mCancelButton.setOnClickListener(clickListener);
		}
		return this;
	}
	
	public MAlertBuilder setOkButtonListener(View.OnClickListener clickListener) {
		if (mOkButton != null && clickListener != null) {
			mOkButton.setOnClickListener(clickListener);
		}
		return this;
	}
	
	public void titleDismiss(){
		if(mTitleText != null){
			mTitleText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Besides the cancel button, this also hides the OK container, which is the same view
	 * okBtnDismiss hides.
	 */
	public void cancelBtnDismiss(){
		if(mCancelButton != null) {
			mCancelButton.setVisibility(View.GONE);
		}
		if(mOkButtonLin != null) {
			mOkButtonLin.setVisibility(View.GONE);
		}
	}
	
	public void okBtnDismiss(){
		if(mOkButton != null){
			mOkButton.setVisibility(View.GONE);
		}
		if(mOkButtonLin != null) {
			mOkButtonLin.setVisibility(View.GONE);
		}
	}
	
	public void show() {
		try {
			if (alertDialog != null) {
				alertDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the initAlert hook and makes the dialog non-cancelable, so the back key no longer
	 * closes it. It does not show the dialog, so show must still be called afterwards.
	 */
	public void cancelableAndShow(){
		initAlert(mView);
		alertDialog.setCancelable(false);
	}
	
	public void dismiss() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}
	
	/**
	 * The key listener goes on the root view rather than on the dialog, and a null listener is
	 * ignored.
	 */
	public MAlertBuilder setOnKeyDownListener(View.OnKeyListener onkeyDownListener) {
		if (onkeyDownListener != null && mView != null) {
			mView.setOnKeyListener(onkeyDownListener);
		}
		return this;
	}
	
}
