package com.draleren.expressnews.local.detail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalEventDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void hostsTheEventPageOfTheDealGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalEventDetailActivity.class)
                .putExtra("dealid", "300");
        LocalEventDetailActivity activity = Robolectric.buildActivity(LocalEventDetailActivity.class, intent).setup().get();

        boolean shown = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof LocalEventDetailFragment;
        }
        assertTrue(shown);
    }
}
