package com.draleren.expressnews.pribenex.topic;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The topic list screen hosts the topic list. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheTopicList() {
        TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TopicListFragmentV2);
    }
}
