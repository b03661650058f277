/*
 * Starts PribeNexListActivity for the user id in the userid extra and checks that its back button
 * finishes it.
 */
package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PribeNexListActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void startsForAUserAndBackFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexListActivity.class);
        intent.putExtra("userid", "5");
        PribeNexListActivity activity = Robolectric.buildActivity(PribeNexListActivity.class, intent).setup().get();

        // performClick runs the button's click listener synchronously, so isFinishing can be
        // checked at once.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
