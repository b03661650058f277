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

    @Test
    public void startsForACollectionAndBackFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureCollectionDetailActivity.class);
        intent.putExtra("id", "8");
        intent.putExtra("collectionType", "groups");
        MeasureCollectionDetailActivity activity = Robolectric.buildActivity(MeasureCollectionDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
