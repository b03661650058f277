package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A business's album (RecommendationListActivity): the dish tab (BizAlbumDishFragment) shows every image of the dishes, the "all" tab (BizAlbumListFragment) the album's images. */
@RunWith(RobolectricTestRunner.class)
public class BizAlbumFragmentsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theTabsShowTheDishImagesAndTheAlbum() throws Exception {
        backend.data().load("{\"albumv2\": [{\"businessId\": \"9\", \"businessInfo\": {\"name\": \"Golden Wok\"}, \"sortKeys\": [\"dish\", \"all\"],"
                + " \"dish\": {\"name\": \"Dishes\", \"total\": 1, \"data\": [{\"id\": 3, \"name\": \"Dumplings\", \"images\": [{\"id\": 1, \"imageUrl\": \"a.jpg\"}, {\"id\": 2, \"imageUrl\": \"b.jpg\"}]}]},"
                + " \"all\": {\"name\": \"All\", \"total\": 3, \"data\": [{\"id\": 11, \"imageUrl\": \"c.jpg\"}, {\"id\": 12, \"imageUrl\": \"d.jpg\"}, {\"id\": 13, \"imageUrl\": \"e.jpg\"}]}}]}");
        // As DeepLinkRouter opens a business's dishes (RecommendationListActivity.startDishList).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendationListActivity.class)
                .putExtra("businessId", "9").putExtra("tabType", "dish");
        RecommendationListActivity activity = Robolectric.buildActivity(RecommendationListActivity.class, intent).setup().get();

        int dishImages = -1;
        int albumImages = -1;
        long end = System.currentTimeMillis() + 15000;
        while ((dishImages < 2 || albumImages < 3) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                RecyclerView list = f.getView() == null ? null : f.requireView().findViewById(R.id.recycler_view);
                if (list != null && f instanceof BizAlbumDishFragment) {
                    dishImages = list.getAdapter().getItemCount();
                } else if (list != null && f instanceof BizAlbumListFragment) {
                    albumImages = list.getAdapter().getItemCount();
                }
            }
        }
        assertEquals(2, dishImages);
        assertEquals(3, albumImages);
    }
}
