package com.draleren.expressnews.shoppingguide.editarticle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class EditArticleActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    /** The editor installs a crash handler that ends the process; it must not outlive this test's JVM use. */
    @After
    public void restoreTheCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    @Test
    public void aNewArticleOpensTheEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditArticleActivity.class);
        intent.putExtra("articleFrom", 1);
        intent.putExtra("isPreview", false);
        // A device always has a default handler; the editor's crash handler stands in for it
        // while it is open and gives it back when it closes.
        Thread.UncaughtExceptionHandler before = (thread, error) -> { };
        Thread.setDefaultUncaughtExceptionHandler(before);
        ActivityController<EditArticleActivity> controller =
                Robolectric.buildActivity(EditArticleActivity.class, intent).setup();
        EditArticleActivity activity = controller.get();

        assertFalse(activity.isFinishing());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        controller.pause().stop().destroy();
        assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
    }
}
