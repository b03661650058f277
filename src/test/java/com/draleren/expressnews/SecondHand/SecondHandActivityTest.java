/*
 * Builds the forum home activity against the stub backend, checks that its centered title reads
 * 北美微论坛, and then tears the activity down.
 */
package com.draleren.expressnews.SecondHand;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SecondHandActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensTheForumHome() {
        // setup() drives the activity through create, start and resume, so the title view already
        // holds its text.
        org.robolectric.android.controller.ActivityController<SecondHandActivity> opened = Robolectric.buildActivity(SecondHandActivity.class).setup();
        assertEquals("北美微论坛", ((TextView) opened.get().findViewById(R.id.center_view)).getText().toString());
        opened.pause().stop().destroy(); // its lists' answers, still coming, lay out no window in the next test's start
    }
}
