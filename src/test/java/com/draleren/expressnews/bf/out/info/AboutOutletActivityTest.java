/*
 * Opens AboutOutletActivity with a des extra and checks that the text shows unchanged in
 * bf_about_outlet and that the TopTitleView's left view closes the screen.
 */
package com.draleren.expressnews.bf.out.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutOutletActivityTest {

    @Test
    public void showsTheOutletsTipsAndTheBackButtonCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutOutletActivity.class)
                .putExtra("des", "Open 9 to 9, parking at the east gate");
        AboutOutletActivity activity = Robolectric.buildActivity(AboutOutletActivity.class, intent).setup().get();
        assertEquals("Open 9 to 9, parking at the east gate",
                ((TextView) activity.findViewById(R.id.bf_about_outlet)).getText().toString());

        ((TopTitleView) activity.findViewById(R.id.top_title)).getLeftView().performClick();
        // The click went to the view getLeftView returns, and after it the activity must be
        // finishing.
        assertTrue(activity.isFinishing());
    }
}
