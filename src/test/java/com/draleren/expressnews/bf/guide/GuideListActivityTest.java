/*
 * Loads two guide categories and two guides into BackendRule's data, each guide linked to a
 * category by categoryId. It then builds GuideListActivity and checks the search hint and that all
 * four names show.
 */
package com.draleren.expressnews.bf.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.widget.EditText;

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
public class GuideListActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheGuideListWithItsSearchField() throws Exception {
        backend.data().load("{\"guidecategory\": [{\"id\": \"5\", \"name\": \"Electronics\"}, {\"id\": \"6\", \"name\": \"Fashion\"}],"
                + "\"guide\": [{\"title\": \"Best TVs\", \"categoryId\": \"5\"}, {\"title\": \"Winter coats\", \"categoryId\": \"6\"}]}");
        // Granted before setup(), so the activity holds this permission from its first lifecycle
        // call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        GuideListActivity activity = Robolectric.buildActivity(GuideListActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.search_edittext);
        // The hint comes from the app's resources, whose default language is Chinese.
        assertEquals("搜索", search.getHint().toString());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Electronics", "Best TVs", "Fashion", "Winter coats");
    }
}
