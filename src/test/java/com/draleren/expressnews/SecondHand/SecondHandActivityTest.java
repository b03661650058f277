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
        SecondHandActivity activity = Robolectric.buildActivity(SecondHandActivity.class).setup().get();
        assertEquals("北美微论坛", ((TextView) activity.findViewById(R.id.center_view)).getText().toString());
    }
}
