/*
 * Category version of the deal list screen. setupView adds a header with a show-expired switch and
 * an advertiser disclosure link. request loads pages from DealRepository on an IO scheduler and
 * delivers them to onDealsLoaded or onLoadError2 on the main thread. The show-expired choice is
 * kept in SharedSettings, which is read when the header is built and again on each request, so
 * flipping the switch stores the new value and reloads the list.
 */
package com.draleren.expressnews.home;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import au.com.belvonor.android.R;

import repository.DealRepository;

import deal.DealHomeData;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.mb.library.ui.widget.ButtonDialog;
import com.draleren.expressnews.more.set.SharedSettings;

import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

public class CategoryDealListAct extends DealListAct {
    @SuppressLint("ClickableViewAccessibility")
    private void addExpiredToggleHeader() {
        // The header is inflated with no parent, then inserted at index 0 of footerLayout so it
        // comes before that layout's existing children.
        View headView = LayoutInflater.from(this).inflate(R.layout.belvonor_store_deal_header_layout, null);


        TextView titleView = headView.findViewById(R.id.header_title);
        Switch expSwitch = (Switch) headView.findViewById(R.id.show_exp);

        boolean isShowExp = SharedSettings.isShowEp(this);
        expSwitch.setChecked(isShowExp);
        expSwitch.setOnCheckedChangeListener((button, isChecked) -> onExpiredToggle(button, isChecked));

        // The header text depends on the channel setting, and the other branch shows English text.
        if (SharedSettings.isChannelCh(this)) {
            titleView.setText("显示过期折扣");
        } else {
            titleView.setText("Show expired");
        }

        TextView ad = (TextView) headView.findViewById(R.id.advertiser_disclosure);
        ad.setVisibility(View.VISIBLE);
        ad.setOnClickListener((v) -> {
            showAdvertiserDisclosure(v);
        });

        footerLayout.addView(headView, 0);
    }

    private void showAdvertiserDisclosure(View v) {
        ButtonDialog confirmDialog = new ButtonDialog(this, "one") {
            @Override
            public void onPositiveAction() {

            }

            @Override
            public void onNegativeAction() {

            }
        };
        confirmDialog.setTitle("Advertiser Disclosure");
        confirmDialog.setMessage(getString(R.string.advertiser_disclosure));
        confirmDialog.setConfirmText("OK");
        confirmDialog.showFullWidth();
    }

    @Override
    protected void onDealsLoaded(ApiResponse2<DealHomeData> ar) {
        super.onDealsLoaded(ar);
        // The screen title comes from the launching intent's title extra and is set after the base
        // class has handled the response.
        mTopTitleView.setCenterText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void request(final int pageNo) {
        final String cid = categoryId;
        String lastTime = "";
        // The cursor is the last loaded deal's time minus one, so a last time of 1000 sends 999.
        // It is empty on page 1, when the list is empty, or when the time does not parse as a
        // long.
        if (page == 1 || deals.isEmpty()) {
            lastTime = "";
        } else {
            try {
                lastTime = String.valueOf(Long.parseLong(deals.get(deals.size() - 1).time) - 1);
            } catch (Exception e) {
                e.printStackTrace();
                lastTime = "";
            }
        }

        long lastViewTime2 = 0;
        // After page 1, the last deal's first-published time is also sent; on page 1 it stays 0.
        if (page > 1) {
            if (deals.size() > 0) {
                DealSummary dealSummary = deals.get(deals.size() - 1);
                lastViewTime2 = dealSummary.getFirstPublishedTime();

            }
        }

        // Any request still running is disposed first, so an older page cannot be delivered after
        // this one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        disposable = DealRepository.getInstance(this)
                .getDeals(cid, lastTime, false, SharedSettings.isShowEp(this), lastViewTime2, page)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onDealsLoaded, this::onLoadError2);
    }

    @Override
    protected void setupView() {
        super.setupView();

        addExpiredToggleHeader();
    }

    private void onExpiredToggle(CompoundButton button, boolean isChecked) {
        applyShowExpired(isChecked);
    }

    private void applyShowExpired(boolean isChecked) {
        // refresh runs before the new setting is saved, and autoRefresh comes after it, so the
        // next request reads the new value through SharedSettings.isShowEp.
        refresh();

        SharedSettings.setShowEp(this, isChecked);
        refreshLayout.autoRefresh();
    }

    private void onLoadError2(Throwable throwable) throws Throwable {
        finishRefreshWithError();
    }
}
