/*
 * Checks that CommentsActivity picks its comment fragment from the type extra (local, local_event,
 * sp or local_business) and that QuizListActivity hosts QuizCommentsFragment for a deal. The
 * helper open seeds two question comments on resource 7, launches the screen, waits for the
 * expected title and returns the first fragment. The helper rows scrolls both texts into view and
 * returns the recycler's item count. Business pages also list reports, so their titles count
 * reports together with comments. One test checks that a business's later reports stay listed when
 * the comments load more.
 */
package com.draleren.expressnews.comment.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.draleren.expressnews.comment.CommentsActivity;
import com.draleren.expressnews.comment.QuizListActivity;
import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The comment pages that CommentsActivity (and QuizListActivity) host by the resource's type: each lists the resource's comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentPagesTest {

    @Rule public BackendRule backend = new BackendRule();

    /** Two comments on resource 7 of a kind, then the screen opened as DeepLinkRouter opens it, waiting for its title. */
    private Fragment open(Class<? extends FragmentActivity> screen, String type, String kind, String title) throws Exception {
        // Both message and content hold the text and quiz is true, so one seed serves the plain
        // comment pages and the question page alike.
        for (String text : new String[] {"Great value?", "Went there twice?"}) {
            backend.data().seed("comment", new JSONObject().fluentPut("parentKind", kind).fluentPut("parentId", "7")
                    .fluentPut("message", text).fluentPut("content", text).fluentPut("quiz", true));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type).putExtra("resId", "7");
        FragmentActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        TextView shown = activity.findViewById(R.id.title_hint_text);
        // Up to 150 rounds of 100 ms, about fifteen seconds; if the title never matches, the
        // assertion shows the last title read.
        for (int i = 0; i < 150 && !title.contentEquals(shown.getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(title, shown.getText().toString());
        // The first fragment in the manager is taken as the page, and each test then checks its
        // class.
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** The page's rows, once both comments' texts show on the screen. */
    private static int rows(Fragment page) throws InterruptedException {
        // Both texts are scrolled to before counting, so the count is taken only once both rows
        // have loaded.
        OnScreen.scrollTo(page.requireActivity().getWindow().getDecorView(), 0, 100, "Great value?");
        OnScreen.scrollTo(page.requireActivity().getWindow().getDecorView(), 0, 100, "Went there twice?");
        return ((RecyclerView) page.requireView().findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void aLocalDealsComments() throws Exception {
        Fragment page = open(CommentsActivity.class, "local", "local", "2条评论");
        assertTrue(page instanceof LocalCommentsFragment);
        assertEquals(2, rows(page));
    }

    @Test
    public void aLocalEventsComments() throws Exception {
        // The comments of a local_event are seeded with parentKind local, yet the screen must
        // still pick its own fragment for this type.
        Fragment page = open(CommentsActivity.class, "local_event", "local", "2条评论");
        assertTrue(page instanceof LocalEventCommentsFragment);
        assertEquals(2, rows(page));
    }

    @Test
    public void aProductsComments() throws Exception {
        Fragment page = open(CommentsActivity.class, "sp", "sp", "2条评论");
        assertTrue(page instanceof SpCommentsFragment);
        assertEquals(2, rows(page));
    }

    @Test
    public void aBusinesssReportsAndComments() throws Exception {
        backend.data().seed("report", new JSONObject().fluentPut("businessId", "7").fluentPut("title", "A morning at the bakery"));
        // One report plus the two comments gives the 3 in the title.
        Fragment page = open(CommentsActivity.class, "local_business", "local_business", "探店和评论 3");
        assertTrue(page instanceof LocalBusinessCommentsFragment);
    }

    /** Reports of a later page stay listed when the comments below them ask for their next page. */
    @Test
    public void aBusinesssLaterReportsStayWhenTheCommentsLoadMore() throws Exception {
        // Twelve reports plus the two comments give the 14 in the title, and they are more than
        // the first page lists, so 点击加载更多 appears.
        for (int i = 1; i <= 12; i++) {
            backend.data().seed("report", new JSONObject().fluentPut("businessId", "7").fluentPut("title", "Visit " + i));
        }
        Fragment page = open(CommentsActivity.class, "local_business", "local_business", "探店和评论 14");
        android.view.View screen = page.requireActivity().getWindow().getDecorView();
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        int firstPage = list.getAdapter().getItemCount();
        OnScreen.scrollTo(screen, 0, 100, "点击加载更多");
        OnScreen.click(screen, "点击加载更多");
        // Waits until the item count grows past the count of the first page.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() == firstPage; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int bothPages = list.getAdapter().getItemCount();
        assertTrue(bothPages > firstPage);

        // the comment list reaching its end, as its refresh layout's load-more calls it
        java.lang.reflect.Method loadMore = com.draleren.expressnews.comment.CommentsBaseFragment.class
                .getDeclaredMethod("onLoadMoreRequested", boolean.class);
        // onLoadMoreRequested is reached by reflection because it is declared on
        // CommentsBaseFragment and is not accessible from here.
        loadMore.setAccessible(true);
        loadMore.invoke(page, true);
        // Up to 30 rounds of 100 ms; the count must end where it was, so the reports loaded
        // earlier were kept.
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() == bothPages; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(bothPages, list.getAdapter().getItemCount());
    }

    @Test
    public void aDealsQuestions() throws Exception {
        Fragment page = open(QuizListActivity.class, "deal", "deal", "问大家 2");
        assertTrue(page instanceof QuizCommentsFragment);
        assertEquals(2, rows(page));
    }
}
