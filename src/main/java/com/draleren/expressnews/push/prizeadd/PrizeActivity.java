/*
 * Shows the user's coupons in three swipeable tabs (not expired, expired, deleted) and adds a
 * select mode for editing one tab. setupView fills the pager with a TabAdapter that owns three
 * PrizeTabFragment instances, binds the tab indicator, and opens the tab given by the "id" extra.
 * Each page change sets slide-back and the right-hand header control. Tabs 0–1 show a button that
 * enters select mode. Tab 2 shows a "清空" text that, after a confirm dialog, calls
 * CouponApi.clearCoupons. The reply is tagged "extra_clear_coupons" and handled by onSuccess or
 * onResult, which close the progress dialog and show a toast; a successful clear also reloads the
 * current tab.
 */
package com.draleren.expressnews.push.prizeadd;

import app.toast.ToastUtils;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.CouponApi;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.LoadingDialog;

import app.dialog.ActionCallback;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.util2.IndicatorHelper;

public class PrizeActivity extends SlideBackAppCompatActivity {

    /**
     * The order matches the fragments in TabAdapter. Index 2 is the deleted tab, which the
     * "position < 2" checks rely on.
     */
    static private final String[] tabTitles = {"未过期", "已过期", "已删除"};

    /**
     * Comes from the "id" intent extra (default 0) and is read before setupView runs.
     */
    private int initialTab = 0;

    private CustomViewPager viewPager;
    private MagicIndicator indicator;
    private TextView titleView;
    private ImageButton rightButton;
    private TextView rightText;
    /**
     * True only between enterSelectMode and exitSelectMode. onBackPressed checks it to leave
     * select mode before closing the activity.
     */
    private boolean selectMode;

    /**
     * Hides the tabs and locks both paging and slide-back, so the user can't leave the tab whose
     * fragment is in edit mode. The text was already set to "完成" by updateRightButtons, so only
     * the visibility is swapped here.
     */
    private void enterSelectMode() {
        indicator.setVisibility(View.GONE);
        getCurrentFragment().setEditMode(true);
        viewPager.setCanScroll(false);
        setSlideBackEnabled(false);
        rightText.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        selectMode = true;
    }

    /**
     * Undoes enterSelectMode. Slide-back comes back only on tab 0, the same rule as
     * onPageSelected. setupView also calls this once to put the screen in its normal state.
     */
    private void exitSelectMode() {
        indicator.setVisibility(View.VISIBLE);
        getCurrentFragment().setEditMode(false);
        viewPager.setCanScroll(true);
        setSlideBackEnabled(viewPager.getCurrentItem() == 0);
        rightText.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        selectMode = false;
    }

    /**
     * Returns the adapter's own instance at the current index, not a lookup in the
     * FragmentManager. The cast relies on setupView having set a TabAdapter.
     */
    private PrizeTabFragment getCurrentFragment() {
        final int currentItem = viewPager.getCurrentItem();
        final TabAdapter adapter = (TabAdapter) viewPager.getAdapter();
        return (PrizeTabFragment) adapter.getItem(currentItem);
    }

    private PrizeTabFragment getDeletedFragment() {
        final TabAdapter adapter = (TabAdapter) viewPager.getAdapter();
        return adapter.getDeleted();
    }

    private void initIndicator() {
        indicator = findViewById(R.id.magic_indicator);
        final Resources resources = getResources();
        final int unselectedColor = resources.getColor(R.color.dm_text_main);
        IndicatorHelper.bindNavigatorDefault(
            indicator,
            viewPager,
            tabTitles,
            16,
            true,
            Color.BLACK,
            unselectedColor,
            Color.TRANSPARENT,
            false,
            false
        );
    }

    /**
     * Passes this activity as the callback, so the reply reaches onSuccess or onResult with the
     * "extra_clear_coupons" tag.
     */
    private void onClearConfirmed(ActionCallback dialog, View view) {
        dialog.dismiss();
        showProgress("正在清空已删除优惠券");
        new CouponApi(this).clearCoupons(this, "extra_clear_coupons");
    }

    private void onClearFailed() {
        hideProgress();
        ToastUtils.showBottomCustomToast("清空已删除优惠券失败");
    }

    /**
     * A click on a tab with no coupons is ignored, so select mode is never entered on an empty
     * list.
     */
    private void onRightButtonClick() {
        if (getCurrentFragment().hasCoupons()) {
            enterSelectMode();
        }
    }

    /**
     * On tabs 0 and 1 the text reads "完成" and leaves select mode; on tab 2 it reads "清空" and asks
     * before clearing. On tab 2 nothing happens on an empty list.
     */
    private void onRightTextClick() {
        if (viewPager.getCurrentItem() < 2) {
            exitSelectMode();
        } else if (getCurrentFragment().hasCoupons()) {
            final ActionCallback dialog = new ActionCallback(this);
            dialog.initLayout();
            dialog.initButtons();
            // The negative button only dismisses the dialog. The positive button dismisses it and
            // starts the clear request.
            dialog.setNegativeListener(view -> dismissDialog(dialog, view))
                .setPositiveListener(view -> onClearConfirmed(dialog, view))
                .setMessage("是否确认清空已删除？")
                .setPositiveText("确认")
                .setNegativeText("取消")
                .show();
        }
    }

