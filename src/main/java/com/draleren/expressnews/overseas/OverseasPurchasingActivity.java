/*
 * Fills DealListAct's list from HaitaoApi. onCreate supplies a default title, and request fetches
 * the base's current page. Each answer is moved to the UI thread, where onPageLoaded appends the
 * deals or reports an error.
 */
package com.draleren.expressnews.overseas;

import android.os.Bundle;

import com.draleren.expressnews.home.DealListAct;

import au.com.belvonor.android.R;
import callback.ApiCallback;
import deals.HomeResponse;
import haitao.api.HaitaoApi;

/**
 * The overseas purchasing ("haitao") deals: DealListAct's paged list, loaded from the haitao list
 * (deal/deal/haitaolist) page by page.
 */
public class OverseasPurchasingActivity extends DealListAct {

    private static final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added to the intent before super.onCreate so it is there from the start of the base's
        // onCreate; a title the caller passed is kept.
        if (!getIntent().hasExtra("title")) {
            getIntent().putExtra("title", getString(R.string.overseas_purchasing));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void request(int delay) {
        // The page number as it was when the request was sent.
        final int requestedPage = page;
        new HaitaoApi(this).requestHaitaoList(null, null, null, null, null, requestedPage, PAGE_SIZE, new ApiCallback(this) {
            @Override
            public void onSuccess(Object result, Object tag) {
                super.onSuccess(result, tag);
                // The answer comes on the request's thread; the list is the UI thread's.
                runOnUiThread(() -> onPageLoaded(result instanceof HomeResponse ? (HomeResponse) result : null));
            }

            @Override
            public void onFailure(Object code, Object tag) {
                super.onFailure(code, tag);
                runOnUiThread(() -> finishRefreshWithError());
            }
        }, null);
    }

    private void onPageLoaded(HomeResponse response) {
        // A missing response, response data or deal list counts as a failure, the same as
        // onFailure.
        if (response == null || response.getResponseData() == null || response.getResponseData().getDeals() == null) {
            finishRefreshWithError();
            return;
        }
        if (loadingBar != null) {
            loadingBar.hide();
        }
        appendDeals(response.getResponseData().getDeals());
    }
}
