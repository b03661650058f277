package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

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
public class SPContentListActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void startsForAnAggregateAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPContentListActivity.class);
        intent.putExtra("aggId", "12");
        SPContentListActivity activity = Robolectric.buildActivity(SPContentListActivity.class, intent).setup().get();

        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
        assertNotNull(list.getAdapter());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
