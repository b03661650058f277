package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.api.LocalServiceApi;

/**
 * The paged list of a business's cases (business/caselist), opened from the venue's guide and case
 * block with the "businessId" extra: the guide list page asking for the cases instead.
 */
public class BizCaseListActivity extends BizStrategyListActivity {

    @Override
    protected void requestPage(LocalServiceApi api, String businessId, int page) {
        api.fetchCaseList(businessId, page, this, "api_list");
    }

    @Override
    protected String formatTitle(int total) {
        return String.format("相关案例 %s", String.valueOf(total));
    }

    public static void start(Context context, String businessId) {
        Intent intent = new Intent(context, BizCaseListActivity.class);
        intent.putExtra("businessId", businessId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
