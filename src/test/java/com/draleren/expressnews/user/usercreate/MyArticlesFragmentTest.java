package com.draleren.expressnews.user.usercreate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** MyArticlesActivity hosts the article list MyArticlesFragment. */
@RunWith(RobolectricTestRunner.class)
public class MyArticlesFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheArticleList() {
        MyArticlesActivity activity = Robolectric.buildActivity(MyArticlesActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(fragment instanceof MyArticlesFragment);
        assertNotNull(fragment.requireView().findViewById(R.id.recycler_view));
    }
}
