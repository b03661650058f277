/*
 * Drives the posts tab of SearchMultiActivity, chosen with "SearchIndex" 2, over loaded posts and
 * guides. With the key "sony", the test waits for the results list and the hot-key strip to fill.
 * It then checks a guide row's like count and the screen that tapping the row opens, scrolls to
 * the posts, switches the sort button, and applies a type filter from the drawer. Each wait polls
 * against a deadline, running main-looper tasks between short sleeps, and the activity is finished
 * at the end.
 */
package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import stub.backend.BackendRule;

/** The posts page of SearchMultiActivity (SearchIndex 2). */
@RunWith(RobolectricTestRunner.class)
public class SearchUgcFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsThePostsOfTheKeyword() throws Exception {
        // Of the five records, the two Sony posts and the Sony guide match the key; only the Sony
        // posts carry tags, one each.
        backend.data().load("{\"post\": ["
                + "{\"id\": \"p1\", \"title\": \"Sony headphones after a month\", \"contentType\": \"post\", \"tags\": [{\"id\": \"4\", \"title\": \"Audio\"}]},"
                + "{\"id\": \"p2\", \"title\": \"Sony camera review\", \"contentType\": \"post\", \"tags\": [{\"id\": \"5\", \"title\": \"Photo\"}]},"
                + "{\"id\": \"p3\", \"title\": \"Coffee at home\", \"contentType\": \"post\"}],"
                + "\"guide\": [{\"id\": \"g1\", \"title\": \"Sony or Bose: a buying guide\"},"
                + "{\"id\": \"g2\", \"title\": \"Picking a kettle\"}]}"); // guides as they are kept: no contentType
        for (String name : new String[] {"ann", "bob"}) { // two readers like the Sony guide, as its page's like does
            backend.data().addUser(name, name + "@example.com", "pw");
            // Each new user likes g1 through the REST call with that user's own token, so g1 holds
            // 2 likes by the time the search runs.
            backend.data().rest("POST", "/api/article/v1/g1/like", new java.util.HashMap<>(), null, OnScreen.token(backend.data(), name));
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMultiActivity.class);
        intent.putExtra("key", "sony");
        intent.putExtra("SearchIndex", 2);
        SearchMultiActivity activity = Robolectric.buildActivity(SearchMultiActivity.class, intent).setup().get();
        RecyclerView list = null;
        long end = System.currentTimeMillis() + 15000;
        // The fragment is looked up on each pass because its view may not exist at first; the loop
        // waits until all three results are in.
        while (System.currentTimeMillis() < end && (list == null || list.getAdapter().getItemCount() < 3)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchUgcFragment && f.getView() != null) {
                    list = f.requireView().findViewById(R.id.recycler_view);
                }
            }
        }
        assertEquals(3, list.getAdapter().getItemCount()); // the two Sony posts and the Sony guide
        // the filter (oc/search/filter) counts the found posts' tags: the hot-key strip offers them after 全部
        RecyclerView hotKeys = list.getRootView().findViewById(R.id.recycle_hot_key);
        end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && hotKeys.getAdapter().getItemCount() < 3) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three entries: 全部, then Audio and Photo from the two Sony posts; the guide adds none.
        assertEquals(3, hotKeys.getAdapter().getItemCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Sony or Bose: a buying guide");
        View guide = null;
        // Scans the rows now shown and keeps the last one whose description starts with "Sony or
        // Bose"; rows without that view are passed over.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.pribenex_description);
            guide = title != null && title.getText().toString().startsWith("Sony or Bose") ? list.getChildAt(i) : guide;
        }
        assertEquals("its row counts the guide's likes", "2", ((TextView) guide.findViewById(R.id.pribenex_like)).getText().toString());
        OnScreen.finger(activity.getWindow().getDecorView(), guide);
        // Robolectric records the intent that the tap started, so the test can check its target
        // and the guide id without opening that screen.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("g1", opened.getStringExtra("guideid"));
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Sony headphones after a month");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Sony camera review");
        // a finger on 热门 sets it apart from 综合
        android.widget.RadioButton hot = list.getRootView().findViewById(R.id.radio_sort_type_hot), general = list.getRootView().findViewById(R.id.radio_sort_type_general);
        // Scrolls back up so the sort buttons are on screen again for the tap.
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.finger(activity.getWindow().getDecorView(), hot);
        org.junit.Assert.assertTrue(hot.isChecked());
        org.junit.Assert.assertNotEquals("热门 reads apart from 综合", general.getCurrentTextColor(), hot.getCurrentTextColor());
        // 筛选 opens the filter drawer, whose buttons and types (晒货, 文章) read Chinese; its confirm counts the posts and the guide found
        TextView filter = activity.findViewById(R.id.filter_entrance);
        // Taken before any filter is set, as the baseline that the colour after confirming must
        // differ from.
        int unfiltered = filter.getCurrentTextColor();
        OnScreen.click(activity.getWindow().getDecorView(), "筛选");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "重置", "确定(3)", "晒货", "文章");
        // a type picked and confirmed: 筛选 then reads apart, so the list shows as filtered
        OnScreen.click(activity.getWindow().getDecorView(), "文章");
        OnScreen.click(activity.getWindow().getDecorView(), "确定");
        // Selection is polled for up to five seconds, because confirming may apply the filter only
        // after queued main-looper work has run.
        for (long until = System.currentTimeMillis() + 5000; !filter.isSelected() && System.currentTimeMillis() < until; ) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        org.junit.Assert.assertTrue(filter.isSelected());
        org.junit.Assert.assertNotEquals("a filtered list's 筛选 reads apart", unfiltered, filter.getCurrentTextColor());
        activity.finish();
    }
}
