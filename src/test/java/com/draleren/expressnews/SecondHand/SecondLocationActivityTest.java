/*
 * Opens the location screen for the car forum with the title "Cars" and checks that the top title
 * bar shows the title passed in the intent.
 */
package com.draleren.expressnews.SecondHand;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SecondLocationActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheForumItWasOpenedFor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondLocationActivity.class);
        intent.putExtra("fid", ForumId.ForumId_Car);
        intent.putExtra("title", "Cars");
        SecondLocationActivity activity = Robolectric.buildActivity(SecondLocationActivity.class, intent).setup().get();
        // The title is read straight after setup without idling the looper, so it must be set
        // during creation.
        assertEquals("Cars", ((TopTitleView) activity.findViewById(R.id.top_title)).getCentTextView().getText().toString());
    }
}
