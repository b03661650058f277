package com.draleren.expressnews.pribenex.compose.post;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.widget.CheckedTextView;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The post composer: words alone, without a picture, don't light the publish button. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexPostActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void wordsWithoutAPictureDoNotLightPublish() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        ActivityController<PribeNexPostActivity> controller = Robolectric.buildActivity(PribeNexPostActivity.class).setup();
        PribeNexPostActivity activity = controller.get();
        CheckedTextView publish = activity.findViewById(R.id.right_text);
        assertFalse(publish.isChecked());

        ((EditText) activity.findViewById(R.id.edit_content)).setText("a long enough post text");
        assertFalse(publish.isChecked());
        // Leaving the page takes its crash handler (which ends the process) off again.
        controller.destroy();
        assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
    }
}
