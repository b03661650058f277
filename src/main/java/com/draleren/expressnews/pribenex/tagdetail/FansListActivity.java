/*
 * Shows a user's following list, fans list or blacklist by hosting a FansListFragment under a
 * fixed fragment tag. onCreate sizes the title bar for translucent status bars and reads type, id
 * and username from the intent. It then calls initViews, which titles the screen from the list
 * type and adds the fragment only if none with that tag exists yet. A title names the other user
 * only when a username was passed and it differs from the cached nickname.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.user.FansListFragment;
import com.draleren.expressnews.user.UserSessionHelper;

import app.util2.ScreenUtil;

public class FansListActivity extends PribeNexBaseActivity {

    private static final String TAG = FansListActivity.class.getSimpleName();
    private String userId;
    private String userName;
    private int listType;//0 关注 1 粉丝 3 黑名单

    @Override
    protected void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        TextView titleText = (TextView) findViewById(R.id.txtTitle);
        findViewById(R.id.btn_share).setVisibility(View.GONE);
        // An empty username, or one equal to the cached nickname, gives the plain title, for
        // example "粉丝" rather than "name 的粉丝".
        boolean isOther = !TextUtils.isEmpty(userName) && !TextUtils.equals(userName, UserSessionHelper.getCachedNickname());
        // Any type other than 0, 1 or 3 leaves the title text as the layout set it.
        if (listType == 1) {
            titleText.setText(isOther? userName + " 的粉丝" : "粉丝");
        } else if (listType == 0) {
            titleText.setText(isOther? userName + " 关注的人" : "关注的人");
        } else if (listType == 3) {
            titleText.setText("黑名单");
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // After recreation the fragment is found by TAG and shown again rather than replaced.
        Fragment current = fm.findFragmentByTag(TAG);
        if (current == null) {
            ft.replace(R.id.fragment_layout, FansListFragment.newInstance(userId, listType), TAG);
        } else {
            ft.show(current);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout);
        if (ScreenUtil.isTranslucentStatusBar(this)) {
            View titleBar = findViewById(R.id.title_bar);
            titleBar.getLayoutParams().height = getStatusBarHeight() +
                    getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarLight(true);
        }
        Intent intent = getIntent();
        // A missing "type" extra defaults to 0, the following list.
        listType = intent.getIntExtra("type", 0);

        // Id and username are read only for the three known types; for any other type they stay
        // null, and the fragment gets a null userId.
        if (listType == 0 || listType == 1 || listType == 3) {
            userId = intent.getStringExtra("id");
            userName = intent.getStringExtra("username");
        }

        // initViews reads listType and userName, so it must run after the extras are read.
        initViews();
    }

    private void onBackClick(View view) {
        finish();
    }
}
