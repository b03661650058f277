package com.draleren.expressnews.pribenex.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.draleren.expressnews.pribenex.Screens.find;
import static com.draleren.expressnews.pribenex.Screens.waitForText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The topic list, opened as a user opens it: the posts tab's explore page, "更多" in its activity strip. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void exploresMoreOpensTheTopicListWithItsTopics() throws Exception {
        backend.data().load("{\"ugc/app/discover/hot/activities\": [{\"keyword\": \"Spring picnic\", \"type\": \"HOT_ACTIVITY\"}],"
                + "\"ugc/app/discover/activities\": [{\"keyword\": \"Desk setups\", \"images\": [], \"viewNum\": 12},"
                + "{\"keyword\": \"Coffee gear\", \"images\": [], \"viewNum\": 30}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout3).performClick();
        View more = waitForText(main.getWindow().getDecorView(), "更多");
        while (!more.hasOnClickListeners()) {
            more = (View) more.getParent();
        }
        more.performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), opened.getComponent().getClassName());
        TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class, opened).setup().get();
        View desk = waitForText(topics.getWindow().getDecorView(), "Desk setups");
        assertNotNull(find(topics.getWindow().getDecorView(), "Coffee gear"));
        assertTrue(desk.getHeight() > 0);
    }
}
