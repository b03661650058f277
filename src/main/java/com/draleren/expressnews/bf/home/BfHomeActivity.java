package com.draleren.expressnews.bf.home;

import android.os.Bundle;

import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleFragmentActivity;

/**
 * The Black Friday section's home on a screen of its own (ForwardUtils opens it from a link): it
 * hosts BfHomeFragement, which loads the section's banners, featured stores and hot guides.
 */
public class BfHomeActivity extends BaseSimpleFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_bf_home_activity);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, new BfHomeFragement(this))
					.commit();
		}
	}
}
