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
public class LocalDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheDealPageOfTheDealGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalDetailActivity.class)
                .putExtra("dealid", "301");
        LocalDetailActivity activity = Robolectric.buildActivity(LocalDetailActivity.class, intent).setup().get();

        boolean shown = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof LocalDetailFragment;
        }
        assertTrue(shown);
    }

    @Test
    public void withoutADealTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalDetailActivity.class);
        assertTrue(Robolectric.buildActivity(LocalDetailActivity.class, intent).setup().get().isFinishing());
    }
}
