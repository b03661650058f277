package com.draleren.expressnews.local.venue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class VenueListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void titlesTheBusinessesOfTheDealAndAsksForThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenueListActivity.class);
        intent.putExtra("localId", "12");
        VenueListActivity activity = Robolectric.buildActivity(VenueListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String title = ((TopTitleView) activity.findViewById(R.id.top_title)).getCentTextView().getText().toString();
        assertTrue(title, Arrays.asList("商家详情", "Venue Detail").contains(title));
        assertNotNull(activity.findViewById(R.id.pull_refresh_list));
        assertFalse(activity.isFinishing());
    }
}
