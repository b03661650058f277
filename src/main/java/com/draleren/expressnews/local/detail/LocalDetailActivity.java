package com.draleren.expressnews.local.detail;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.fragment.LocalCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;

/**
 * The local deal (voucher, goods) detail screen: the deal (LocalDetailFragment) with its comments
 * on the page beside it. The deal is named by the "dealid" extra; "from_push" says a push message
 * opened it.
 */
public class LocalDetailActivity extends BaseDetailWithCommentActivity {

    @Override
    protected String extractContentId(Intent intent) {
        return intent.getStringExtra("dealid");
    }

    @Override
    protected Fragment createPrimaryFragment(Intent intent, String dealId, int activityId) {
        return LocalDetailFragment.newInstance(dealId, activityId,
                intent.getBooleanExtra("from_push", false), intent.getExtras());
    }

    @Override
    protected Fragment createDetailFragment(Intent intent, String dealId, int activityId, Bundle bundle) {
        return LocalCommentsFragment.newInstance(dealId, intent.getStringExtra("commentId"), activityId, intent.getExtras());
    }
}
