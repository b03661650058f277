/*
 * Shows a description text that another screen passes in the "des" intent extra. onCreate reads
 * the extra into mDes, setupView writes it into the bf_about_outlet text view, and the title bar's
 * back button finishes the activity.
 */
package com.draleren.expressnews.bf.out.info;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;

public class AboutOutletActivity extends BaseSimpleActivity {

	String mDes = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_bf_about_outlet_layout);
		// If the extra is missing, getStringExtra returns null, which replaces the "" default.
		mDes = getIntent().getStringExtra("des");
		init(0);
	}
	
	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	protected void setCh() {
	}

	@Override
	protected void setEn() {
	}

	@Override
	protected void setupView() {
		TextView aDes = (TextView) findViewById(R.id.bf_about_outlet);
		aDes.setText(mDes);
	}

	@Override
	protected void request(int schemaDef) {
	}

	@Override
	protected void parserMessage(Message msg) {
	}

	@Override
	protected void initTopView() {
		mTopTitleView.setCenterText("Tips about this Outlet");
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
	}

}
