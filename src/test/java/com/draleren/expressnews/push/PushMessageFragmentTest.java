package com.draleren.expressnews.push;

import static org.junit.Assert.assertFalse;

import android.view.View;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The 消息 tab's 订阅 page: the deals that the user's rules matched, and a chip for each rule. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheDealsOfTheUsersRulesWithTheirChips() throws Exception {
        String me = OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"category\": [{\"category_id\": \"12\", \"name_ch\": \"数码\", \"name_en\": \"Tech\"}],"
                + " \"store\": [{\"id\": \"7\", \"name\": \"JB Hi-Fi\"}],"
                + " \"deal\": [{\"title\": \"Sony headphones half price\", \"category\": [\"30\"]},"
                + " {\"title\": \"iPad Air at JB\", \"category\": [\"12\"], \"storeId\": \"7\"},"
                + " {\"title\": \"iPad Air elsewhere\", \"category\": [\"12\"], \"storeId\": \"8\"},"
                + " {\"title\": \"Garden hose\", \"category\": [\"30\"]}],"
                + " \"subcond\": [{\"keyword\": \"sony\", \"userId\": \"" + me + "\"},"
                + " {\"categoryIds\": [\"12\"], \"storeId\": \"7\", \"userId\": \"" + me + "\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.item_layout4).performClick();
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "Sony headphones half price", "sony", "数码");
        OnScreen.scrollTo(screen, 0, 100, "iPad Air at JB");
        assertFalse(OnScreen.shows(screen, "Garden hose"));
        assertFalse(OnScreen.shows(screen, "iPad Air elsewhere"));

        // One rule's chip: its deals, then under the heading the other rules' recent ones
        OnScreen.click(screen, "sony");
        OnScreen.scrollTo(screen, 0, 100, "推荐更新");
        OnScreen.scrollTo(screen, 0, 100, "iPad Air at JB");
    }
}
