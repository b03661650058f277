package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchMultiActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A search typed on the 抢好货 tab's search opens the results with the keyword in a box of the
     * bar's width, the products found, and a back arrow that shows and closes the results.
     */
    @Test
    public void theResultsBarShowsTheKeywordAndGoesBack() throws Exception {
        backend.data().load("{\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\"},"
                + "{\"id\": \"2\", \"displayTitle\": \"Trail shoes\"}, {\"id\": \"3\", \"displayTitle\": \"Coffee grinder\"}]}");
        SearchNavigator.setCurrentSearchActivity(null); // the results screens of earlier tests stay undestroyed
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OnScreen.click(main.getWindow().getDecorView(), "抢好货");
        main.getSupportFragmentManager().executePendingTransactions();
        OnScreen.click(main.getWindow().getDecorView(), "搜索你想要的商品");
        SearchIndexActivity index = Robolectric.buildActivity(SearchIndexActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(index.getWindow().getDecorView(), "好货Top榜");
        EditText box = index.findViewById(R.id.edit_search_key_word);
        box.setText("shoes");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        SearchMultiActivity results = Robolectric.buildActivity(SearchMultiActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        View screen = results.getWindow().getDecorView();
        OnScreen.waitFor(screen, "shoes", "Running shoes", "Trail shoes");
        assertTrue("box width " + results.findViewById(R.id.edit_search_key_word).getWidth(),
                results.findViewById(R.id.edit_search_key_word).getWidth() > 160);
        ImageView back = results.findViewById(R.id.iv_back);
        Rect r = new Rect();
        assertTrue("back " + back.getWidth() + "x" + back.getHeight(), back.getDrawable() != null && back.getGlobalVisibleRect(r)
                && r.width() > 0 && r.height() > 0 && OnScreen.cover(back) == null);
        back.performClick();
        assertTrue(results.isFinishing());
    }

    private static SearchMultiActivity start(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMultiActivity.class);
        if (keyword != null) {
            intent.putExtra("key", keyword);
        }
        intent.putExtra("SearchIndex", 0);
        return Robolectric.buildActivity(SearchMultiActivity.class, intent).setup().get();
    }

    @Test
    public void searchesTheKeywordItWasGiven() {
        SearchMultiActivity activity = start("iphone");
        assertEquals("iphone", ((TextView) activity.findViewById(R.id.edit_search_key_word)).getText().toString());
        assertFalse(activity.isFinishing());

        activity.showKeyword("ipad");
        assertEquals("ipad", ((TextView) activity.findViewById(R.id.edit_search_key_word)).getText().toString());
    }

    @Test
    public void withoutAKeywordItCloses() {
        assertTrue(start(null).isFinishing());
    }
}
