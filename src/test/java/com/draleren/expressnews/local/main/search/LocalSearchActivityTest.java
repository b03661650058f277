/*
 * Exercises the local search activity opened for city 1 (Sydney): its empty-box start page, typing
 * suggestions and search results. Each test seeds the backend's local, business, keyword or
 * comment records, and some replay favourite and comment commands through the store's answer.
 * openInSydney then starts the activity with the city in its intent, and search types a word and
 * fires the keyboard's search action. Checks go through the views on screen, covering texts, row
 * counts, positions relative to the search bar and the intents taps start. Detail pages are
 * rebuilt from those intents to go further. top and textView are helpers for layout checks. The
 * search history persists between activity instances, which the last test relies on.
 */
package com.draleren.expressnews.local.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalSearchActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheCityItSearchesIn() {
        LocalSearchActivity activity = openInSydney();

        assertFalse(activity.isFinishing());
        assertEquals("Sydney", ((TextView) activity.findViewById(R.id.local_main_city_name)).getText().toString());
    }

    @Test
    public void aSearchListsTheCitysLocalDealsThatHoldTheWord() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        // Each row is city id and title. Three titles hold "dumpling", but "Dumpling night" is in
        // city 2 and "Spa day" lacks the word. Only two deals should be listed.
        String[][] deals = {{"1", "Dumpling feast for two"}, {"1", "Dumpling class"}, {"1", "Spa day"}, {"2", "Dumpling night"}};
        for (String[] d : deals) {
            Map<String, Object> deal = new HashMap<>();
            // With the count before each add, the ids are "300", "301", "302" and "303". "Dumpling
            // feast for two" is 300.
            deal.put("dealId", "30" + backend.data().records("local").size()); // numbers, as the comment pane asks for them
            deal.put("title", d[1]);
            deal.put("fullTitle", d[1]);
            Map<String, Object> item = new HashMap<>();
            item.put("cityId", d[0]);
            item.put("type", "local");
            item.put("object", deal);
            item.put("scheme", java.util.Collections.singletonMap("scheme", "belvonor://local/show?id=" + deal.get("dealId"))); // the page its row opens
            backend.data().seed("local", item);
        }
        backend.data().seed("business", Map.of("cityId", "1", "name", "Dumpling House", "address", "1 George St")); // a business the word names too
        // Replays the favourite command with ann's token for deal 300, so that deal has one
        // favourite. The empty map and string are answer's other arguments.
        backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"deal/deal/addFavDeal\",\"token\":\"" + OnScreen.token(backend.data(), "ann")
                + "\",\"commandInfo\":{\"dealId\":\"300\"}}"), new HashMap<>(), ""); // as its page's 收藏 keeps it
        backend.data().addUser("bob", "bob@example.com", "pw");
        // ann and bob each comment on local resource 300, which gives that deal two comments.
        for (String user : new String[] {"ann", "bob"}) { // as its page's comment pane sends them
            backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"comment/add\",\"token\":\"" + OnScreen.token(backend.data(), user)
                    + "\",\"commandInfo\":{\"type\":\"local\",\"resId\":\"300\",\"msg\":\"Worth it\"}}"), new HashMap<>(), "");
        }
        LocalSearchActivity activity = openInSydney();
        search(activity, "dumpling"); // typing asks for suggestions; the search, a moment later, for results

        OnScreen.waitFor(activity.getWindow().getDecorView(), "Dumpling House", "Dumpling feast for two", "Dumpling class");
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "Spa day") && !OnScreen.shows(activity.getWindow().getDecorView(), "Dumpling night"));
        // inRowOf finds the view with that id within the row that shows the given title.
        assertEquals("1", OnScreen.<TextView>inRowOf(activity.getWindow().getDecorView(), "Dumpling feast for two", R.id.item_good_num).getText().toString()); // its keeper
        assertEquals("2", OnScreen.<TextView>inRowOf(activity.getWindow().getDecorView(), "Dumpling feast for two", R.id.item_comment_num).getText().toString()); // its comments
        // its row opens its page, whose 评论 shows the comments under the deal's card, and the write bar
        OnScreen.click(activity.getWindow().getDecorView(), "Dumpling feast for two");
        com.draleren.expressnews.local.detail.LocalDetailActivity page = Robolectric.buildActivity(com.draleren.expressnews.local.detail.LocalDetailActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        androidx.viewpager.widget.ViewPager pages = page.findViewById(R.id.view_pager);
        // The for loop only declares its deadline. It polls for up to 15 seconds until the pager
        // has at least two pages.
        for (long end = System.currentTimeMillis() + 15000; pages.getAdapter().getCount() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50); // until its comments have loaded, which adds their pane
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        TextView title = page.findViewById(R.id.item_title); // its title shows, with no empty name row over it
        // The message shows the title's actual text if the check fails. whole and cover from
        // OnScreen check that the title is fully on screen and not covered.
        assertTrue("title [" + title.getText() + "]", "Dumpling feast for two".contentEquals(title.getText()) && OnScreen.whole(title) && OnScreen.cover(title) == null && !page.findViewById(R.id.item_name).isShown());
        OnScreen.finger(page.getWindow().getDecorView(), page.findViewById(R.id.bottom_toolbar).findViewById(R.id.layout_comment));
        OnScreen.waitFor(page.getWindow().getDecorView(), "2条评论", "Worth it");
        assertTrue(page.findViewById(R.id.text_show_input).isShown() && page.findViewById(R.id.item_adv_deal).isShown());
        assertEquals("Dumpling feast for two", ((TextView) page.findViewById(R.id.adv_content)).getText().toString());
    }

    @Test
    public void aSearchWithNoResultsSaysSoAndTheNextSearchShowsItsResults() throws Exception {
        Map<String, Object> deal = new HashMap<>();
        deal.put("dealId", "d0");
        deal.put("title", "Dumpling class");
        Map<String, Object> item = new HashMap<>();
        item.put("cityId", "1");
        item.put("type", "local");
        item.put("object", deal);
        backend.data().seed("local", item);
        LocalSearchActivity activity = openInSydney();
        // Each pair is the word and the text to wait for. "sushi" matches no deal and shows 无相关数据.
        // The same activity then searches "dumpling" and must show the result in place of that
        // message.
        for (String[] search : new String[][] {{"sushi", "无相关数据"}, {"dumpling", "Dumpling class"}}) {
            search(activity, search[0]);
            OnScreen.waitFor(activity.getWindow().getDecorView(), search[1]);
        }
    }

    @Test
    public void theSearchStartOffersTheHotSearchWordsAndTheHistoryWhichItClears() throws Exception {
        for (String word : new String[] {"dumplings", "flat white"}) {
            Map<String, Object> keyword = new HashMap<>();
            keyword.put("name", word);
            backend.data().seed("keyword", keyword);
        }
        LocalSearchActivity activity = openInSydney();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "热门搜索", "dumplings", "flat white");

        // a search's word stays in the history, which the start (the box emptied again) shows under its heading
        search(activity, "sushi");
        OnScreen.waitFor(root, "无相关数据");
        ((com.mb.library.ui.widget.EditTextWithDeleteButton) activity.findViewById(R.id.search_input)).getEditText().setText("");
        OnScreen.waitFor(root, "搜索历史", "sushi", "热门搜索", "dumplings");
        OnScreen.click(root, "清除");
        // the dialog asks 确定清除搜索记录？ and its 确定 clears
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // After clearing, neither the history heading nor its word remains, while the hot words
        // still show.
        assertFalse(OnScreen.shows(root, "搜索历史") || OnScreen.shows(root, "sushi"));
        OnScreen.waitFor(root, "热门搜索", "dumplings");
        // the bar's right says 取消, and a finger on it closes the search
        assertEquals("取消", ((TextView) activity.findViewById(R.id.search_start_search)).getText().toString());
        OnScreen.finger(root, activity.findViewById(R.id.search_start_search));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSearchStartShowsTheCitysFeaturedDealRightUnderTheBarAndTheHotWordsUnderIt() throws Exception {
        // The city 2 deal is seeded first, so being first does not explain why the city 1 deal
        // shows. Ids are "d" plus the city id: d2 and d1.
        for (String[] d : new String[][] {{"2", "Melbourne laksa"}, {"1", "Dumpling feast for two"}}) {
            Map<String, Object> deal = new HashMap<>();
            deal.put("dealId", "d" + d[0]);
            deal.put("title", d[1]);
            deal.put("titleEx", "$39");
            Map<String, Object> item = new HashMap<>();
            item.put("cityId", d[0]);
            item.put("type", "local");
            item.put("object", deal);
            item.put("scheme", java.util.Collections.singletonMap("scheme", "belvonor://local/show?id=d" + d[0]));
            backend.data().seed("local", item);
        }
        Map<String, Object> keyword = new HashMap<>();
        keyword.put("name", "dumplings");
        backend.data().seed("keyword", keyword);
        LocalSearchActivity activity = openInSydney();
        View root = activity.getWindow().getDecorView();
        // The card's text is the title and titleEx joined by a space.
        OnScreen.waitFor(root, "Dumpling feast for two $39", "热门搜索", "dumplings");
        assertFalse(OnScreen.shows(root, "Melbourne laksa"));

        // the card (its picture and text inside it) starts right under the search bar, the hot words' heading right under the card
        View card = activity.findViewById(R.id.hotdeal_layout);
        // bar is the top of the recycler under the search bar. The card must start less than 10 px
        // below it.
        int bar = top(activity.findViewById(R.id.ptr_recyclerview));
        assertTrue("card at " + top(card) + ", list at " + bar, top(card) - bar < 10);
        for (int id : new int[] {R.id.img_hotdeal, R.id.con_hotdeal}) {
            View part = activity.findViewById(id);
            // Each part must lie fully within the card's vertical bounds.
            assertTrue(top(part) >= top(card) && top(part) + part.getHeight() <= top(card) + card.getHeight());
        }
        int heading = top(textView(root, "热门搜索"));
        // The heading must sit at or below the card's bottom edge and less than 10 px beneath it.
        assertTrue("heading at " + heading + ", card at " + top(card), heading >= top(card) + card.getHeight() && heading - (top(card) + card.getHeight()) < 10);
        // a tap on the card opens its deal
        OnScreen.click(root, "Dumpling feast for two $39");
        Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.local.detail.LocalDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("d1", page.getStringExtra("dealid"));
    }

    @Test
    public void typingSuggestsTheCitysBusinessesThatHoldTheWord() throws Exception {
        String[][] businesses = {{"1", "Sushi Hana"}, {"1", "Sushi Bar Zen"}, {"1", "Pho House"}, {"2", "Sushi Ten"}};
        for (String[] b : businesses) {
            Map<String, Object> business = new HashMap<>();
            business.put("cityId", b[0]);
            business.put("name", b[1]);
            backend.data().seed("business", business);
        }
        LocalSearchActivity activity = openInSydney();
        ((com.mb.library.ui.widget.EditTextWithDeleteButton) activity.findViewById(R.id.search_input)).getEditText().setText("sushi");

        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Sushi Bar Zen");
        // "Sushi Hana" may be below the fold, so the test scrolls in 100 px steps until it shows.
        OnScreen.scrollTo(root, 0, 100, "Sushi Hana");
        assertFalse(OnScreen.shows(root, "Sushi Ten") || OnScreen.shows(root, "Pho House"));
        // the closing row searches the typed word: the suggestions give way to the results
        OnScreen.scrollTo(root, 0, 100, "搜索全部结果");
        OnScreen.click(root, "搜索全部结果");
        // Polls for up to 15 seconds until the closing row is gone, meaning the results have
        // replaced the suggestions.
        for (long end = System.currentTimeMillis() + 15000; OnScreen.shows(root, "搜索全部结果") && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(OnScreen.shows(root, "搜索全部结果"));
        OnScreen.waitFor(root, "Sushi Hana", "Sushi Bar Zen");
    }

    @Test
    public void aSearchListsTheCitysBusinessesAsRowsThatOpenTheirPages() throws Exception {
        for (String[] b : new String[][] {{"1", "Sushi Hana"}, {"1", "Sushi Bar Zen"}, {"2", "Sushi Ten"}}) {
            Map<String, Object> business = new HashMap<>();
            business.put("cityId", b[0]);
            business.put("name", b[1]);
            business.put("address", "1 George St");
            backend.data().seed("business", business);
        }
        LocalSearchActivity activity = openInSydney();
        search(activity, "sushi");

        // each business a row (item_voucher_layout) on the 320x470 screen; a tap on one opens its page
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Sushi Hana", "Sushi Bar Zen");
        assertFalse(OnScreen.shows(root, "Sushi Ten"));
        OnScreen.click(root, "Sushi Bar Zen");
        Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.local.venue.BusinessDetailActivity.class.getName(), page.getComponent().getClassName());
        // records("business").get(1) is the second seeded business, Sushi Bar Zen, and its "id" is
        // what the store holds for it.
        assertEquals(backend.data().records("business").get(1).getString("id"), page.getStringExtra("businessId"));
    }

    /** A business picked from the suggestions opens its page and stays in the history, which opens it again in the next search. */
    @Test
    public void aPickedBusinessOpensItsPageAgainFromTheHistory() throws Exception {
        for (String[] b : new String[][] {{"1", "Sushi Hana"}, {"1", "Sushi Bar Zen"}}) {
            Map<String, Object> business = new HashMap<>();
            business.put("cityId", b[0]);
            business.put("name", b[1]);
            backend.data().seed("business", business);
        }
        // The id of the second seeded business, Sushi Bar Zen. Both page openings must carry it.
        String zen = backend.data().records("business").get(1).getString("id");
        LocalSearchActivity activity = openInSydney();
        ((com.mb.library.ui.widget.EditTextWithDeleteButton) activity.findViewById(R.id.search_input)).getEditText().setText("sushi");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Sushi Bar Zen");
        OnScreen.click(activity.getWindow().getDecorView(), "Sushi Bar Zen");
        assertEquals(zen, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("businessId"));

        // A fresh activity instance, so the history that lists the picked business must be stored
        // outside the first one.
        LocalSearchActivity again = openInSydney();
        OnScreen.waitFor(again.getWindow().getDecorView(), "搜索历史", "Sushi Bar Zen");
        OnScreen.click(again.getWindow().getDecorView(), "Sushi Bar Zen");
        assertEquals(zen, org.robolectric.Shadows.shadowOf(again).getNextStartedActivity().getStringExtra("businessId"));
    }

    private static int top(View v) {
        // The on-screen y of the view's top left corner. Screen coordinates let views in different
        // parents be compared.
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    /**
     * Depth-first search from v that returns the first TextView whose text equals the given
     * string, in child order, or null if none. contentEquals compares the characters, so styled
     * text matches too.
     */
    private static TextView textView(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            TextView found = textView(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the search in Sydney (city 1), as LocalHomeActivity's search bar starts it. */
    private static LocalSearchActivity openInSydney() {
        // City 1 named Sydney with status "opened". The intent carries it both as the cityId extra
        // and as the serialized city.
        CityInfo city = new CityInfo();
        city.setId("1");
        city.setName("Sydney");
        city.setNameEn("Sydney");
        city.setStatus("opened");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalSearchActivity.class)
                .putExtra("cityId", "1").putExtra("city", city);
        return Robolectric.buildActivity(LocalSearchActivity.class, intent).setup().get();
    }

    /** Types the word and sends it with the keyboard's search key (typing alone asks for suggestions). */
    private static void search(LocalSearchActivity activity, String word) throws InterruptedException {
        EditText input = ((com.mb.library.ui.widget.EditTextWithDeleteButton) activity.findViewById(R.id.search_input)).getEditText();
        input.setText(word);
        // A short pause between setting the text and firing the search action, so the typing's
        // suggestion request and the search are separate steps.
        Thread.sleep(20);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
