package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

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
public class RecommendationDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void startsOnTheDishWithItsCommentList() {
        // As DeepLinkRouter opens a dish (/dish/show?id=).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendationDetailActivity.class)
                .putExtra("id", "3");
        RecommendationDetailActivity activity = Robolectric.buildActivity(RecommendationDetailActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertNotNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
    }
}
