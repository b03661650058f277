/*
 * Hosts the subject list fragment on a screen with a title bar. onCreate sets the layout and calls
 * init. It then either adds a new SubjectListFragment to the content frame or shows the fragment
 * that the fragment manager restored. initTopView sets a back icon and a title in Chinese or
 * English, depending on the language setting. The left title button only finishes the activity.
 */
package com.draleren.expressnews.pribenex.subject;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleFragmentActivity;
import com.draleren.expressnews.more.set.SetUtils;

public class SubjectListActivity extends BaseSimpleFragmentActivity{
    SubjectListFragment fragment;
    FragmentManager fManager;

    /**
     * Reuses the fragment restored by the fragment manager, if any; otherwise adds a new one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tagcategoryactivity);
        init(0);
        fManager= getSupportFragmentManager();
        fragment= (SubjectListFragment) fManager.findFragmentById(R.id.content_frame);
        FragmentTransaction transaction= fManager.beginTransaction();
        if(fragment == null){
            // The static flag on the fragment class is set only on the path that creates a fresh
            // fragment, before it is instantiated.
            SubjectListFragment.isSearchShow = 1;
            fragment= SubjectListFragment.newInstance(this);
            transaction.add(R.id.content_frame, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
        String title;
        // The language is checked once, when the title view is built, so changing the setting
        // later leaves the title as it was.
        if (SetUtils.isSetChLanguage(this)) {
            title= "全部专题";
        } else {
            title= "All Subject";
        }
        mTopTitleView.setCenterText(title);
    }

}
