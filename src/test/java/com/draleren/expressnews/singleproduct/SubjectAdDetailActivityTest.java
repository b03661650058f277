/*
 * Seeds one subject with a title, a subtitle and a description, then opens SubjectAdDetailActivity
 * by its id. It checks that the description row of the page's list shows the subject's title and
 * description.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
public class SubjectAdDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheSubjectsDescription() throws Exception {
        Map<String, Object> subject = new HashMap<>();
        subject.put("title", "夏日好物");
        subject.put("subTitle", "清凉一夏");
        subject.put("description", "精选防晒与清凉单品");
        // seed returns the id as a String, and it is parsed into the int extra.
        String id = backend.data().seed("subject", subject);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectAdDetailActivity.class);
        intent.putExtra("single_product_subject_id", Integer.parseInt(id));
        SubjectAdDetailActivity activity = Robolectric.buildActivity(SubjectAdDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // the description row (title and text of the subject) shows once the subject has loaded
        View desc = null;
        // This polls for up to five seconds. Each pass sleeps and idles the main looper, then
        // measures and lays out the list by hand at 480 by 1600 so that a RecyclerView makes its
        // adapter's rows into child views to search.
        long end = System.currentTimeMillis() + 5000;
        while (desc == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            for (int i = 0; i < list.getChildCount() && desc == null; i++) {
                // A child counts as the description row when it contains the item_desc view.
                desc = list.getChildAt(i).findViewById(R.id.item_desc) != null ? list.getChildAt(i) : null;
            }
        }
        // This is checked first, so a page that closes itself after loading fails here rather than
        // as a missing row.
        assertFalse(activity.isFinishing());
        assertNotNull(desc);
        assertEquals("夏日好物", ((TextView) desc.findViewById(R.id.item_title)).getText().toString());
        assertEquals("精选防晒与清凉单品", ((TextView) desc.findViewById(R.id.item_desc)).getText().toString());
    }
}
