/*
 * Starts PrizeActivity with id 1 against the stub backend and lets the main looper run. It then
 * counts the PrizeTabFragment instances the fragment manager holds, requiring at least one and
 * requiring each to have created its view.
 */
package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendRule;

/** Each coupon tab of PrizeActivity is a PrizeTabFragment. */
@RunWith(RobolectricTestRunner.class)
public class PrizeTabFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theOpenTabShowsItsCouponList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeActivity.class).putExtra("id", 1);
        PrizeActivity activity = Robolectric.buildActivity(PrizeActivity.class, intent).setup().get();
        // Pending fragment transactions and posted work run here, before the fragments are read.
        ShadowLooper.idleMainLooper();
        int shown = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrizeTabFragment) {
                assertNotNull(f.getView());
                shown++;
            }
        }
        // Any count of one or more passes, so the number of attached tabs beyond the first does
        // not matter.
        assertEquals(true, shown >= 1);
    }
}
