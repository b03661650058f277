/*
 * Opens MeasureCollectionDetailActivity with extras that point at one collection in the
 * BackendRule data. It finds the MeasureCollectionListFragment the activity hosts and checks that
 * the fragment's list holds only that collection's two posts. It also checks that each post can be
 * scrolled into view. The fragment is searched for on every pass of a polling loop, because its
 * view may not exist yet when setup() returns.
 */
package com.draleren.expressnews.pribenex.measure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MeasureCollectionListFragmentTest {

    @Rule public BackendRule backend = new BackendRule();

    /** A collection opened as DeepLinkRouter.openMeasureCollection opens it: its tab lists the collection's posts. */
    @Test
    public void theTabListsTheCollectionsPosts() throws Exception {
        // Collection s1 of type groups has one tab, id 8, filtering on id 1. Posts p1 and p2 carry
        // s1, groups and filter 1, while p3 belongs to s2, so a count of two shows p3 was left
        // out.
        backend.data().load("{\"collection\": [{\"collectionResId\": \"s1\", \"collectionType\": \"groups\", \"collectionName\": \"Camping\","
                + " \"tabs\": [{\"id\": \"8\", \"name\": \"All\", \"filterIds\": [1]}]}],"
                + " \"post\": [{\"id\": \"p1\", \"title\": \"Tent\", \"contentType\": \"post\", \"collectionType\": \"groups\", \"collectionResId\": \"s1\", \"filterIds\": [1]},"
                + " {\"id\": \"p2\", \"title\": \"Stove\", \"contentType\": \"post\", \"collectionType\": \"groups\", \"collectionResId\": \"s1\", \"filterIds\": [1]},"
                + " {\"id\": \"p3\", \"title\": \"Elsewhere\", \"contentType\": \"post\", \"collectionResId\": \"s2\"}]}");
        // storeId s1, id 8 and collectionType groups name that collection and its tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureCollectionDetailActivity.class)
                .putExtra("storeId", "s1").putExtra("id", "8").putExtra("collectionType", "groups");
        MeasureCollectionDetailActivity activity = Robolectric.buildActivity(MeasureCollectionDetailActivity.class, intent).setup().get();

        // list stays null until the fragment's view exists. If 15 seconds pass without it, the
        // count assertion below throws NullPointerException rather than failing on the number.
        RecyclerView list = null;
        long end = System.currentTimeMillis() + 15000;
        // Each pass runs posted main-looper work, rescans the fragments and sleeps 50 ms. The loop
        // stops at two or more items or at the deadline.
        while ((list == null || list.getAdapter().getItemCount() < 2) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MeasureCollectionListFragment && f.getView() != null) {
                    list = f.requireView().findViewById(R.id.recycler_view);
                }
            }
            Thread.sleep(50);
        }
        // Exactly two: a third item such as p3 would fail here even though the loop stops at two
        // or more.
        assertEquals(2, list.getAdapter().getItemCount());
        // Scrolling back by 1000 before each scrollTo gives both searches the same starting point;
        // scrollTo is given a step of 100 and the text to find.
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Tent");
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Stove");
    }
}
