/*
 * Seeds three comments on one deal in the stub backend and opens QuizListActivity for that deal.
 * Only the two texts ending in ? are marked with quiz, so the title must count 问大家 2 and not all
 * three comments. The test polls up to fifteen seconds for that title. It then lets the bottom
 * panel settle, taps its close button and checks that the background behind the sheet has become
 * fully transparent.
 */
package com.draleren.expressnews.comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class QuizListActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheQuestionCountOfTheDeal() throws Exception {
        String dealId = backend.data().seed("deal", new HashMap<>(Map.of("title", "Laptop sale")));
        for (String text : new String[]{"Does it ship abroad?", "Is the battery good?", "Great price"}) {
            Map<String, Object> comment = new HashMap<>();
            comment.put("parentKind", "deal");
            comment.put("parentId", dealId);
            comment.put("dealId", dealId);
            comment.put("content", text);
            // quiz is true for exactly two of the three texts, the ones ending in a question mark.
            comment.put("quiz", text.endsWith("?"));
            backend.data().seed("comment", comment);
        }

        // As QuizListActivity.start(context, resId, resType, topCommentId) opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizListActivity.class);
        intent.putExtra("resId", dealId);
        intent.putExtra("type", "deal");
        QuizListActivity activity = Robolectric.buildActivity(QuizListActivity.class, intent).setup().get();

        TextView title = activity.findViewById(R.id.title_hint_text);
        long end = System.currentTimeMillis() + 15000;
        // Each round idles the main looper so that the backend's answer can reach the title; if
        // time runs out, the assertion below reports the last title shown.
        while (!"问大家 2".contentEquals(title.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("问大家 2", title.getText().toString());
        // the panel's close shows its picture, uncovered, and a finger's tap clears the dimmed background
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.close));
        // Alpha 0 on the background of the container's parent means the dimming is gone.
        assertEquals(0, ((android.view.View) activity.findViewById(R.id.bottomSheetContainer).getParent()).getBackground().getAlpha());
    }
}