    /**
     * On tabs 0–1 the text is set to "完成" but hidden until select mode shows it. On tab 2 the "清空"
     * text is shown at once in place of the button.
     */
    private void updateRightButtons(int position) {
        if (position < 2) {
            rightText.setText("完成");
            rightText.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightText.setText("清空");
            rightText.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the field so the next showProgress builds a fresh dialog instead of reusing a
     * dismissed one.
     */
    public void hideProgress() {
        super.dismissProgressDialog();
        progressDialog = null;
    }

    /**
     * When the activity is embedded in a parent activity, the dialog is created on the parent. It
     * can't be cancelled, so it stays up until the clear reply closes it.
     */
    protected void createProgress(String progress) {
        if (getParent() != null) {
            progressDialog = LoadingDialog.create(getParent());
        } else {
            progressDialog = LoadingDialog.create(this);
        }
        progressDialog.setMessage(progress);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Reuses the existing dialog by changing its message, or creates one on the first call.
     */
    public void showProgress(String msg) {
        if (progressDialog == null) {
            createProgress(msg);
        } else {
            setProgressMessage(msg);
        }
        super.showProgressDialog();
    }

    protected void initHeader() {}

    /**
     * The toolbar title is blanked because the screen's own titleView carries the title. The up
     * arrow is off because btn_back handles going back.
     */
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (null != actionBar) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    /**
     * Only replies tagged "extra_clear_coupons" are handled here; all others go only to super. A
     * reply that is not an ApiResponse counts as a failure. On failure the toast shows the
     * server's tips. On success the current tab is reloaded, and the clear is only started from
     * tab 2.
     */
    @Override
    public void onSuccess(Object response, Object extra) {
        super.onSuccess(response, extra);
        if ("extra_clear_coupons".equals(extra)) {
            hideProgress();
            if (response instanceof ApiResponse) {
                final ApiResponse apiResponse = (ApiResponse) response;
                final boolean success = apiResponse.isSuccess();
                ToastUtils.showBottomCustomToast(success ? "已完成清空已删除优惠券" : apiResponse.getTips());
                if (success) {
                    getCurrentFragment().refreshCoupons();
                }
            } else {
                ToastUtils.showBottomCustomToast("清空已删除优惠券失败");
            }
        }
    }

    @Override
    protected void setupView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        titleView = findViewById(R.id.materialup_title);
        rightText = findViewById(R.id.right_text);
        rightText.setOnClickListener(this);
        rightButton = findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);
        viewPager = findViewById(R.id.materialup_viewpager);
        // refreshDeletedTab is given to all three fragments as their CouponDeleteListener. Each
        // callback reloads the deleted tab's list.
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), this::refreshDeletedTab));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // An edge swipe closes the activity only on the first tab. On the other tabs the
                // swipe is left to the pager.
                if (position == 0) {
                    setSlideBackEnabled(true);
                } else {
                    setSlideBackEnabled(false);
                }
                updateRightButtons(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // With three pages, a limit of 3 keeps every tab attached at once, so no tab is torn down
        // while another is shown.
        viewPager.setOffscreenPageLimit(3);
        // Runs after setAdapter, so the indicator is bound to a pager that already has its three
        // pages.
        initIndicator();
        viewPager.setCurrentItem(initialTab);
        // Calling setCurrentItem(0) on a pager already at 0 does not fire onPageSelected. So the
        // slide-back and header state are set here directly: exitSelectMode sets slide-back from
        // the current item, and updateRightButtons sets the header.
        exitSelectMode();
        updateRightButtons(initialTab);
    }

    /**
     * The first back press only leaves select mode; the next one closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (selectMode) {
            exitSelectMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.right_btn) {
            onRightButtonClick();
        } else if (id == R.id.right_text) {
            onRightTextClick();
        } else if (id == R.id.btn_back) {
            // Goes through onBackPressed so the header back button also leaves select mode first.
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize);
        initialTab = getIntent().getIntExtra("id", 0);
        initToolbar();
        // setupView needs initialTab, which is read just above.
        setupView();
        // titleView is only looked up inside setupView, so the title must be set after it.
        titleView.setText("商城礼品卡/优惠券");
    }

    /**
     * For the clear request, this callback is treated as a failure. The handling is posted to the
     * UI thread because it touches the dialog and shows a toast.
     */
    @Override
    public void onResult(Object response, Object extra) {
        super.onResult(response, extra);
        if ("extra_clear_coupons".equals(extra)) {
            runOnUiThread(this::onClearFailed);
        }
    }

    private static void dismissDialog(ActionCallback dialog, View view) {
        dialog.dismiss();
    }

    private void refreshDeletedTab() {
        getDeletedFragment().refreshCoupons();
    }

    /**
     * Builds all three fragments up front and returns the same instances from getItem. That lets
     * the activity reach them directly through getCurrentFragment and getDeleted.
     */
    private class TabAdapter extends FragmentPagerAdapter {

        final ArrayList<PrizeTabFragment> fragments = new ArrayList<>(3);

        TabAdapter(FragmentManager fm, PrizeTabFragment.CouponDeleteListener l) {
            super(fm);
            fragments.add(PrizeTabFragment.newInstance("NotExpired", l));
            fragments.add(PrizeTabFragment.newInstance("Expired", l));
            fragments.add(PrizeTabFragment.newInstance("Deleted", l));
        }

        /**
         * Index 2 is the "Deleted" fragment, matching tabTitles[2].
         */
        public PrizeTabFragment getDeleted() {
            return fragments.get(2);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
