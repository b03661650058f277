/*
 * Opens EditArticleTextActivity as the image caption editor, with contentType 4 and the existing
 * text "old". It checks the screen's title and the prefilled field, then checks that done finishes
 * with RESULT_OK and returns the edited text in contentText.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class EditArticleTextActivityTest {

    /**
     * Read when the test instance is built, before the activity replaces the handler.
     */
    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    /** The editor installs a crash handler that ends the process; it must not outlive this test. */
    @After
    public void restoreTheCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    @Test
    public void editsAnImageCaptionAndReturnsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditArticleTextActivity.class);
        // Picks the caption mode, which the screen's title confirms below; isAdd false opens the
        // screen on the existing text.
        intent.putExtra("contentType", 4);
        intent.putExtra("isAdd", false);
        intent.putExtra("contentText", "old");
        EditArticleTextActivity activity = Robolectric.buildActivity(EditArticleTextActivity.class, intent).setup().get();

        assertEquals("图片编辑注释", ((TextView) activity.findViewById(R.id.edit_article_text_title)).getText().toString());
        // The caption is edited in article_title, whereas the editor's text blocks use
        // article_subContent.
        EditText caption = activity.findViewById(R.id.article_title);
        assertEquals("old", caption.getText().toString());

        caption.setText("new caption");
        activity.findViewById(R.id.edit_article_text_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the text under the same contentText key that brought it in.
        assertEquals("new caption", shadowOf(activity).getResultIntent().getStringExtra("contentText"));
    }
}
