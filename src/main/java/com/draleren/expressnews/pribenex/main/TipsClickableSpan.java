/*
 * Makes a span of text clickable and draws it in a fixed color with no underline. The span's own
 * text decides the target: the label "精选" opens PribeNexListActivity in recommend mode, and any
 * other text opens TagDetailAct for that tag.
 */
package com.draleren.expressnews.pribenex.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;

public class TipsClickableSpan extends ClickableSpan {
	Activity mActivity;
	String tips;
	int mcolor;
	String type;
	public TipsClickableSpan(Activity mActivity,String tips,String type,
			int mcolor) {
		super();
		this.mActivity = mActivity;
		this.tips = tips;
		this.mcolor = mcolor;
		this.type=type;
	}


	@Override
	public void onClick(View widget) {
		// Comparing from the literal side means a null tips goes to the tag branch and does not
		// throw. The type extra is added only when it is set.
		if("精选".equals(tips)){
			Intent intentre = new Intent(mActivity, PribeNexListActivity.class);
			intentre.putExtra("type", PribeNexMainFragment.typerecommend);
			mActivity.startActivity(intentre);
		}else{
			Intent intent = new Intent(mActivity, TagDetailAct.class);
			intent.putExtra("flagtagname", tips);
			if(type!=null) intent.putExtra("type", type);
			mActivity.startActivity(intent);
		}
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// These run after the super call, so they replace the link color and underline it applied.
		ds.setColor(mcolor);
        ds.setUnderlineText(false);//去除下划线
	}

}
