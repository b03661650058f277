/*
 * Drives the topic picker with topics loaded or seeded in the stub backend, and with chosen topics
 * passed as JSON in the "tag_list" extra. The first test presses enter once the hot topics have
 * shown and expects the preselected tag back. The second deletes one of two chosen topics and
 * expects exactly one id to be left. The third types a keyword and expects a first page of 20
 * results, then 25 after a load more. Results are read from the shadow activity's result intent.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ChoiceTopicTagActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void enterSendsBackTheTagsChosenBefore() throws Exception {
        backend.data().load("{\"topic\": [{\"id\": \"40\", \"title\": \"Desk setups\", \"name\": \"Desk setups\"},"
                + "{\"id\": \"41\", \"title\": \"Rainy walks\", \"name\": \"Rainy walks\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceTopicTagActivity.class);
        // Topic 31 is not among the loaded topics, so the returned list can only get it from this
        // extra.
        intent.putExtra("tag_list", "[{\"id\":\"31\",\"title\":\"coffee\"}]");
        ChoiceTopicTagActivity activity = Robolectric.buildActivity(ChoiceTopicTagActivity.class, intent).setup().get();

        // Waiting for the hot topics lets the page's first load finish before enter is pressed.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Desk setups", "Rainy walks"); // the hot topics
        activity.findViewById(R.id.btn_enter).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String back = shadowOf(activity).getResultIntent().getStringExtra("tag_list");
        assertTrue(back, back.contains("\"31\"") && back.contains("coffee"));
    }

    /** With two topics chosen, a chosen one's delete takes it off: 确定 sends back the other alone. */
    @Test
    public void aChosenTopicIsRemovedByItsDelete() throws Exception {
        backend.data().load("{\"topic\": [{\"id\": \"40\", \"title\": \"Desk setups\"}, {\"id\": \"41\", \"title\": \"Rainy walks\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceTopicTagActivity.class)
                .putExtra("tag_list", "[{\"id\":\"40\",\"title\":\"Desk setups\"},{\"id\":\"41\",\"title\":\"Rainy walks\"}]");
        ChoiceTopicTagActivity activity = Robolectric.buildActivity(ChoiceTopicTagActivity.class, intent).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "已选话题", "Desk setups", "Rainy walks");
        // A breadth-first walk of the view tree from the window's root; it stops at the first
        // visible view with id img_topic_del, and if it finds none, delete stays null.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.List.of(activity.getWindow().getDecorView()));
        android.view.View delete = null;
        while (delete == null && !views.isEmpty()) {
            android.view.View v = views.poll();
            delete = v.getId() == R.id.img_topic_del && v.getVisibility() == android.view.View.VISIBLE ? v : null;
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        OnScreen.tap(delete);
        activity.findViewById(R.id.btn_enter).performClick();
        String back = shadowOf(activity).getResultIntent().getStringExtra("tag_list");
        // Comparing the two contains results with != passes only when exactly one of ids 40 and 41
        // is left; keeping both or neither fails.
        assertTrue(back, back.contains("\"40\"") != back.contains("\"41\""));
    }

    /** 25 topics match the keyword: the first page shows 20, a load more adds the other 5 (not page 1 again). */
    @Test
    public void aLoadMoreOfTheSearchAddsTheNextPage() throws Exception {
        for (int i = 1; i <= 25; i++) {
            java.util.Map<String, Object> topic = new java.util.HashMap<>();
            topic.put("title", "Desk idea " + i);
            topic.put("name", "Desk idea " + i);
            backend.data().seed("topic", topic);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceTopicTagActivity.class);
        ChoiceTopicTagActivity activity = Robolectric.buildActivity(ChoiceTopicTagActivity.class, intent).setup().get();
        android.widget.EditText input = ((com.mb.library.ui.widget.EditTextWithDeleteButtonExt) activity.findViewById(R.id.search_input)).getEditText();
        input.setText("Desk");
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
        int firstPage = 0;
        // Polls for up to 15 s of wall time; each round sleeps 50 ms and then runs the main-looper
        // tasks due within the next 50 ms of the looper's clock, so delayed work started by the
        // typed text can run.
        for (long end = System.currentTimeMillis() + 15000; firstPage != 20 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            firstPage = list.getAdapter().getItemCount();
        }
        assertEquals(20, firstPage);
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh_layout);
        // Whether the load more worked is judged by the count below, not by the boolean this call
        // returns.
        refresh.autoLoadMore();
        // Waits up to 5 s for the count to move off the first page's 20.
        for (long end = System.currentTimeMillis() + 5000; list.getAdapter().getItemCount() == firstPage && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // 25 means only the other 5 were added; loading page 1 again would give 40 instead.
        assertEquals(25, list.getAdapter().getItemCount());
    }
}
