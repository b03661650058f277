/*
 * Starts the may-you-like list for a city and checks that it comes up with a title and a list. The
 * test reads only what setup() builds and does not wait for the backend.
 */
package com.draleren.expressnews.local.main.header;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MayYouLikeListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void startsWithTitleAndList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MayYouLikeListActivity.class);
        // The city id and name extras are supplied here, as the page's entry points would pass
        // them.
        intent.putExtra("mCityId", "1");
        intent.putExtra("mCityName", "Sydney");
        MayYouLikeListActivity activity = Robolectric.buildActivity(MayYouLikeListActivity.class, intent).setup().get();
        // Any non-empty title passes, since the exact wording is not checked.
        assertTrue(((TextView) activity.findViewById(R.id.likes_title)).getText().length() > 0);
        // The adapter is expected to be attached during setup(), before any rows load.
        assertNotNull(((RecyclerView) activity.findViewById(R.id.ptr_recyclerview)).getAdapter());
    }
}
