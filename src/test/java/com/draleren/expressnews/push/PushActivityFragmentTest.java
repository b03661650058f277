package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The 消息 tab's 攻略 page: each guide's row shows its title, author and count; a tap on the title opens the guide. */
@RunWith(RobolectricTestRunner.class)
public class PushActivityFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheGuidesRowsAndATitleOpensItsGuide() throws Exception {
        backend.data().load("{\"push/activity/list\": ["
                + "{\"type\": \"guide\", \"guide\": {\"id\": \"g1\", \"title\": \"Ten Sydney cafes\", \"author\": {\"name\": \"Ann\"}, \"commentNum\": 25},"
                + " \"scheme\": {\"scheme\": \"belvonor://guide/show?id=g1\"}},"
                + "{\"type\": \"guide\", \"guide\": {\"id\": \"g2\", \"title\": \"Tokyo on a budget\", \"author\": {\"name\": \"Bob\"}},"
                + " \"scheme\": {\"scheme\": \"belvonor://guide/show?id=g2\"}}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout4).performClick();
        View screen = main.getWindow().getDecorView();
        OnScreen.click(screen, "攻略");
        OnScreen.waitFor(screen, "Tokyo on a budget", "Bob");
        OnScreen.scrollTo(screen, 0, 100, "Ann");
        OnScreen.waitFor(screen, "25");
        OnScreen.click(screen, "Ten Sydney cafes");
        assertEquals("g1", shadowOf(main).getNextStartedActivity().getStringExtra("guideid"));
    }
}
