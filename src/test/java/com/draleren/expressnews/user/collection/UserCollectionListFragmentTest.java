package com.draleren.expressnews.user.collection;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** CollectionDetailActivity shows the folder's items in a UserCollectionListFragment. */
@RunWith(RobolectricTestRunner.class)
public class UserCollectionListFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheFoldersList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionDetailActivity.class).putExtra("id", "1");
        CollectionDetailActivity activity = Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof UserCollectionListFragment);
        assertNotNull(fragment.getView());
    }
}
