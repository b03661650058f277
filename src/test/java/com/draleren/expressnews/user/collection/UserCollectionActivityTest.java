package com.draleren.expressnews.user.collection;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class UserCollectionActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensTheCollectionPageTheLinkAsksFor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCollectionActivity.class);
        intent.putExtra("page_type", 3);
        intent.putExtra("collection_id", "c9");
        UserCollectionActivity activity = Robolectric.buildActivity(UserCollectionActivity.class, intent).setup().get();

        UserCollectionFragment fragment = (UserCollectionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UserCollectionActivity.class.getSimpleName());
        assertEquals(3, fragment.getArguments().getInt("from_page"));
        assertEquals("c9", fragment.getArguments().getString("collection_id"));
    }
}
