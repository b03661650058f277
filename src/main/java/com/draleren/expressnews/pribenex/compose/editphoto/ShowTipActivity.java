/*
 * Displays one image with its tips, read from the launching intent, in a TipImageView, and answers
 * a tap on any tip with a short toast naming that tip's brand.
 */
package com.draleren.expressnews.pribenex.compose.editphoto;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTip;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.pribenex.tipview.TipImageView;
import com.draleren.expressnews.pribenex.tipview.TipView;

public class ShowTipActivity extends PribeNexBaseActivity {

	public static final String INTENT_PRIBENEX_IMAGE = "image";
	private PribeNexImage mImage;
	private String TAG = ShowTipActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pribenex_activity_show_tag);
		// Reads the literal key "image", which matches INTENT_PRIBENEX_IMAGE; a caller that passes
		// no image leaves mImage null and it is handed to the view as is.
		mImage = (PribeNexImage) getIntent().getSerializableExtra("image");
		KLog.d(TAG, "image : " + mImage);

       TipImageView view = (TipImageView) findViewById(R.id.st_tip_image_view);
	   view.setPribeNexImage(mImage);
		// The listener receives the tapped tip point, and the toast text joins "Click : " with its
		// display brand name, which is resolved using this activity as the context.
		view.setTagViewListener(new TipView.TipClickListener() {
			@Override
			public void onTagClick(View v, com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint tip) {
				Toast.makeText(ShowTipActivity.this,
						"Click : " + tip.getDisplayBrandName(ShowTipActivity.this), Toast.LENGTH_SHORT)
						.show();
			}
		});
		// init(0) runs only after the image and the tap listener have been handed to the view.
		init(0);
	}
}
