/*
 * Click callbacks for a title bar's left, center and three right-side targets, each given the
 * view.
 */
package com.mb.library.ui.core.internal;

import android.view.View;

public interface OnTitleClickListener {

	void onLeftTitleClick(View v);

	void onRightTitleClick(View v);
	 
	void onSedRightTitleClick(View view);

	void onThirdRightTitleClick(View view);

	public void onCenterTitleClick(View view);

}
