/*
 * Opens a shopping-guide detail screen on a base detail-with-comments activity. It supplies the
 * primary fragment, a comments fragment, and the guide id taken from the launching intent.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.comment.fragment.UgcCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;

public class GuideDetailActivity extends BaseDetailWithCommentActivity {

    private static final String TAG5 = GuideDetailActivity.class.getSimpleName();

    @Override
    protected Fragment createPrimaryFragment(Intent intent, String targetId,
                                             int replyId) {
        // Without a "guide" extra, model stays null and the fragment receives null through
        // onDataUpdated.
        Article model = null;
        if (intent.hasExtra("guide")) {
            model = (Article) intent.getSerializableExtra("guide");
        }
        DetailCommentFragment primaryFragment = GuideDetailFragment.newInstance(
                targetId, replyId, intent.getExtras());
        primaryFragment.onDataUpdated(model);
        return primaryFragment;
    }

    @Override
    protected Fragment createDetailFragment(Intent intent, String targetId, int replyId, Bundle args) {
        Bundle bundle = new Bundle();
        // Marks the comments fragment as opened from a detail screen. The args parameter is not
        // used.
        bundle.putBoolean("fromDetail", true);
        return UgcCommentsFragment.newInstance(targetId,
                "guide", null, replyId, bundle);
    }

    @Override
    protected String extractContentId(Intent intent) {
        // Later sources override earlier ones: the URI's id query, then the guideid extra, then
        // the id of a serialized guide. For example, a data URI with id=7 plus guideid "9" yields
        // "9". Returns null when none is present.
        String guideId = null;
        String schemeUrl = intent.getDataString();
        if (!TextUtils.isEmpty(schemeUrl)) {
            // A failure, such as getQueryParameter on an opaque URI, is printed and leaves guideId
            // null, so the extras can still supply it.
            try {
                Uri uri = Uri.parse(schemeUrl);
                guideId = uri.getQueryParameter("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (intent.hasExtra("guideid")) {
            guideId = intent.getStringExtra("guideid");
        }

        if (intent.hasExtra("guide")) {
            PribeNex pribenex = (Article) intent.getSerializableExtra("guide");
            if (pribenex != null) {
                guideId = pribenex.getId();
            }
        }
        return guideId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
