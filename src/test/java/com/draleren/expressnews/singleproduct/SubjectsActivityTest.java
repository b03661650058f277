/*
 * Seeds two subjects and opens SubjectsActivity. It polls until the list's adapter holds both,
 * then taps one title and checks that the started Intent targets SubjectActivityDetailActivity
 * with that title as the subject name.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SubjectsActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void listsTheSubjectsAndATapOpensOne() throws Exception {
        // Only titles are seeded, and the other fields are left to the backend.
        for (String title : new String[]{"Winter sale", "Back to school"}) {
            Map<String, Object> subject = new HashMap<>();
            subject.put("title", title);
            backend.data().seed("subject", subject);
        }
        SubjectsActivity activity = Robolectric.buildActivity(SubjectsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
        // This polls for up to five seconds, sleeping and then idling the main looper, until both
        // subjects are in the adapter.
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());

        // The test scrolls one way until Winter sale shows, then back the other way until Back to
        // school is on screen, so the click below finds its row.
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Winter sale");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, -100, "Back to school");
        OnScreen.click(activity.getWindow().getDecorView(), "Back to school");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectActivityDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The name extra carries the tapped subject's title, which tells the two rows apart.
        assertEquals("Back to school", opened.getStringExtra("single_product_subject_name"));
    }
}
