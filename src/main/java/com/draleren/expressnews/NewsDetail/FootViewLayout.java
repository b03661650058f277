/*
 * Inflates footer_view through initView and changes its visibility through setState, which takes a
 * View visibility constant and needs initView to have run first, because mainView starts as null.
 */
package com.draleren.expressnews.NewsDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belvonor.android.R;

public class FootViewLayout {
	LayoutInflater mLayoutInflater = null;
	View mainView = null;
	
	public FootViewLayout(Context context){
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	public View initView(){
		mainView = mLayoutInflater.inflate(R.layout.footer_view, null);
		return mainView;
	}
	
	public void setState(int b){
		mainView.setVisibility(b);
		
	}

}
