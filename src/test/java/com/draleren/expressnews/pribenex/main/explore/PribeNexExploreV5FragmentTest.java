/*
 * Hosts PribeNexExploreV5Fragment alone in a plain FragmentActivity and checks its recycler view
 * against records seeded into the BackendRule. The seeded records are two posts, one category and
 * one hot activity. The fragment is added with commitNow, and the adapter's item count is polled
 * while the main looper is idled until four rows exist. The list is then measured and laid out at
 * a fixed size so its rows have child views. texts() collects their text into one string, and each
 * seeded label must be in it. map() builds each seeded record from alternating keys and values.
 */
package com.draleren.expressnews.pribenex.main.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The explore page (V5), hosted as the posts tab hosts its explore page: entrances, categories, then the feed's posts. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexExploreV5FragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheEntrancesCategoriesAndFeed() throws Exception {
        for (String title : new String[]{"Lip balm", "Face mask"}) {
            // Each seed call gets one record built by map; the two titles are looked for in the
            // rendered text later.
            backend.data().seed("post", map("title", title, "contentType", "post"));
        }
        backend.data().seed("ugc/app/discover/category/list", map("name", "Beauty", "type", "UGC_CATEGORY"));
        backend.data().seed("ugc/app/discover/hot/activities", map("keyword", "Summer", "type", "HOT_ACTIVITY"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PribeNexExploreV5Fragment fragment = PribeNexExploreV5Fragment.newInstance();
        // commitNow runs the transaction at once, so requireView below already returns the
        // fragment's view. A plain commit would leave the transaction pending until the looper
        // ran, and requireView would throw.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // Polls up to 150 times, 100 ms apart (about 15 seconds), until at least four items exist.
        // Each sleep lets work on other threads progress, and idle() then runs whatever was posted
        // to the main looper.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the entrance strip, the category row, then the two posts
        assertEquals(4, list.getAdapter().getItemCount());
        // Gives the list an exact size of 1080 by 4000 pixels and lays it out, so rows are bound
        // to child views before their text is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // One string of every text in the list, each followed by |, so a failed check prints
        // everything that was shown.
        String shown = texts(list);
        for (String text : new String[]{"Summer", "Beauty", "Lip balm", "Face mask"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        host.finish();
    }

    /**
     * Builds a map from alternating key and value arguments: ("title", "x", "contentType", "post")
     * gives {title=x, contentType=post}. An odd argument count throws
     * ArrayIndexOutOfBoundsException at the last key, and a non-String key throws
     * ClassCastException. A repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /**
     * Walks the view tree depth-first in child order and appends each TextView's text followed by
     * |. For a group holding TextViews "A" and "B" the result is "A|B|". Views that are neither
     * TextViews nor groups add nothing, and visibility is not checked.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
