/*
 * Starts the scheme manager screen and checks the text in its title view, which shows the layout
 * is inflated and the header filled by the end of setup.
 */
package com.draleren.expressnews.more;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class SchemeManagerActivityTest {
    @Test
    public void opensAsTheSchemeDebugManager() {
        SchemeManagerActivity activity = Robolectric.buildActivity(SchemeManagerActivity.class).setup().get();
        assertEquals("Scheme调试管理", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
