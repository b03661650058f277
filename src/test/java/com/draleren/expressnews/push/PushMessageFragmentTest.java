/*
 * Drives the 订阅 page through MainActivity: each test signs in with OnScreen.signIn, loads deals
 * and rules (stored as "subcond") into the backend rule's data, opens the page by clicking
 * item_layout4 and polls the screen with OnScreen. The first test checks that only matching deals
 * are listed and that a rule's chip narrows the list; the second walks the rule list and editor
 * activities by hand, passing each result back with receiveResult; the third rebuilds the page's
 * view and then broadcasts "loginstatechange". count walks the view tree to total the visible
 * matching texts.
 */
package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;
import com.draleren.expressnews.push.rule.EditRuleActivity;
import com.draleren.expressnews.push.rule.RuleListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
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
        // The keyword rule "sony" must pick "Sony headphones half price" despite the case
        // difference; the other rule needs both category 12 and store 7, so "iPad Air at JB"
        // matches while "iPad Air elsewhere" (store 8) and "Garden hose" (category 30, no keyword)
        // match neither.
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
        // Idling runs the work the tab click posts, so the page's first requests are under way
        // before the polling starts.
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        // "数码" is category 12's name_ch, so the category rule's chip must show the category's
        // name, not its id.
        OnScreen.waitFor(screen, "Sony headphones half price", "sony", "数码");
        OnScreen.scrollTo(screen, 0, 100, "iPad Air at JB");
        // Scrolling on until this end marker shows means every page of results has arrived, so the
        // two absence checks below cannot pass just because a later page had not loaded yet.
        OnScreen.scrollTo(screen, 0, 100, "没有更多了"); // its next page asked for and answered, before the chip's list
        assertFalse(OnScreen.shows(screen, "Garden hose"));
        assertFalse(OnScreen.shows(screen, "iPad Air elsewhere"));

        // One rule's chip: its deals, then under the heading the other rules' recent ones
        OnScreen.click(screen, "sony");
        OnScreen.scrollTo(screen, 0, 100, "推荐更新");
        OnScreen.scrollTo(screen, 0, 100, "iPad Air at JB");
    }

    /** 订阅管理 › 添加规则 (the 新建订阅规则 form), 保存, back: the new rule's one matching deal shows once when the page reloads. */
    @Test
    public void aNewRulesDealShowsOnce() throws Exception {
        String me = OnScreen.signIn(backend.data(), "ann");
        // At first the only rule is "lamp", which matches neither deal, so the Dyson deal can only
        // appear through the rule added below.
        backend.data().load("{\"deal\": [{\"title\": \"Dyson V8 vacuum half price\", \"category\": [\"30\"]},"
                + " {\"title\": \"Garden hose\", \"category\": [\"30\"]}],"
                + " \"subcond\": [{\"keyword\": \"lamp\", \"userId\": \"" + me + "\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.item_layout4).performClick();
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "lamp");
        OnScreen.scrollTo(screen, 100, 0, "订阅管理");
        OnScreen.click(screen, "订阅管理");
        // The request is kept so its intent can route the rule list's result back to MainActivity
        // later; Robolectric does not pass results between built activities by itself.
        ShadowActivity.IntentForResult rules = shadowOf(activity).getNextStartedActivityForResult();
        RuleListActivity list = Robolectric.buildActivity(RuleListActivity.class, rules.intent).setup().get();
        OnScreen.click(list.getWindow().getDecorView(), "添加规则");
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        EditRuleActivity editor = Robolectric.buildActivity(EditRuleActivity.class, add.intent).setup().get();
        OnScreen.waitFor(editor.getWindow().getDecorView(), "新建订阅规则");
        ((android.widget.EditText) editor.findViewById(R.id.add_key_edit)).setText("dyson");
        OnScreen.click(editor.getWindow().getDecorView(), "保存");
        // Up to 150 rounds of 100 ms, about 15 seconds: the editor finishes only after its save
        // has been answered, and the result read below is set by then.
        for (int i = 0; i < 150 && !editor.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // The editor's result is handed to the list under the same intent it was started with, as
        // the system would deliver it, so the list shows the new rule.
        shadowOf(list).receiveResult(add.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        OnScreen.waitFor(list.getWindow().getDecorView(), "dyson");
        View back = ((SimpleTitleBarLayout) list.findViewById(R.id.titleBarLayout)).getIvLeft();
        // performClick would succeed even on a hidden or overlapped arrow, so the arrow must first
        // be on screen and covered by no other view.
        assertTrue(back.getGlobalVisibleRect(new android.graphics.Rect()) && OnScreen.cover(back) == null);
        back.performClick();
        assertTrue(list.isFinishing());
        shadowOf(activity).receiveResult(rules.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        OnScreen.waitFor(screen, "Dyson V8 vacuum half price");
        // Twenty more rounds of 100 ms let any further reload answer, so a deal added twice would
        // show up as a second row before the count.
        for (int i = 0; i < 20; i++) { // the reloads in flight land
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Exactly one row: 0 means the reload never ran and 2 means it ran twice and appended.
        assertEquals(1, count(screen, "来自订阅")); // the rows (来自订阅 dyson over the deal) that the list shows
        assertFalse(OnScreen.shows(screen, "Garden hose"));
    }

    /** The page's view made again while the page stays (detached and attached): a sign-in change still drops the shown deals. */
    @Test
    public void aRebuiltPageStillHearsTheSignInChange() throws Exception {
        String me = OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"deal\": [{\"title\": \"Sony headphones half price\", \"category\": [\"30\"]},"
                + " {\"title\": \"Sony TV\", \"category\": [\"30\"]}],"
                + " \"subcond\": [{\"keyword\": \"sony\", \"userId\": \"" + me + "\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.item_layout4).performClick();
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "Sony headphones half price");

        androidx.fragment.app.Fragment page = null;
        // Only added tabs are searched, because getChildFragmentManager throws on a fragment that
        // is not attached; the last PushMessageFragment found is kept.
        for (androidx.fragment.app.Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment f : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : java.util.Collections.<androidx.fragment.app.Fragment>emptyList()) {
                page = f instanceof PushMessageFragment ? f : page;
            }
        }
        // Detach destroys the page's view but keeps the fragment, and attach builds a new view;
        // commitNow runs both before the wait below.
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        OnScreen.waitFor(screen, "Sony headphones half price");

        // Sent after the rebuild, so the shown deals must disappear through the new view.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new android.content.Intent("loginstatechange"));
        OnScreen.waitGone(screen, "Sony headphones half price");
    }

    /** The texts shown on the window that hold the given one. */
    private static int count(View v, String text) {
        // A TextView counts as 1 only if its text contains the given text, it is shown, part of it
        // is on screen and no other view covers it; two visible rows reading "来自订阅 dyson" give 2,
        // and a row scrolled off or overlapped gives 0.
        int n = v instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) v).getText()).contains(text)
                && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect()) && OnScreen.cover(v) == null ? 1 : 0;
        // Child totals are added to the view's own, so the result covers the whole subtree under
        // v.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            n += count(((android.view.ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }
}
