/*
 * Builds the tappable row that opens the subscription rule list. getView inflates a new copy of
 * the layout on every call, makes a tap on it start RuleListActivity, and keeps its text view so
 * that setText can later show the Chinese or English label.
 */
package com.draleren.expressnews.push.rule;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.push.RuleListActivity;

public class RuleManagerLayout {
	private static final String TAG = RuleManagerLayout.class.getSimpleName();
	
	private Context mContext;
	
	private LayoutInflater inflater;

	private View mMainView;
	/**
	 * 订阅描述
	 */
	private TextView mRuleManagerText = null;
	
	public RuleManagerLayout(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	
	public View getView() {
		// Each call replaces mMainView and mRuleManagerText with the newest copy, so setText only
		// updates the view returned last.
		mMainView = inflater.inflate(R.layout.rule_manager_layout, null);
		mMainView.findViewById(R.id.rule_manager_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, RuleListActivity.class));
			}
		});
		mRuleManagerText = (TextView) mMainView.findViewById(R.id.rule_manager_text);
		return mMainView;
	}
	
	public void setText(boolean isCh) {
		// The label stays null until getView has run, and setText does nothing before then.
		if(mRuleManagerText != null) {
			if(isCh) {
				mRuleManagerText.setText("订阅规则管理");
			} else {
				mRuleManagerText.setText("Manager Subscribe Rules");
			}
		}
	}
	

}
