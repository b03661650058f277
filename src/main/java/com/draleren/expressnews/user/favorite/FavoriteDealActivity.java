package com.draleren.expressnews.user.favorite;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleFragmentActivity;

/**
 * Screen that hosts the favorites list fragment inside content_frame, with its own top title bar.
 */
public class FavoriteDealActivity extends BaseSimpleFragmentActivity {
	
	FragmentManager fManager;
	private String mTitle;
	FavoriteDealFragment1 fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tagcategoryactivity);
		findViewById(R.id.content_frame_title).setVisibility(View.GONE);
		mTitle = "我的收藏";
		// The title must be set before init, since init builds the top view that reads it.
		init(0);
		fManager = getSupportFragmentManager();
		FragmentTransaction ft = fManager.beginTransaction();
		// The field starts null on every onCreate, so after recreation the instance the fragment
		// manager restored is looked up and reused instead of adding a new one.
		fragment = (FavoriteDealFragment1) fManager.findFragmentById(R.id.content_frame);
		if (fragment == null) {
			fragment = FavoriteDealFragment1.newInstance(0, true, this);
			ft.add(R.id.content_frame, fragment);
		} else {
			ft.show(fragment);
		}

		ft.commit();

	}

	@Override
	public void onLeftTitleClick(View mView) {
		finish();
	}

	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
		mTopTitleView.setCenterText(mTitle);
	}


}
