package com.draleren.expressnews.local.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class LawyerMessageListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheNewsTitleAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawyerMessageListActivity.class);
        intent.putExtra("cityId", "1");
        intent.putExtra("type", "lawyer");
        LawyerMessageListActivity activity = Robolectric.buildActivity(LawyerMessageListActivity.class, intent).setup().get();

        assertEquals("最新资讯", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
