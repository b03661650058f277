package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.search.fragment.SearchIndexUserFragment;

import android.widget.EditText;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchIndexActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The home that opened the search: its search bar turns the hot words on a Timer every 3 s until its page is destroyed. */
    private static ActivityController<MainActivity> home;

    @After
    public void closeTheHome() {
        if (home != null) home.pause().stop().destroy();
        home = null;
    }

    /** Opens the search from the search bar of MainActivity's tab (0: home, 1: 抢好货), as a user taps it. */
    private static SearchIndexActivity openFromTab(int tab) {
        MainActivity main = (home = Robolectric.buildActivity(MainActivity.class).setup()).get();
        main.findViewById(tab == 1 ? R.id.item_layout2 : R.id.item_layout1).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.search_layout) != null) {
                f.getView().findViewById(R.id.search_layout).performClick();
            }
        }
        Intent opened = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SearchIndexActivity.class, opened).setup().get();
    }

    /** From the 抢好货 tab: the products page shows the Top chart of the products (its first row on the screen). */
    @Test
    public void fromTheProductTabItShowsTheTopProducts() throws Exception {
        backend.data().load("{\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\"},"
                + "{\"id\": \"2\", \"displayTitle\": \"Coffee grinder\"}]}");
        SearchIndexActivity activity = openFromTab(1);
        OnScreen.waitFor(activity.getWindow().getDecorView(), "好货Top榜", "Coffee grinder");
    }

    /** From the home tab: the deals page shows the hot search words and the deal charts (rank/list, trend/list: the deals). */
    @Test
    public void fromTheHomeTabItShowsTheHotSearches() throws Exception {
        backend.data().load("{\"keyword\": [{\"name\": \"airpods\"}, {\"name\": \"dyson\"}],"
                + " \"deal\": [{\"title\": \"Kettle $10\"}, {\"title\": \"TV 40% off\"}]}");
        SearchIndexActivity activity = openFromTab(0);
        View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "airpods", "dyson");
        OnScreen.scrollTo(screen, 0, 100, "排行榜");
        OnScreen.scrollTo(screen, 0, 100, "Kettle $10");
        OnScreen.scrollTo(screen, 0, 100, "TV 40% off");
        OnScreen.click(screen, "取消"); // the box's cancel, in the app's language, closes the search
        assertTrue(activity.isFinishing());
    }

    /** The 晒晒圈/攻略 page shows the charts of the posts and of the guides (the click-rank feed), the most liked first. */
    @Test
    public void theUgcPageShowsThePostAndGuideCharts() throws Exception {
        backend.data().load("{\"post\": [{\"title\": \"Camp stove\", \"likeNum\": 3}, {\"title\": \"Desk lamp\", \"likeNum\": 9}],"
                + " \"guide\": [{\"title\": \"Sydney coffee guide\", \"likeNum\": 2}, {\"title\": \"Ski gear guide\", \"likeNum\": 5}]}");
        SearchIndexActivity activity = openFromTab(0);
        View screen = activity.getWindow().getDecorView();
        OnScreen.click(screen, "晒晒圈");
        OnScreen.waitFor(screen, "晒货排行榜", "文章排行榜");
        OnScreen.scrollTo(screen, 0, 100, "Desk lamp");
        OnScreen.scrollTo(screen, 0, 100, "Camp stove");
        OnScreen.scroll(screen, 0, -10000);
        OnScreen.click(screen, "文章排行榜");
        OnScreen.scrollTo(screen, 0, 100, "Ski gear guide");
    }

    @Test
    public void putsTheSuggestedKeywordInTheBoxAndCancelCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchIndexActivity.class);
        intent.putExtra("suggestion_keyword", "airpods");
        intent.putExtra("Search.Hint", "Search deals");
        SearchIndexActivity activity = Robolectric.buildActivity(SearchIndexActivity.class, intent).setup().get();

        EditText box = activity.findViewById(R.id.edit_search_key_word);
        assertEquals("airpods", box.getText().toString());
        assertEquals("Search deals", box.getHint().toString());
        assertEquals(7, box.getSelectionStart());
        ImageView clear = activity.findViewById(R.id.btn_clear); // the box's clear icon shows and empties it
        assertTrue(clear.isShown() && clear.getDrawable() != null);
        clear.performClick();
        assertEquals("", box.getText().toString());

        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The users page's search history: its clear icon asks for a confirm (确认清除), which empties it. */
    @Test
    public void theHistoryClearsAfterItsConfirm() throws Exception {
        SearchKeywordSaver.saveKeyword("anna", RuntimeEnvironment.getApplication(), 0);
        SearchIndexActivity activity = openFromTab(0);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            if (pages.getItem(i) instanceof SearchIndexUserFragment) {
                pager.setCurrentItem(i, false);
            }
        }
        OnScreen.waitFor(activity.getWindow().getDecorView(), "anna");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the buttons follow the laid-out tags
        OnScreen.waitFor(activity.getWindow().getDecorView(), "anna");
        ImageView clear = shownView(activity.getWindow().getDecorView(), R.id.btn_clear);
        assertTrue(clear != null && clear.getDrawable() != null && clear.getWidth() > 0);
        clear.performClick();
        TextView confirm = shownView(activity.getWindow().getDecorView(), R.id.btn_clear_submit);
        OnScreen.waitFor(activity.getWindow().getDecorView(), "确认清除");
        assertEquals("确认清除", confirm.getText().toString());
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(OnScreen.shows(activity.getWindow().getDecorView(), "anna"));
    }

    /** The shown view of that id under view (the pager keeps other pages' copies). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shownView(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shownView(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
