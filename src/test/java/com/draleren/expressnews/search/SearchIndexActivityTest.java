package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.main.MainActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchIndexActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the search from the search bar of MainActivity's tab (0: home, 1: 抢好货), as a user taps it. */
    private static SearchIndexActivity openFromTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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

    /** Idles and lays the screen out until it shows the texts (or time is up); gives what it shows. */
    private static Set<String> waitFor(SearchIndexActivity activity, List<String> wanted) throws InterruptedException {
        Set<String> shown = new HashSet<>();
        View root = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 15000;
        while (!shown.containsAll(wanted) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 320, 470);
            texts(root, shown);
        }
        return shown;
    }

    private static void texts(View view, Set<String> into) {
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** From the 抢好货 tab: the products page shows the Top chart of the products (its first row on the screen). */
    @Test
    public void fromTheProductTabItShowsTheTopProducts() throws Exception {
        backend.data().load("{\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\"},"
                + "{\"id\": \"2\", \"displayTitle\": \"Coffee grinder\"}]}");
        SearchIndexActivity activity = openFromTab(1);
        Set<String> shown = waitFor(activity, Arrays.asList("好货Top榜", "Coffee grinder"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("好货Top榜", "Coffee grinder")));
    }

    /** From the home tab: the deals page shows the hot search words. */
    @Test
    public void fromTheHomeTabItShowsTheHotSearches() throws Exception {
        backend.data().load("{\"keyword\": [{\"name\": \"airpods\"}, {\"name\": \"dyson\"}]}");
        SearchIndexActivity activity = openFromTab(0);
        Set<String> shown = waitFor(activity, Arrays.asList("airpods", "dyson"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("airpods", "dyson")));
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

        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
