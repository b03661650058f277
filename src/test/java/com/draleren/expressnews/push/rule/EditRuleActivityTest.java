/*
 * Walks the subscription-rule screens end to end against the stub backend. MainActivity's message
 * tab leads to RuleListActivity, whose rows slide open to be deleted, and a tapped row opens
 * EditRuleActivity, which picks categories in a dialog, visits SelectStoreListActivity and saves.
 * Each step takes the intent the previous activity started from its Robolectric shadow and builds
 * the next activity from it. Backend writes arrive asynchronously, so the test polls the stub's
 * subcond records while running the main looper. A second test checks that the editor's binding
 * gives pairs of field names the same views.
 */
package com.draleren.expressnews.push.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.belvonor.android.databinding.ActivityEditRuleBinding;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The rules: 订阅管理 lists them with their categories and store; editing one picks its categories from the app's list and saves them. */
@RunWith(RobolectricTestRunner.class)
public class EditRuleActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aRulesCategoriesAreListedPickedAndSaved() throws Exception {
        // signIn returns the new user's id, and both seeded rules carry it as userId so they
        // belong to this user.
        String me = OnScreen.signIn(backend.data(), "ann");
        // The sony rule has no category or store, so it later opens in the editor showing 全部. The
        // lamp rule has category 30 and store 7, which the list must show as 家居 and that store's
        // name.
        backend.data().load("{\"category\": [{\"category_id\": \"12\", \"name_ch\": \"数码\", \"name_en\": \"Tech\", \"supported_subscribe\": [\"ch\", \"en\"]},"
                + " {\"category_id\": \"30\", \"name_ch\": \"家居\", \"name_en\": \"Home\", \"supported_subscribe\": [\"ch\", \"en\"]}],"
                + " \"store\": [{\"id\": \"7\", \"name\": \"JB Hi-Fi\"}, {\"id\": \"8\", \"name\": \"Aldi\"}],"
                + " \"deal\": [{\"title\": \"Sony headphones half price\", \"category\": [\"12\"], \"storeId\": \"7\"}],"
                + " \"subcond\": [{\"keyword\": \"sony\", \"userId\": \"" + me + "\"},"
                + " {\"keyword\": \"lamp\", \"categoryIds\": [\"30\"], \"storeId\": \"7\", \"userId\": \"" + me + "\"}]}");
        // MainActivity keeps the categories that the rule editor offers; its 消息 tab's 订阅管理 opens the rules.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking item_layout4 and idling the looper switches tabs. The wait for lamp confirms
        // the rules were fetched before the chips are scrolled.
        main.findViewById(R.id.item_layout4).performClick();
        ShadowLooper.idleMainLooper();
        OnScreen.waitFor(main.getWindow().getDecorView(), "lamp");
        OnScreen.scrollTo(main.getWindow().getDecorView(), 100, 0, "订阅管理"); // the rule chips, to their end
        OnScreen.click(main.getWindow().getDecorView(), "订阅管理");
        // Robolectric records started activities without launching them, so each next screen is
        // built by hand from the recorded intent.
        Intent rules = shadowOf(main).getNextStartedActivity();
        RuleListActivity list = Robolectric.buildActivity(RuleListActivity.class, rules).setup().get();
        OnScreen.waitFor(list.getWindow().getDecorView(), "推送规则", "lamp", "家居", "JB Hi-Fi");
        // a rule's row is one rule (its keyword over its category and store); 删除 waits beyond its edge until the row slides
        assertFalse(OnScreen.shows(list.getWindow().getDecorView(), "删除"));
        // Keeps the last row whose keyword is lamp, falling back to the first row, so the order in
        // which the backend returns rows does not matter.
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recycler_view);
        View lamp = rows.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            lamp = "lamp".contentEquals(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.keyword_text)).getText()) ? rows.getChildAt(i) : lamp;
        }
        // Equal tops mean the category and store texts sit side by side on one line.
        assertEquals(lamp.findViewById(R.id.category_text).getTop(), lamp.findViewById(R.id.store_text).getTop());
        // a finger sliding the row left shows its 删除, whose tap deletes the rule
        android.graphics.Rect row = new android.graphics.Rect();
        lamp.getGlobalVisibleRect(row);
        // Five touch points 20 ms apart at the row's vertical centre: down at x 250, moves to 230,
        // 150 and 50, then up at 50. This is a 200-pixel drag to the left that slides the row
        // until 删除 shows.
        int[] xs = {250, 230, 150, 50, 50};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == xs.length - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            list.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 20, action, xs[i], row.centerY(), 0));
        }
        OnScreen.click(list.getWindow().getDecorView(), "删除");
        // The deletion reaches the stub asynchronously, so this polls for up to 15 s until only
        // one subcond record is left.
        long gone = System.currentTimeMillis() + 15000;
        while (backend.data().records("subcond").size() > 1 && System.currentTimeMillis() < gone) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The surviving record must be the keyword-only rule, which shows the slid lamp row was
        // the one deleted.
        assertEquals("sony", backend.data().records("subcond").get(0).getString("keyword"));
        assertEquals(1, backend.data().records("subcond").size());

        // Tapping the remaining keyword opens the editor on that rule. 全部 is awaited because the
        // rule has no categories yet.
        OnScreen.click(list.getWindow().getDecorView(), "sony");
        EditRuleActivity editor = Robolectric.buildActivity(EditRuleActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View form = editor.getWindow().getDecorView();
        OnScreen.waitFor(form, "编辑订阅规则", "全部");
        OnScreen.click(form, "分类");
        // The category picker is a dialog, so its views are searched from the latest dialog's
        // window. Tapping 数码 selects category 12, the close image dismisses the dialog, and the
        // form must then show 数码.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        OnScreen.click(dialog, "数码");
        OnScreen.tap(dialog.findViewById(R.id.img_close));
        OnScreen.waitFor(form, "数码");
        // 商家 opens the store picker, whose close takes a finger and closes it
        OnScreen.click(form, "商家");
        // The store picker is built from the editor's started intent. Tapping its close image must
        // finish it without a store being chosen.
        SelectStoreListActivity stores = Robolectric.buildActivity(SelectStoreListActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(stores.getWindow().getDecorView(), "JB Hi-Fi");
        OnScreen.tap(stores.findViewById(R.id.img_close));
        assertTrue(stores.isFinishing());
        OnScreen.click(form, "保存");

        // The same record object is polled for categoryIds for up to 15 s while the looper runs.
        // The save must write exactly the one picked id, 12.
        long end = System.currentTimeMillis() + 15000;
        JSONObject sony = backend.data().records("subcond").get(0);
        while (sony.getJSONArray("categoryIds") == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.singletonList("12"), sony.getJSONArray("categoryIds"));
    }

    /** The editor's binding holds its category and store rows under each of their names. */
    @Test
    public void theFormsBindingHoldsTheCategoryAndStoreRows() {
        // MainActivity supplies a LayoutInflater, so the edit-rule layout can be inflated through
        // data binding without starting the editor.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityEditRuleBinding form = DataBindingUtil.inflate(main.getLayoutInflater(), R.layout.activity_edit_rule, null, false);
        // assertSame requires categoryLayout and ruleContainer, and likewise storeLayout and
        // bottomLayout, to refer to one view each.
        assertSame(form.categoryLayout, form.ruleContainer);
        assertSame(form.storeLayout, form.bottomLayout);
    }
}
