/*
 * Wraps a styled Dialog with a title, a message and two text buttons. A subclass supplies
 * setconfirm and setcancle, and the matching one runs before the dialog is cancelled when its
 * button is tapped. The constructor inflates the layout and finds the views. The text setters fill
 * those views and return the underlying Dialog, and showDialog sizes the window and wires the
 * buttons before showing it.
 */
package com.mb.library.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvonor.android.R;

public abstract class MyDialog {

	Activity context;
	public Dialog dialog;
	public TextView tv_remind_user,tv_cancle,tv_confirm,tv_title;
	
	/**
	 * The views are looked up right after setContentView, so the text setters work whether they
	 * are called before or after showDialog.
	 */
	public MyDialog(Activity context){
		this.context=context;
		//这里加载的是自己定制好的样式
		dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.mydialog);
		tv_remind_user=(TextView) dialog.findViewById(R.id.tv_remind_user);
		tv_title=(TextView) dialog.findViewById(R.id.tv_title);
		tv_cancle=(TextView) dialog.findViewById(R.id.tv_cancle);
		tv_confirm=(TextView) dialog.findViewById(R.id.tv_confirm);	
	}
	
	public void showDialog(){
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		WindowManager m =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The width is five sixths of the display width in integer math, multiplying first: a
		// 1080-pixel display gives 1080 * 5 = 5400, then / 6 = 900 pixels.
		lp.width = m.getDefaultDisplay().getWidth() * 5/6;
		dialogWindow.setAttributes(lp);
		
		// The listeners are attached on every call to showDialog and replace earlier ones. The
		// subclass action runs first, then cancel closes the dialog.
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setconfirm();
				dialog.cancel();	
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setcancle();	
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
	public abstract void setconfirm();//确认所做动作
	
	public abstract void setcancle();//取消所做动作
	
	public Dialog settv_cancle(String content){
		tv_cancle.setText(content);
		return dialog;		
	}
	
	public Dialog settv_confirm(String content){
		tv_confirm.setText(content);
		return dialog;		
	}
	
	public Dialog setContent(String content){
		tv_remind_user.setText(content);
		return dialog;		
	}
	
	/**
	 * A null or empty title falls back to a fixed default text instead of keeping the previous
	 * title.
	 */
	public Dialog setTitle(String title){
		if(title!=null&&!"".equals(title))
			tv_title.setText(title);
		else
			tv_title.setText("消息提示");
		return dialog;		
	}
	
	/**
	 * Closes the dialog without calling either abstract action.
	 */
	public void dismissDialog(){	
		dialog.dismiss();

	}
	
}
