package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The 消息 tab's 攻略 page: each guide's row shows its title, author and publishing date; a tap on the title opens the guide. */
@RunWith(RobolectricTestRunner.class)
public class PushActivityFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheGuidesRowsAndATitleOpensItsGuide() throws Exception {
        // the stand-in's answer to /push/activity/list: the seeded guides, each with its author
        String ann = backend.data().addUser("Ann", "ann@example.com", "pw");
        String bob = backend.data().addUser("Bob", "bob@example.com", "pw");
        backend.data().load("{\"guide\": [{\"id\": \"g1\", \"title\": \"Ten Sydney cafes\", \"userId\": \"" + ann + "\", \"time\": 1704110400},"
                + " {\"id\": \"g2\", \"title\": \"Tokyo on a budget\", \"userId\": \"" + bob + "\", \"time\": 1735041600}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout4).performClick();
        View screen = main.getWindow().getDecorView();
        OnScreen.click(screen, "攻略");
        OnScreen.waitFor(screen, "Tokyo on a budget", "Bob", "24年12月24日");
        OnScreen.scrollTo(screen, 0, 100, "Ann");
        OnScreen.waitFor(screen, "24年01月01日");
        OnScreen.click(screen, "Ten Sydney cafes");
        assertEquals("g1", shadowOf(main).getNextStartedActivity().getStringExtra("guideid"));
    }

    /** A guide's row shows its title in the row's title view and its author in the user-name view. */
    @Test
    public void aGuidesTitleAndAuthorStandInTheirOwnViews() throws Exception {
        String bob = backend.data().addUser("Bob", "bob@example.com", "pw");
        backend.data().load("{\"guide\": [{\"id\": \"g2\", \"title\": \"Tokyo on a budget\", \"userId\": \"" + bob + "\", \"time\": 1735041600}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout4).performClick();
        View screen = main.getWindow().getDecorView();
        OnScreen.click(screen, "攻略");
        OnScreen.waitFor(screen, "Tokyo on a budget", "Bob");
        assertEquals("Tokyo on a budget", OnScreen.<TextView>inRowOf(screen, "Bob", R.id.title).getText().toString());
        assertEquals("Bob", OnScreen.<TextView>inRowOf(screen, "Tokyo on a budget", R.id.tv_user_name).getText().toString());
    }
}
