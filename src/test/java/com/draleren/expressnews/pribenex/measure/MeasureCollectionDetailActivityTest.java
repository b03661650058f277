package com.draleren.expressnews.pribenex.measure;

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
public class MeasureCollectionDetailActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    /** A collection as its link opens it: the sort reads 最热 on, a finger on 最新 moves the mark there, back finishes. */
    @Test
    public void startsForACollectionAndBackFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureCollectionDetailActivity.class);
        intent.putExtra("id", "8");
        intent.putExtra("collectionType", "groups");
        MeasureCollectionDetailActivity activity = Robolectric.buildActivity(MeasureCollectionDetailActivity.class, intent).setup().get();

        // the sort reads 最热 on, and a finger on 最新 moves the mark there
        android.widget.RadioButton hot = activity.findViewById(R.id.rb_hot), latest = activity.findViewById(R.id.rb_new);
        int on = hot.getCurrentTextColor();
        org.junit.Assert.assertNotEquals("最热 reads on", latest.getCurrentTextColor(), on);
        com.draleren.expressnews.OnScreen.finger(activity.getWindow().getDecorView(), latest);
        org.junit.Assert.assertEquals(on, latest.getCurrentTextColor());
        org.junit.Assert.assertNotEquals(on, hot.getCurrentTextColor());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
