package com.draleren.expressnews.pribenex.compose.post.topicTag;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
public class PrizeListActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void startsWithTheListAndBackFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeListActivity.class);
        intent.putExtra("tagid", 7);
        PrizeListActivity activity = Robolectric.buildActivity(PrizeListActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertNotNull(list.getAdapter());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
