package com.draleren.expressnews.pribenex.main.explore;

import static com.draleren.expressnews.OnScreen.waitFor;

import android.view.View;

import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The posts tab opens on its explore page: the feed of the posts. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexExploreFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void thePostsTabsExplorePageListsThePosts() throws Exception {
        backend.data().load("{\"post\": [{\"title\": \"Rain jacket\", \"contentType\": \"post\"},"
                + "{\"title\": \"Camp stove\", \"contentType\": \"post\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout3).performClick();
        View page = main.getWindow().getDecorView();
        waitFor(page, "Rain jacket", "Camp stove");
    }
}
