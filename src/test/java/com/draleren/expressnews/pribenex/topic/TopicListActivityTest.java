package com.draleren.expressnews.pribenex.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    static View waitForText(View root, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        View found = null;
        while (found == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            found = find(root, text);
            Thread.sleep(30);
        }
        assertNotNull(text, found);
        return found;
    }

    static View find(View root, String text) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                    views.add(((ViewGroup) v).getChildAt(c));
                }
            }
        }
        return null;
    }
}
