package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class RecommendationListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static Map<String, Object> photo(int id, String title) {
        Map<String, Object> photo = new HashMap<>();
        photo.put("id", id);
        photo.put("title", title);
        photo.put("imageUrl", "http://127.0.0.1/" + id + ".jpg");
        return photo;
    }

    @Test
    public void theDishAlbumShowsTheBusinessAndItsPhotos() throws Exception {
        Map<String, Object> business = new HashMap<>();
        business.put("name", "Golden Wok");
        Map<String, Object> posts = new HashMap<>();
        posts.put("name", "Posts");
        posts.put("total", 2);
        posts.put("data", Arrays.asList(photo(4, "Dumplings at night"), photo(5, "Peking duck")));
        Map<String, Object> album = new HashMap<>();
        album.put("businessId", "9");
        album.put("businessInfo", business);
        album.put("sortKeys", Collections.singletonList("post"));
        album.put("post", posts);
        backend.data().seed("albumv2", album);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

        RecommendationListActivity activity = BusinessDetailActivityTest.open(RecommendationListActivity.class,
                "belvonor://local/dish/main?businessId=9");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Dumplings at night", "Peking duck");
        assertEquals("Golden Wok", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        android.view.View pager = activity.findViewById(R.id.view_pager);
        assertTrue(pager.getHeight() + " px, upload state " + activity.findViewById(R.id.upload_recommend_state_view).getHeight()
                + " px, title bar " + activity.findViewById(R.id.layout_nav).getHeight() + " px", pager.getHeight() > 200);
    }
}
