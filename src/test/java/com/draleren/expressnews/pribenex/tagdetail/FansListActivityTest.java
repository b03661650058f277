/*
 * Builds the fans-list activity from an intent with type, id and username extras. It checks that
 * the title comes from the username and that a fragment fills fragment_layout.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
public class FansListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void anotherUsersFansListIsTitledWithTheirName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("id", "7");
        intent.putExtra("username", "Mia");
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // title and the fragment can be checked right away without idling the looper.
        FansListActivity activity = Robolectric.buildActivity(FansListActivity.class, intent).setup().get();

        // The expected text is the username extra followed by a fixed suffix, so renaming the
        // extra key or changing the suffix breaks this check.
        assertEquals("Mia 的粉丝", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout));
    }
}
