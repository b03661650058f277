/*
 * Robolectric test of the dish and post photo tabs of the recommendation list for business "9". It
 * seeds a business, a dish, and images of both types plus one of another business, then opens the
 * screen on the dish tab. Once both tab fragments have views, it counts the rows each one's list
 * holds. page finds a fragment by its class, its created view and its "tabName" argument.
 */
package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The album pages of a business: BizAlbumDishFragment (the dishes' photos) and BizAlbumListFragment (a group's photos). */
@RunWith(RobolectricTestRunner.class)
public class BizAlbumFragmentsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Each photo gets its id and a local image URL made from that id, such as ".../4.jpg" for id
     * 4.
     */
    private static Map<String, Object> photo(int id) {
        Map<String, Object> photo = new HashMap<>();
        photo.put("id", id);
        photo.put("imageUrl", "http://127.0.0.1/" + id + ".jpg");
        return photo;
    }

    @Test
    public void theDishTabShowsEachDishPhotoAndThePostTabItsPhotos() throws Exception {
        Map<String, Object> business = new HashMap<>();
        business.put("id", "9");
        business.put("name", "Golden Wok");
        backend.data().seed("business", business);
        Map<String, Object> dish = new HashMap<>();
        dish.put("id", 3);
        dish.put("name", "Dumplings");
        dish.put("businessId", "9");
        backend.data().seed("dish", dish);
        for (int id = 1; id <= 6; id++) { // two photos of the dish, three posts' photos, one of another business
            Map<String, Object> photo = photo(id);
            // Photo 6 belongs to business 8 and must be counted by neither tab.
            photo.put("businessId", id == 6 ? "8" : "9");
            photo.put("type", id <= 2 ? "local_business_dish_image" : "local_business_post");
            // Only the dish images, ids 1 and 2, are linked to dish 3.
            if (id <= 2) {
                photo.put("businessDishId", 3);
            }
            backend.data().seed("image", photo);
        }
        // The network state permission is granted before the screen is built, as the requests look
        // at network state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendationListActivity.class)
                .putExtra("businessId", "9").putExtra("tabType", "dish");
        RecommendationListActivity activity = Robolectric.buildActivity(RecommendationListActivity.class, intent).setup().get();
        // Polls for up to 15 s, idling the main looper, until the post tab fragment exists and has
        // a view. The dish tab is the one opened, so it is there first.
        long end = System.currentTimeMillis() + 15000;
        while (page(activity, BizAlbumListFragment.class, "post") == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Fragment dishPage = page(activity, BizAlbumDishFragment.class, "dish");
        Fragment postPage = page(activity, BizAlbumListFragment.class, "post");
        // The dish tab lists the two dish images, ids 1 and 2.
        assertEquals(2, ((RecyclerView) dishPage.requireView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The post tab lists ids 3, 4 and 5; id 6 is another business's.
        assertEquals(3, ((RecyclerView) postPage.requireView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        activity.finish();
    }

    /**
     * requireArguments throws when a fragment has no arguments, but it is only reached after the
     * class and view checks pass. Returns null when no fragment matches yet.
     */
    private static Fragment page(RecommendationListActivity activity, Class<?> type, String tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && tab.equals(f.requireArguments().getString("tabName"))) {
                return f;
            }
        }
        return null;
    }
}
