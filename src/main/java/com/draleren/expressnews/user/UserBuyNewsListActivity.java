/*
 * Full-screen host for one FavoriteDealFragment, created with type 1, that places it in
 * content_frame and hides the layout's own title bar. The back action in the base title finishes
 * the activity.
 */
package com.draleren.expressnews.user;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleFragmentActivity;
import com.draleren.expressnews.pribenex.subject.SubjectListFragment;
import com.draleren.expressnews.user.favorite.FavoriteDealFragment;

public class UserBuyNewsListActivity extends BaseSimpleFragmentActivity {

    FavoriteDealFragment fragment;
    FragmentManager fManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tagcategoryactivity);
        this.init(0);
        // init(0) has already run the base setup; the layout's top_title bar is then hidden, so
        // the fragment fills the screen.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.top_title);
        layout.setVisibility(View.GONE);


        fManager = getSupportFragmentManager();
        FragmentTransaction ft = fManager.beginTransaction();
        // fragment is always null on a new instance. replace drops a fragment restored after
        // recreation, which its no-argument constructor rebuilt as the favourites list (type 0).
        if (fragment == null) {
            // This static flag is shared by every SubjectListFragment and is set before the
            // fragment is built. It keeps the value 1 after this screen closes.
            SubjectListFragment.isSearchShow = 1;
            fragment = new FavoriteDealFragment(this, 1);
            ft.replace(R.id.content_frame, fragment);
        } else {
            ft.show(fragment);
        }
        ft.commit();

    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
    }
}
