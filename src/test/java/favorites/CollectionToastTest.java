/*
 * Shows a CollectionToast below an anchor with a title and a subtitle, and checks that both reach
 * their TextViews. It also checks that a tap on the content view runs the toast click listener,
 * then dismisses the toast.
 */
package favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionToastTest {

    @Test
    public void showsTitlesBelowTheAnchorAnswersATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        // The anchor is made the content view, so it is attached to the activity's window before
        // the toast is shown below it.
        activity.setContentView(anchor);
        CollectionToast toast = new CollectionToast(activity);
        toast.setTitle("Saved to favourites");
        toast.setSubtitle("See them");
        boolean[] tapped = {false};
        toast.setToastClickListener(() -> tapped[0] = true);

        toast.showBelow(anchor);
        View content = toast.getContentView();
        assertTrue(toast.isShowing());
        assertEquals("Saved to favourites", ((TextView) content.findViewById(R.id.txt_msg)).getText().toString());
        assertEquals("See them", ((TextView) content.findViewById(R.id.txt_to_next)).getText().toString());
        // The click goes to the content view itself, not to a child of it.
        content.performClick();
        assertTrue(tapped[0]);
        // Its Timer dismisses it 3 s after it shows, on the main thread: that dismiss must find it
        // closed, not close this test's window in a later test.
        toast.dismiss();
    }
}
