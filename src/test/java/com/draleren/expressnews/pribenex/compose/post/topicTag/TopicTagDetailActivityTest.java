package com.draleren.expressnews.pribenex.compose.post.topicTag;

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
public class TopicTagDetailActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void startsForATagAndBackFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicTagDetailActivity.class);
        intent.putExtra("tagid", "31");
        TopicTagDetailActivity activity = Robolectric.buildActivity(TopicTagDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
