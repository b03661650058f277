package com.draleren.expressnews.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** FansListActivity shows a user's fans in a FansListFragment. */
@RunWith(RobolectricTestRunner.class)
public class FansListFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheFansList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class)
                .putExtra("type", 1).putExtra("id", "7");
        FansListActivity activity = Robolectric.buildActivity(FansListActivity.class, intent).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        assertTrue(fragment instanceof FansListFragment);
        assertNotNull(fragment.getView());
    }
}
