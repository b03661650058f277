package com.draleren.expressnews.comment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.fragment.UgcCommentsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void hostsThePostsCommentsAndClosesWithoutAResource() {
        // As DeepLinkRouter builds it for a post's comments.
        Intent intent = DeepLinkRouter.buildCommentsIntent(RuntimeEnvironment.getApplication(), "post");
        intent.putExtra("resId", "12");
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof UgcCommentsFragment);
        assertNotNull(shown.getView());

        Intent noResource = DeepLinkRouter.buildCommentsIntent(RuntimeEnvironment.getApplication(), "post");
        assertTrue(Robolectric.buildActivity(CommentsActivity.class, noResource).setup().get().isFinishing());
    }
}
