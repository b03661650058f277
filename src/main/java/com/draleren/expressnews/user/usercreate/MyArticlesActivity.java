/*
 * Hosts MyArticlesFragment below a title bar with a close button, and the title can show an
 * article count. The first count is read from shared preferences under a key built from the
 * current user id, and later counts arrive from the fragment through doUpdateTitle. Activity
 * results are passed on to the fragment.
 */
package com.draleren.expressnews.user.usercreate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleFragmentActivity;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.UserHelp;

public class MyArticlesActivity extends BaseSimpleFragmentActivity implements MyArticlesFragment.IUpdateTitle {

    private static final String TAG = MyArticlesActivity.class.getSimpleName();
    private ImageView mArticleClose;
    private TextView mArticleTitle;

    FragmentManager fManager;
    MyArticlesFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myarticle_layout);

        mArticleClose = (ImageView) findViewById(R.id.myarticle_close);
        mArticleTitle = (TextView) findViewById(R.id.myarticle_title);
        mArticleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SharedPreferences sp = UserHelp.getSharePreferences(MyArticlesActivity.this);
        // The key embeds the user id so each account keeps its own count; with no stored value the
        // default 0 gives the title without a count.
        int num = sp.getInt("ID" + UserHelp.getUserId(MyArticlesActivity.this) + "BELVONOR_USER_GUIDES_NUM", 0);
        setTitle(num);

        fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        // After a recreate the restored fragment is found in its container and reused.
        fragment = (MyArticlesFragment) fManager.findFragmentById(R.id.content_frame);
        if (fragment == null) {
            fragment = MyArticlesFragment.newInstance(this);
            // The title callback is set in both branches, for a new fragment and for one restored
            // after a recreate.
            fragment.setmIUpdateTitle(this);
            transaction.add(R.id.content_frame, fragment);
        } else {
            fragment.setmIUpdateTitle(this);
            transaction.show(fragment);
        }
        transaction.commit();
    }

    @Override
    public void doUpdateTitle(int count) {
        setTitle(count);
    }

    @Override
    public void setTitle(int num) {
        // A count of 3 gives "My Articles (3)"; zero or a negative count gives the plain title, in
        // Chinese when that language is chosen.
        if (num > 0) {
            mArticleTitle.setText(SetUtils.isSetChLanguage(this) ? "我的文章（"+ num +"）" : "My Articles ("+ num +")");
        } else {
            mArticleTitle.setText(SetUtils.isSetChLanguage(this) ? "我的文章" : "My Articles");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results go only to the fragment, which is null only if onCreate has not yet run.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
