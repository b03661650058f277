package com.draleren.expressnews.local;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalCommentsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void titlesTheCommentsOfTheDeal() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalCommentsActivity.class);
        intent.putExtra("dealId", "12");
        intent.putExtra("type", "local");
        LocalCommentsActivity activity = Robolectric.buildActivity(LocalCommentsActivity.class, intent).setup().get();

        String title = ((TextView) activity.findViewById(R.id.title_hint_text)).getText().toString();
        assertTrue(title, Arrays.asList("全部评论", "Comments").contains(title));
        assertFalse(activity.isFinishing());
    }
}
