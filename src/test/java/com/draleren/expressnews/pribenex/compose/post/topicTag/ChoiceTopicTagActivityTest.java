package com.draleren.expressnews.pribenex.compose.post.topicTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ChoiceTopicTagActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void enterSendsBackTheTagsChosenBefore() throws Exception {
        backend.data().load("{\"topic\": [{\"id\": \"40\", \"title\": \"Desk setups\", \"name\": \"Desk setups\"},"
                + "{\"id\": \"41\", \"title\": \"Rainy walks\", \"name\": \"Rainy walks\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceTopicTagActivity.class);
        intent.putExtra("tag_list", "[{\"id\":\"31\",\"title\":\"coffee\"}]");
        ChoiceTopicTagActivity activity = Robolectric.buildActivity(ChoiceTopicTagActivity.class, intent).setup().get();

        OnScreen.waitFor(activity.getWindow().getDecorView(), "Desk setups", "Rainy walks"); // the hot topics
        activity.findViewById(R.id.btn_enter).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String back = shadowOf(activity).getResultIntent().getStringExtra("tag_list");
        assertTrue(back, back.contains("\"31\"") && back.contains("coffee"));
    }

    /** With two topics chosen, a chosen one's delete takes it off: 确定 sends back the other alone. */
    @Test
    public void aChosenTopicIsRemovedByItsDelete() throws Exception {
        backend.data().load("{\"topic\": [{\"id\": \"40\", \"title\": \"Desk setups\"}, {\"id\": \"41\", \"title\": \"Rainy walks\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceTopicTagActivity.class)
                .putExtra("tag_list", "[{\"id\":\"40\",\"title\":\"Desk setups\"},{\"id\":\"41\",\"title\":\"Rainy walks\"}]");
        ChoiceTopicTagActivity activity = Robolectric.buildActivity(ChoiceTopicTagActivity.class, intent).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "已选话题", "Desk setups", "Rainy walks");
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.List.of(activity.getWindow().getDecorView()));
        android.view.View delete = null;
        while (delete == null && !views.isEmpty()) {
            android.view.View v = views.poll();
            delete = v.getId() == R.id.img_topic_del && v.getVisibility() == android.view.View.VISIBLE ? v : null;
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        OnScreen.tap(delete);
        activity.findViewById(R.id.btn_enter).performClick();
        String back = shadowOf(activity).getResultIntent().getStringExtra("tag_list");
        assertTrue(back, back.contains("\"40\"") != back.contains("\"41\""));
    }
}
