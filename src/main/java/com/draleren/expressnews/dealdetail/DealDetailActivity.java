package com.draleren.expressnews.dealdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;

import java.io.Serializable;

import app.response.RetryResponse;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem;

/**
 * The deal detail screen: the deal (DealDetailFragment) with its comments on the page beside it.
 * The deal is named by the "dealId" extra, or by the "id" query parameter of the link it was
 * opened with; "datastr" (the list item it was opened from), "commentId" and "aggInfo" go to the
 * detail page.
 */
public class DealDetailActivity extends BaseDetailWithCommentActivity {

    @Override
    protected String extractContentId(Intent intent) {
        String dealId = null;
        String schemeUrl = intent.getDataString();
        if (!TextUtils.isEmpty(schemeUrl)) {
            try {
                dealId = Uri.parse(schemeUrl).getQueryParameter("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (intent.hasExtra("dealId")) {
            dealId = intent.getStringExtra("dealId");
        }
        return dealId;
    }

    @Override
    protected Fragment createPrimaryFragment(Intent intent, String dealId, int activityId) {
        Serializable source = intent.getSerializableExtra("datastr");
        return DealDetailFragment.newInstance(dealId, intent.getStringExtra("commentId"),
                source instanceof DealItem ? (DealItem) source : null, intent.getStringExtra("aggInfo"),
                activityId, intent.getExtras());
    }

    @Override
    protected Fragment createDetailFragment(Intent intent, String dealId, int activityId, Bundle bundle) {
        return DealCommentsFragment.newInstance(dealId, activityId, intent.getExtras());
    }

    private DealDetailLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pages wait for the deal and its comments on the bus (DetailResponse, PayloadResponse).
        loader = new DealDetailLoader(this, contentId, activityId);
        loader.load();
    }

    @Override
    protected boolean shouldConsumeEvent(Object event) {
        if (event instanceof RetryResponse && ((RetryResponse) event).getCode() == activityId && loader != null) {
            loader.load();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (loader != null) {
            loader.release();
        }
        super.onDestroy();
    }

    /** The id of the deal this screen shows. */
    public String getDealId() {
        return contentId;
    }
}
