/*
 * Starts SubjectListActivity with no data loaded and checks that the fragment in
 * R.id.content_frame is a SubjectListFragment straight after setup.
 */
package com.draleren.expressnews.pribenex.subject;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** All subjects: the screen hosts the subject list. */
@RunWith(RobolectricTestRunner.class)
public class SubjectListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheSubjectList() {
        SubjectListActivity activity = Robolectric.buildActivity(SubjectListActivity.class).setup().get();
        // findFragmentById returns null when the container is empty, and instanceof is false for
        // null, so an empty frame also fails.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SubjectListFragment);
    }
}
