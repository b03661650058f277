package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class RecommendationListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void isTitledWithTheBusinessOfTheAlbum() throws Exception {
        Map<String, Object> business = new HashMap<>();
        business.put("name", "Golden Wok");
        Map<String, Object> album = new HashMap<>();
        album.put("businessId", "9");
        album.put("businessInfo", business);
        backend.data().seed("albumv2", album);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

        // As DeepLinkRouter opens a business's dishes (RecommendationListActivity.startDishList).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendationListActivity.class)
                .putExtra("businessId", "9").putExtra("tabType", "dish");
        RecommendationListActivity activity = Robolectric.buildActivity(RecommendationListActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        long end = System.currentTimeMillis() + 10000;
        while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Golden Wok", title.getText().toString());
    }
}
