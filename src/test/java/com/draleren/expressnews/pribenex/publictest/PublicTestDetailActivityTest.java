/*
 * Opens PublicTestDetailActivity for public test 7 as held in the BackendRule data. It checks the
 * title and a subtitle built from the test's report count. The id goes in as an int extra. The
 * test polls until the title is filled and then reads both texts.
 */
package com.draleren.expressnews.pribenex.publictest;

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

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A public test's page: its title and the count of its reports. */
@RunWith(RobolectricTestRunner.class)
public class PublicTestDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheTestAndItsReportCount() throws Exception {
        // contentNum and the tab's num are both 12; the expected subtitle 12篇体验报告 is that count
        // followed by a fixed suffix.
        backend.data().load("{\"publictest\": [{\"id\": \"7\", \"title\": \"Air fryer test\", \"contentNum\": 12,"
                + " \"tabs\": [{\"id\": 1, \"name\": \"All\", \"num\": 12}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicTestDetailActivity.class).putExtra("id", 7);
        PublicTestDetailActivity activity = Robolectric.buildActivity(PublicTestDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title_text);
        // An empty title means the page has not loaded yet. After 50 polls, 100 ms apart (about 5
        // seconds), the loop gives up and the equality check reports whatever is shown.
        for (int i = 0; i < 50 && title.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Air fryer test", title.getText().toString());
        assertEquals("12篇体验报告", ((TextView) activity.findViewById(R.id.title_sub_text)).getText().toString());
    }
}
