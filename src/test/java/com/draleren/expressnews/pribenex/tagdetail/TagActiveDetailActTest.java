/*
 * Loads an activity-type tag whose activity has its own title and one winner. It opens the
 * activity-tag page with tagid, flagtagname and type extras and waits for the title bar to fill.
 * It then checks that the centre title is the activity's title, not the tag's, after a hash and a
 * space, and that the winners layout is visible.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** An activity tag: the title bar names the activity and its winners show under the header. */
@RunWith(RobolectricTestRunner.class)
public class TagActiveDetailActTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheActivityAndItsWinners() throws Exception {
        backend.data().load("{\"tag\": [{\"title\": \"Summer\", \"type\": \"activity\","
                + " \"url\": \"https://example.com/t/summer\", \"activity\": {\"title\": \"Summer sale\","
                + " \"winners\": [{\"id\": \"8\", \"description\": \"My fan\"}]}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagActiveDetailAct.class)
                .putExtra("tagid", "1").putExtra("flagtagname", "Summer").putExtra("type", "activity");
        TagActiveDetailAct activity = Robolectric.buildActivity(TagActiveDetailAct.class, intent).setup().get();
        TextView title = ((com.mb.library.ui.widget.TopTitleView) activity.findViewById(R.id.top_title)).getCentTextView();
        // Runs at most 50 rounds of a 100 ms sleep followed by a looper idle, about five seconds
        // in all. The loop stops as soon as the centre text is non-empty.
        for (int i = 0; i < 50 && title.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("# Summer sale", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.winner_content_layout).getVisibility());
    }
}
