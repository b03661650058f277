/*
 * Hosts the draft-list fragment and keeps the header title showing the current draft count. At
 * creation it adds or reuses the fragment under the tag "draft_fragment". It then seeds the title
 * with a count read straight from the database. Later changes arrive through onDraftCountChanged
 * from the fragment.
 */
package com.draleren.expressnews.pribenex.compose.draft;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.user.UserSessionHelper;

import app.util2.ScreenUtil;

public class PribeNexDraftListActivity extends SlideBackAppCompatActivity implements AppDraftFragment.DraftCountListener {

    private AppDraftFragment draftFragment;
    private TextView titleView;

    /**
     * A positive count is appended in full-width parentheses. A count of zero or below shows the
     * bare title.
     */
    @Override
    public void onDraftCountChanged(int draftCount) {
        if (draftCount > 0) {
            titleView.setText("草稿箱（" + draftCount + "）");
        } else {
            titleView.setText("草稿箱");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_draft_list_layout);

        // With a transparent status bar, the header grows by the status bar height and is padded
        // down by the same amount, so the title bar sits below the status icons.
        if (ScreenUtil.isStatusBarTransparent(this)) {
            View header = findViewById(R.id.main_header_layout);
            header.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            header.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusIcons(true);
        }

        FragmentManager manager = getSupportFragmentManager();
        // After recreation the FragmentManager may already hold the fragment under this tag.
        // Reusing it avoids adding a second copy.
        Fragment fragment = manager.findFragmentByTag("draft_fragment");
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment instanceof AppDraftFragment) {
            draftFragment = (AppDraftFragment) fragment;
        }
        if (draftFragment == null) {
            draftFragment = AppDraftFragment.newInstance();
            draftFragment.setCountListener(this);
            transaction.add(R.id.content_frame, draftFragment, "draft_fragment");
        } else {
            transaction.show(draftFragment);
        }
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved.
        transaction.commitAllowingStateLoss();

        // titleView must be looked up before onDraftCountChanged is called below, because that
        // method writes to it.
        titleView = findViewById(R.id.center_view);

        findViewById(R.id.menu_btn).setOnClickListener(v -> onBackClick(v));

        AppDatabase db = AppDatabase.getInstance(PribeNexDraftListActivity.this);
        // The initial count is queried synchronously in onCreate for the cached user id, with the
        // fixed arguments 0, 2 and 5.
        int initialCount = db.getDraftDao().countDrafts(UserSessionHelper.getCachedId(), 0, 2, 5);
        onDraftCountChanged(initialCount);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
