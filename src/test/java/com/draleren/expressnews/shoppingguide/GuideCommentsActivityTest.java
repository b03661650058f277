package com.draleren.expressnews.shoppingguide;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class GuideCommentsActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensTheCommentsOfTheGuide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideCommentsActivity.class);
        intent.putExtra("guideId", "g1");
        intent.putExtra("type", "guide");
        GuideCommentsActivity activity = Robolectric.buildActivity(GuideCommentsActivity.class, intent).setup().get();
        assertEquals("全部评论", ((TextView) activity.findViewById(R.id.title_hint_text)).getText().toString());
    }
}
