package com.draleren.expressnews.pribenex.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.fragment.UgcCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;

/**
 * The post detail screen: the post (PribeNexDetailsFragment) with its comments on the page beside
 * it. The post is named by the "pribenexId" extra, or by the "id" query parameter of the link it
 * was opened with; "is_from_push" says a push message opened it.
 */
public class PribeNexDetailsActivity extends BaseDetailWithCommentActivity {

    @Override
    protected String extractContentId(Intent intent) {
        String postId = null;
        String schemeUrl = intent.getDataString();
        if (!TextUtils.isEmpty(schemeUrl)) {
            try {
                postId = Uri.parse(schemeUrl).getQueryParameter("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (intent.hasExtra("pribenexId")) {
            postId = intent.getStringExtra("pribenexId");
        }
        return postId;
    }

    @Override
    protected Fragment createPrimaryFragment(Intent intent, String postId, int activityId) {
        return PribeNexDetailsFragment.newInstance(postId, activityId,
                intent.getBooleanExtra("is_from_push", false), intent.getExtras());
    }

    @Override
    protected Fragment createDetailFragment(Intent intent, String postId, int activityId, Bundle bundle) {
        Bundle args = new Bundle();
        // Tells the comments fragment that it is hosted inside a detail screen.
        args.putBoolean("fromDetail", true);
        return UgcCommentsFragment.newInstance(postId, "post", intent.getStringExtra("commentId"), activityId, args);
    }
}
