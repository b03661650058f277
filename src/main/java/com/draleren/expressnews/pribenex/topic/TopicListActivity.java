/*
 * Screen that hosts the hot-activities list. onCreate reads an optional "type" extra into
 * contentType, then calls onPageInit(0). For contentType 1, onPageInit asks the UGC settings
 * endpoint whether to reveal the "prize only" checkbox. onCreate then adds or re-shows a single
 * TopicListFragmentV2 under a fixed tag. Toggling the checkbox forwards the new state to that
 * fragment, which reloads from page one. The settings subscription is held in a
 * CompositeDisposable that onDestroy clears.
 */
package com.draleren.expressnews.pribenex.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.more.set.SetUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import schedulers.IoSchedulers;
import mainthread.MainSchedulers;
import app.util2.ScreenUtil;
import app.glide.VariantDetector;

public class TopicListActivity extends SlideBackAppCompatActivity {
    /**
     * The tag joins the fragment class's simple name with a suffix, so onCreate can find a
     * fragment the FragmentManager restored instead of adding a second copy.
     */
    private static final String FRAGMENT_TAG_FIRST = TopicListFragmentV2.class.getSimpleName() + 1;
    private static final String FRAGMENT_TAG_SECOND = TopicListFragmentV2.class.getSimpleName() + 2;

    /**
     * Set in onCreate to the found or newly added list fragment; the checkbox handler forwards its
     * state only to this fragment.
     */
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    private CheckBox onlyPrizeCheckBox;
    /**
     * Starts at 1, the only value for which onPageInit queries the prize-checkbox setting; an
     * Intent "type" extra replaces it.
     */
    private int contentType = 1;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tagcategoryactivity);
        // With a translucent status bar, the title container grows by the status bar height and
        // pads its top by the same amount, so the title content sits below the status bar rather
        // than under it.
        if (ScreenUtil.isStatusBarTranslucent(this)) {
            // 标题图层向下偏移
            View contentFrameTitle = findViewById(R.id.content_frame_title);
            contentFrameTitle.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            contentFrameTitle.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        Intent data = getIntent();
        // The extra is checked first, so the 0 default of getIntExtra is only a formality; without
        // the extra, contentType stays 1.
        if (data.hasExtra("type")) {
            contentType = data.getIntExtra("type", 0);
        }
        // The settings request is asynchronous and observed on the main thread, so the checkbox
        // update arrives after onCreate has returned.
        onPageInit(0);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (currentFragment == null) {
            String fragmentTag = FRAGMENT_TAG_FIRST;
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment == null) {
                fragment = TopicListFragmentV2.newInstance(false);
                transaction.add(R.id.content_frame, fragment, fragmentTag);
                currentFragment = fragment;
            } else {
                transaction.show(fragment);
                currentFragment = fragment;
            }
        } else {
            transaction.show(currentFragment);
        }
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of that change possibly not surviving a restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes a still-pending settings request, so its callback no longer reaches
        // the checkbox once the activity is destroyed.
        compositeDisposable.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen view is reported on every resume, but only when VariantDetector reports a
        // configured state.
        if (VariantDetector.isConfigured()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.category = "ugc";
            AnalyticsTracker.instance.trackScreenWithDimensions("dm-ugc-tag-event", event);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Nothing happens unless the hosted fragment is a TopicListFragmentV2; the fragment resets to
     * page 1 and refreshes with the new filter.
     */
    private void onOnlyPrizeChecked(CompoundButton buttonView, boolean isChecked) {
        if (currentFragment instanceof TopicListFragmentV2) {
            TopicListFragmentV2 fragment = (TopicListFragmentV2) currentFragment;
            fragment.setOnlyShowPrize(isChecked);
        }
    }

    @Override
    protected void initTopTitleView() {
        if (mTopTitleView != null) {
            mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_black);

            // Chinese title when SetUtils reports a Chinese language setting, English otherwise.
            String title = SetUtils.isSetChLanguage(this) ? "热门活动" : "Activities";

            mTopTitleView.setCenterText(title);

            final TopicListActivity this_ = this;
            mTopTitleView.getLeftView().setOnClickListener(v -> this_.onBackClicked(v));

            // The checkbox is looked up and wired only when the title view exists; it starts
            // unchecked, and only showCheckboxIfEligible changes its visibility.
            onlyPrizeCheckBox = (CheckBox) findViewById(R.id.checkbox_only);
            onlyPrizeCheckBox.setChecked(false);
            onlyPrizeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                this_.onOnlyPrizeChecked(buttonView, isChecked);
            });
        }

    }

    /**
     * 第一个页面时查询是否显示"仅有奖"选项
     * @param currentFragmentIndex 当前页面 Fragment 的 Index
     */
    @Override
    protected void onPageInit(int currentFragmentIndex) {
        // Only the first page and content type 1 query the setting, so other types never show the
        // checkbox.
        if (currentFragmentIndex == 0 && contentType == 1) {
            TopicListActivity this_  = this;
            Disposable disposable = UgcApi2.getInstance()
                    .fetchSettings()
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(response -> {
                        this_.showCheckboxIfEligible(response);
                    }, (Throwable throwable) -> {
                        this_.onRequestError(throwable);
                    });

            compositeDisposable.add(disposable);
        }
    }

    /**
     * Any failure of the settings request goes to the two-argument onRequestError with null
     * arguments, and the checkbox keeps its current visibility.
     */
    private void onRequestError(Throwable throwable) throws Throwable {
        this.onRequestError(null, null);
    }

    private void showCheckboxIfEligible(ApiResponse2 response) throws Throwable {
        // The checkbox is revealed only when the response is non-null, successful and its data
        // equals Boolean.TRUE; a null, false or non-Boolean payload leaves it as laid out.
        if (response == null || !response.isSuccess() || !Boolean.TRUE.equals(response.getData())) {
            return;
        }

        onlyPrizeCheckBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLeftTitleClick(View view) {
        finish();
    }
}
