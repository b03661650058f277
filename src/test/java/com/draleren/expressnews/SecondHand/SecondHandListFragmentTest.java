/*
 * Opens the tab-list activity for the help forum and checks that its fragment manager holds at
 * least one SecondHandListFragment whose view has been created.
 */
package com.draleren.expressnews.SecondHand;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendRule;

/** Each tab of SecondTabListActivity is a SecondHandListFragment of one tag. */
@RunWith(RobolectricTestRunner.class)
public class SecondHandListFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theOpenTabShowsItsThreadList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondTabListActivity.class)
                .putExtra("fid", ForumId.ForumId_Help).putExtra("title", "Help");
        SecondTabListActivity activity = Robolectric.buildActivity(SecondTabListActivity.class, intent).setup().get();
        // This runs the posted main-looper work so the pager's fragments have been attached and
        // have created their views.
        ShadowLooper.idleMainLooper();
        SecondHandListFragment shown = null;
        // The loop skips fragments that have no view yet and keeps the last one that has a view;
        // assertNotNull fails only if none has one.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecondHandListFragment && f.getView() != null) shown = (SecondHandListFragment) f;
        }
        assertNotNull(shown);
    }
}
