/*
 * Robolectric test that the info screen shows its "title" and "info" extras in its title and body
 * views, and that its back button finishes it.
 */
package com.draleren.expressnews.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void showsTheVenueInformationUnderItsTitleAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
        intent.putExtra("title", "Opening Hours");
        // Both extras go in before the activity is built, because setup runs its creation at once.
        intent.putExtra("info", "Mon-Fri 9:00-17:00");
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();

        assertEquals("Opening Hours", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Mon-Fri 9:00-17:00", ((TextView) activity.findViewById(R.id.info_text)).getText().toString());

        // performClick runs the listener synchronously, so isFinishing can be checked on the next
        // line.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
