/*
 * Robolectric test that reaches TopicListActivity the way a user does: it starts MainActivity,
 * switches to the posts tab's explore page, and clicks 更多 in its activity strip. The test then
 * builds the started intent and waits for the seeded topics. The backend data is keyed by request
 * path, one list for hot activities and one for the topics.
 */
package com.draleren.expressnews.pribenex.topic;

import static org.junit.Assert.assertEquals;
import static com.draleren.expressnews.OnScreen.click;
import static com.draleren.expressnews.OnScreen.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
        // The keys are request paths: the hot activity fills the explore page's strip, and the two
        // topics are what the topic list should show.
        backend.data().load("{\"ugc/app/discover/hot/activities\": [{\"keyword\": \"Spring picnic\", \"type\": \"HOT_ACTIVITY\"}],"
                + "\"ugc/app/discover/activities\": [{\"keyword\": \"Desk setups\", \"images\": [], \"viewNum\": 12},"
                + "{\"keyword\": \"Coffee gear\", \"images\": [], \"viewNum\": 30}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // item_layout3 switches MainActivity to the tab whose explore page has the 更多 entry.
        main.findViewById(R.id.item_layout3).performClick();
        click(main.getWindow().getDecorView(), "更多");

        Intent opened = shadowOf(main).getNextStartedActivity();
        // The class name is checked first, so a wrong target fails here rather than in the build
        // below.
        assertEquals(TopicListActivity.class.getName(), opened.getComponent().getClassName());
        TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class, opened).setup().get();
        waitFor(topics.getWindow().getDecorView(), "Desk setups", "Coffee gear");
    }
}
