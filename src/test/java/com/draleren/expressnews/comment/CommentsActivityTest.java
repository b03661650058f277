/*
 * Tests CommentsActivity with intents built by DeepLinkRouter and data seeded into BackendRule. A
 * post's comments open in UgcCommentsFragment, and the activity finishes when "resId" is missing.
 * A deal's comment opened in detail shows with its reply. A comment with eleven replies offers an
 * order menu whose descending choice lists the replies newest first. text() finds a shown TextView
 * by its exact words.
 */
package com.draleren.expressnews.comment;

import static org.junit.Assert.assertFalse;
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
        // resId "12" names the post; the second intent built below lacks it, which must make the
        // activity finish.
        intent.putExtra("resId", "12");
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        // Idling runs posted work, such as a pending fragment commit, before the container is
        // read.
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
        // addUser returns the id that each comment uses as its userId. The reply points at the
        // first comment through replyId, while the third comment has no replyId and so starts
        // another thread.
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
        // Both the comment and its reply must appear; the other thread is not part of the check.
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "Good price for a kettle", "Agreed, bought one");
    }

    /** A comment with more than ten replies offers their order (时间正序) in a menu on its own ground; 倒序 in it closes it and lists the replies under 相关评论 newest first. */
    @Test
    public void aLongThreadsRepliesTurnToNewestFirst() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        String deal = backend.data().seed("deal", java.util.Map.of("title", "Kettle half price"));
        String comment = backend.data().seed("comment", java.util.Map.of("resType", "deal", "dealId", deal, "resId", deal,
                "msg", "Good price for a kettle", "userId", ann, "time", 100));
        // Eleven replies, one over ten, so the order menu is offered; times 201 to 211 make reply
        // 11 the newest.
        for (int i = 1; i <= 11; i++) {
            backend.data().seed("comment", java.util.Map.of("resType", "deal", "dealId", deal, "resId", deal,
                    "msg", "Reply number " + i, "replyId", comment, "userId", bob, "time", 200 + i));
        }
        Intent intent = DeepLinkRouter.buildCommentsIntent(RuntimeEnvironment.getApplication(), "deal");
        intent.putExtra("dealId", deal);
        intent.putExtra("commentId", comment);
        intent.putExtra("isDetail", true);
        intent.putExtra("openKeyboard", false);
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "时间正序");
        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.comment_order));
        android.widget.PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.graphics.drawable.Drawable ground = menu.getContentView().getBackground(); // the replies don't show through the menu's words
        // A ColorDrawable at alpha 255 is fully opaque.
        assertTrue(ground instanceof android.graphics.drawable.ColorDrawable && ground.getAlpha() == 255);
        android.view.View desc = menu.getContentView().findViewById(R.id.radio_desc);
        assertTrue(desc.isShown());
        desc.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Choosing descending must close the popup, and the order label then reads "时间倒序".
        assertFalse(menu.isShowing());
        com.draleren.expressnews.OnScreen.waitFor(root, "时间倒序");
        // the thread's replies under 相关评论, newest first: 11 above 10
        com.draleren.expressnews.OnScreen.scrollTo(root, 0, 100, "回复@ann： Reply number 10");
        android.view.View newest = text(root, "回复@ann： Reply number 11");
        assertNotNull(newest);
        // getLocationOnScreen fills [x, y]; index 1, the y, is compared, and newest first means
        // reply 11 sits higher, with a smaller y.
        int[] at11 = new int[2];
        int[] at10 = new int[2];
        newest.getLocationOnScreen(at11);
        text(root, "回复@ann： Reply number 10").getLocationOnScreen(at10);
        assertTrue(at11[1] < at10[1]);
    }

    /**
     * Depth-first search that returns the first shown TextView, in child order, whose text equals
     * the given words after zero-width spaces are removed; it returns null if none does. The loop
     * condition checks for ViewGroup on each round, so any other view skips the loop.
     */
    private static android.view.View text(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && v.isShown() && text.equals(((android.widget.TextView) v).getText().toString().replace("\u200B", ""))) { // a read-only UgcEditText ends its words with a zero-width space
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = text(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
