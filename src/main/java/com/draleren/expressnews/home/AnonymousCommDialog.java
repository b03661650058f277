/*
 * Shows a dialog asking a signed-out user whether to post a comment anonymously or to sign in
 * first. Tapping the send text calls the static IAnonyComm callback, and tapping the sign-in text
 * closes the dialog and opens LoginActivity with a slide-in transition. The callback has to be
 * registered through setiAnonyComm before the tap for anything to happen.
 */
package com.draleren.expressnews.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.LoginActivity;

public class AnonymousCommDialog extends Dialog implements android.view.View.OnClickListener {
	
	private Context mContext;
	/**
	 * Static, so the last registered callback serves every dialog instance; while it is null the
	 * send tap does nothing.
	 */
	public static IAnonyComm iAnonyComm;
	
	public AnonymousCommDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anonymous_comm_dialog);
		TextView anony_title = (TextView)findViewById(R.id.anony_title);
		TextView anony_comm = (TextView)findViewById(R.id.anony_comm);
		TextView anony_login = (TextView)findViewById(R.id.anony_login);
		anony_comm.setOnClickListener(this);
		anony_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The context is cast to Activity for the transition, so the dialog must be
				// created with an Activity context or this cast throws.
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
				((Activity)mContext).overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
		});
		// The language setting picks the labels, and the layout's own texts are always
		// overwritten.
		if (SetUtils.isSetChLanguage(mContext)) {
			anony_title.setText("您尚未登录，确定以访客身份发布评论吗？");
			anony_comm.setText("匿名评论");
			anony_login.setText("立即登录");
		}else {
			anony_title.setText("You are not signed in. Are you sure to send comment anonymously?");
			anony_comm.setText("Send");
			anony_login.setText("Sign in");
		}
	}
	
	public interface IAnonyComm {
		public void doAnonyComm();
	}
	
	public static void setiAnonyComm(IAnonyComm iAnonyComm) {
		AnonymousCommDialog.iAnonyComm = iAnonyComm;
	}
	
	@Override
	public void onClick(View v) {
		if (iAnonyComm != null) {
			iAnonyComm.doAnonyComm();
		}
	}

}
