/*
 * A hint dialog with a transparent window background, a spacer view and a done image that closes
 * it. showDialog takes the top bar height and a split height, sizes the spacer and pushes the done
 * image down by the same offset, then shows the dialog. Any exception during that work is printed
 * rather than thrown.
 */
package com.mb.library.ui.widget.dmdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvonor.android.R;
import com.mb.library.app.App;

public class EditArticleNewFunctionDialog extends Dialog {

	private RelativeLayout mNewFLayout;
	private ImageView mDone;
	private View mSpace;
	private Context mContext;
	
	public EditArticleNewFunctionDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;
		setCustomDialog();
	}

	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.edit_article_newfunction_dialog, null);
		mNewFLayout = (RelativeLayout)mView.findViewById(R.id.edit_article_newf_layout);
		mDone = (ImageView)mView.findViewById(R.id.newf_done);
		mSpace = mView.findViewById(R.id.newf_layout_space);
		mDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		super.setContentView(mView);
	}
	
	public void showDialog(int topBarHeight, int splitHeight) {
		int infoHeight = 0;
		int newFHeight = 0;
		int remindHeight = 0;
		// The offset is the top bar plus two splits; for example 100 + 2 * 20 = 140.
		infoHeight = topBarHeight+splitHeight*2;
		newFHeight = infoHeight;
		try {
			// The spacer height is App.screenHeight minus the offset plus half a split: with 1920,
			// it is 1920 - 140 + 10 = 1790.
			remindHeight = App.screenHeight - newFHeight+splitHeight/2;
			LinearLayout.LayoutParams lpMain  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, remindHeight);
			if (lpMain != null) {
				lpMain.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lpMain.height = remindHeight;
				mSpace.setLayoutParams(lpMain);
			}
			
			RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (lp != null) {
				lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// A top margin equal to the offset places the done image that many pixels below
				// the top of its layout, centred horizontally.
				lp.setMargins(0, newFHeight, 0, 0);
				mDone.setLayoutParams(lp);
			}
			show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
