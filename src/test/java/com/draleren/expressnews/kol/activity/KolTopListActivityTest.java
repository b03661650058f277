/*
 * Starts KolTopListActivity and checks that its content frame holds a KolTopListFragment and that
 * its back button finishes it.
 */
package com.draleren.expressnews.kol.activity;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import au.com.belvonor.android.R;

import com.draleren.expressnews.kol.fragment.KolTopListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class KolTopListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void hostsTheTopAuthorsListAndCloses() {
        KolTopListActivity activity = Robolectric.buildActivity(KolTopListActivity.class).setup().get();
        // Idling the main looper runs any posted fragment transaction before the content frame is
        // looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(list instanceof KolTopListFragment);

        activity.findViewById(R.id.btn_back).performClick();
        // isFinishing turns true as soon as finish is called, so no further idling is needed.
        assertTrue(activity.isFinishing());
    }
}
