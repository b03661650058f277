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

    /** A hot comment opened as the hot comments wall opens it (isDetail, commentId): the comment (/comment/biz-comment) and its reply. */
    @Test
    public void aDealsCommentOpensWithItsReplies() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        String deal = backend.data().seed("deal", java.util.Map.of("title", "Kettle half price"));
        String comment = backend.data().seed("comment", java.util.Map.of("resType", "deal", "dealId", deal, "resId", deal,
                "msg", "Good price for a kettle", "userId", ann, "time", 100));
        backend.data().seed("comment", java.util.Map.of("resType", "deal", "dealId", deal, "resId", deal,
                "msg", "Agreed, bought one", "replyId", comment, "userId", bob, "time", 200));
        backend.data().seed("comment", java.util.Map.of("resType", "deal", "dealId", deal, "resId", deal,
                "msg", "Another thread", "userId", bob, "time", 300));
        Intent intent = DeepLinkRouter.buildCommentsIntent(RuntimeEnvironment.getApplication(), "deal");
        intent.putExtra("dealId", deal);
        intent.putExtra("commentId", comment);
        intent.putExtra("isDetail", true);
        intent.putExtra("openKeyboard", false);
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "Good price for a kettle", "Agreed, bought one");
    }
}
