/*
 * Checks under Robolectric, with the stub backend rule in place, that SPHotListActivityKt shows
 * its ranking title once set up and that its back button finishes the activity.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SPHotListActivityKtTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheRankingTitleAndBackCloses() {
        SPHotListActivityKt activity = Robolectric.buildActivity(SPHotListActivityKt.class).setup().get();

        assertEquals("大家都在抢", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        // performClick runs the click listener directly on this thread, so the finishing state is
        // checked right after with no looper idling.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
