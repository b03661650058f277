/*
 * A clickable text span that opens the prize page for a logged-in user and otherwise the login
 * screen, which slides in from the bottom.
 */
package com.draleren.expressnews.push.prizeadd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;

public class CustomizedClickableSpan extends ClickableSpan {
	Context mContext;
	String text;
	public CustomizedClickableSpan(Context aContext,String text) {
		mContext = aContext;
		this.text = text;
	}

	/**
	 * Super is not called, so the default link colour and underline are not applied; the text only
	 * takes the dm_main colour.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(mContext.getResources().getColor(R.color.dm_main));
	}

	@Override
	public void onClick(View widget) {
		Spannable spannable = (Spannable) ((TextView) widget).getText();
		// Clears the selection that LinkMovementMethod leaves on the text after a tap, so the link
		// does not stay highlighted.
		Selection.removeSelection(spannable);
		if(UserHelp.isLogin(mContext)){//是否登入
			Intent iPrizeadd = new Intent(mContext, PrizeActivity.class);
			mContext.startActivity(iPrizeadd);
		}else{
			// The context must be an Activity for the transition cast that follows.
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
			((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_bottom,0);
		}
	}

}
