package com.draleren.expressnews.user.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class UserCollectionActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensTheCollectionPageTheLinkAsksFor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCollectionActivity.class);
        intent.putExtra("page_type", 3);
        intent.putExtra("collection_id", "c9");
        UserCollectionActivity activity = Robolectric.buildActivity(UserCollectionActivity.class, intent).setup().get();

        UserCollectionFragment fragment = (UserCollectionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UserCollectionActivity.class.getSimpleName());
        assertEquals(3, fragment.getArguments().getInt("from_page"));
        assertEquals("c9", fragment.getArguments().getString("collection_id"));
    }

    /** 我的收藏 from the 我 tab, two kept articles: the second's row counts its keepers as the article's page does. */
    @Test
    public void aKeptArticlesRowCountsItsKeepersAsItsPageDoes() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        String token = ServiceInfoCfgEngine.getLoginToken(RuntimeEnvironment.getApplication());
        for (String title : new String[] {"Tokyo guide", "Paris guide"}) {
            String guide = backend.data().seed("guide", Collections.singletonMap("title", title));
            backend.data().rest("POST", "/api/article/" + guide + "/favorite", new HashMap<>(), null, token);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.click(main.getWindow().getDecorView(), "我的收藏");
        UserCollectionActivity page = Robolectric.buildActivity(UserCollectionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        OnScreen.waitFor(root, "Paris guide", "Tokyo guide");
        assertEquals("1", ((TextView) OnScreen.inRowOf(root, "Tokyo guide", R.id.favorite_num)).getText().toString());

        OnScreen.click(root, "Tokyo guide");
        android.app.Activity guide = Robolectric.buildActivity(com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(guide.getWindow().getDecorView(), "Tokyo guide");
        assertEquals("1", ((TextView) guide.findViewById(R.id.tv_favorite)).getText().toString());
        guide.finish();
    }

    /** 我的收藏 (320x470), two kept deals: one opened from the list and unkept there (收藏) is gone from the list on coming back. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void aDealUnkeptOnItsPageLeavesTheList() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        String token = ServiceInfoCfgEngine.getLoginToken(RuntimeEnvironment.getApplication());
        for (String title : new String[] {"Desk lamp", "Red teapot"}) {
            String deal = backend.data().seed("deal", Collections.singletonMap("title", title));
            backend.data().answer(JSON.parseObject("{\"command\":\"deal/deal/addFavDeal\",\"token\":\"" + token
                    + "\",\"commandInfo\":{\"dealId\":\"" + deal + "\"}}"), new HashMap<>(), "");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.click(main.getWindow().getDecorView(), "我的收藏");
        org.robolectric.android.controller.ActivityController<UserCollectionActivity> list =
                Robolectric.buildActivity(UserCollectionActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        View root = list.get().getWindow().getDecorView();
        OnScreen.waitFor(root, "Red teapot", "Desk lamp");
        OnScreen.click(root, "Red teapot");
        android.app.Activity deal = Robolectric.buildActivity(com.draleren.expressnews.dealdetail.DealDetailActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        list.pause().stop();
        OnScreen.waitFor(deal.getWindow().getDecorView(), "Red teapot", "1");
        OnScreen.finger(deal.getWindow().getDecorView(), deal.findViewById(R.id.layout_favorite));
        OnScreen.waitFor(deal.getWindow().getDecorView(), "收藏");
        assertFalse(favouriteDeals(token).contains("Red teapot"));
        deal.finish();
        list.restart().start().resume();
        OnScreen.waitGone(root, "Red teapot");
        OnScreen.waitFor(root, "Desk lamp");
    }

    /** 我的收藏, two kept deals: 删除 on one, its dialog cancelled, then a pull to refresh while the delete waits for its answer; the answer still comes. */
    @Test
    public void aPullWhileADeleteWaitsKeepsTheDeletesAnswer() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        String token = ServiceInfoCfgEngine.getLoginToken(RuntimeEnvironment.getApplication());
        for (String title : new String[] {"Desk lamp", "Red teapot"}) {
            String deal = backend.data().seed("deal", Collections.singletonMap("title", title));
            backend.data().answer(JSON.parseObject("{\"command\":\"deal/deal/addFavDeal\",\"token\":\"" + token
                    + "\",\"commandInfo\":{\"dealId\":\"" + deal + "\"}}"), new HashMap<>(), "");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.click(main.getWindow().getDecorView(), "我的收藏");
        UserCollectionActivity page = Robolectric.buildActivity(UserCollectionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        OnScreen.waitFor(root, "Red teapot", "Desk lamp");

        synchronized (backend.data()) { // the stand-in answers nothing until both requests are out
            OnScreen.click(row(root, "Desk lamp"), "删除");
            org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel(); // the back key: the dialog covers the list until then
            // a finger pulls the list down from the top row
            Rect top = new Rect();
            row(root, "Red teapot").getGlobalVisibleRect(top);
            float x = top.centerX(), y = top.top + 5;
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 20, android.view.MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
            }
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 220, android.view.MotionEvent.ACTION_UP, x, y + 300, 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertEquals(com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing,
                    ((com.scwang.smartrefresh.layout.SmartRefreshLayout) root.findViewById(R.id.smart_refresh_layout)).getState());
        }
        // the delete's answer is handled (its toast); the rows show what the pull's answer held, which the
        // stand-in may have served before or after the delete
        for (long end = System.currentTimeMillis() + 15000; !"已从收藏夹移除".equals(OnScreen.said(org.robolectric.shadows.ShadowToast.getLatestToast()))
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertEquals("已从收藏夹移除", OnScreen.said(org.robolectric.shadows.ShadowToast.getLatestToast()));
        OnScreen.waitFor(root, "Red teapot");
        assertFalse(favouriteDeals(token).contains("Desk lamp"));
    }

    /** 我的收藏, two kept deals: 删除 on one, then another page covers the list (its view goes, it waits in the back stack) before the answer comes: the answer is taken without a crash. */
    @Test
    public void aDeletesAnswerAfterTheListWasCoveredIsTaken() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        String token = ServiceInfoCfgEngine.getLoginToken(RuntimeEnvironment.getApplication());
        for (String title : new String[] {"Desk lamp", "Red teapot"}) {
            String deal = backend.data().seed("deal", Collections.singletonMap("title", title));
            backend.data().answer(JSON.parseObject("{\"command\":\"deal/deal/addFavDeal\",\"token\":\"" + token
                    + "\",\"commandInfo\":{\"dealId\":\"" + deal + "\"}}"), new HashMap<>(), "");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.click(main.getWindow().getDecorView(), "我的收藏");
        UserCollectionActivity page = Robolectric.buildActivity(UserCollectionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        OnScreen.waitFor(root, "Red teapot", "Desk lamp");
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            synchronized (backend.data()) { // the stand-in answers the delete only once the list's view is gone
                OnScreen.click(row(root, "Desk lamp"), "删除");
                org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
                page.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, new androidx.fragment.app.Fragment())
                        .addToBackStack(null).commit();
                page.getSupportFragmentManager().executePendingTransactions();
            }
            for (long end = System.currentTimeMillis() + 15000; !"已从收藏夹移除".equals(OnScreen.said(org.robolectric.shadows.ShadowToast.getLatestToast()))
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            }
            assertEquals("[]", crashes.toString());
        } finally {
            io.reactivex.rxjava3.plugins.RxJavaPlugins.reset();
        }
        assertFalse(favouriteDeals(token).contains("Desk lamp"));
    }

    /** The signed-in user's favourite deals as the stand-in lists them (its 我的收藏 of deals). */
    private String favouriteDeals(String token) {
        return backend.data().answer(JSON.parseObject("{\"command\":\"deal/deal/getFavDealList\",\"token\":\"" + token
                + "\",\"commandInfo\":{}}"), new HashMap<>(), "").toJSONString();
    }

    /** The row (the view that listens to a long press) that shows the text. */
    private static View row(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            while (!v.isLongClickable()) {
                v = (View) v.getParent();
            }
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the window shows the text whole, none of its height cut off by the screen's or the list's edge. */
    private static boolean wholly(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            Rect r = new Rect();
            return v.getGlobalVisibleRect(r) && r.height() == v.getHeight();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (wholly(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 我的收藏 from the 我 tab: the filter's labelled choices filter the list; 编辑 or a long press on a row enters
     * edit mode, where 取消收藏 takes the chosen favourites off the list and the stand-in, and 完成 leaves it; a
     * row's 删除 deletes it.
     */
    @Test
    public void editsCancelsDeletesAndFiltersTheFavourites() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        String token = ServiceInfoCfgEngine.getLoginToken(RuntimeEnvironment.getApplication());
        for (String title : new String[] {"Cheap kettle", "Desk lamp", "Red teapot"}) {
            String deal = backend.data().seed("deal", Collections.singletonMap("title", title));
            backend.data().answer(JSON.parseObject("{\"command\":\"deal/deal/addFavDeal\",\"token\":\"" + token
                    + "\",\"commandInfo\":{\"dealId\":\"" + deal + "\"}}"), new HashMap<>(), "");
        }
        String fan = backend.data().seed("sp", Collections.singletonMap("displayTitle", "Desk fan"));
        backend.data().rest("PUT", "/api/deal-sp/v2/area/add-favorite/" + fan, new HashMap<>(), null, token);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.click(main.getWindow().getDecorView(), "我的收藏");
        Intent intent = shadowOf(main).getNextStartedActivity();
        UserCollectionActivity page = Robolectric.buildActivity(UserCollectionActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        OnScreen.waitFor(root, "Desk fan"); // the newest first: 全部 lists the products and the deals

        // the filter: its choices, each labelled; 好货 keeps the products, 折扣 the deals
        OnScreen.click(root, "全部");
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        OnScreen.waitFor(choices, "全部", "折扣", "未过期折扣", "好货");
        choices.findViewById(R.id.radio_sku).performClick();
        OnScreen.waitFor(root, "好货", "Desk fan");
        OnScreen.click(root, "好货");
        choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        OnScreen.waitFor(choices, "折扣");
        choices.findViewById(R.id.radio_deal).performClick();
        OnScreen.waitGone(root, "Desk fan");
        OnScreen.waitFor(root, "Red teapot", "Desk lamp");
        // the rows are about a picture high: two deals' titles lie wholly on the screen without scrolling
        assertTrue(wholly(root, "Red teapot") && wholly(root, "Desk lamp"));

        // 编辑: the rows turn choosable; the chosen one's 取消收藏 takes it off the list and the stand-in
        OnScreen.click(root, "编辑");
        OnScreen.waitFor(root, "取消收藏", "完成");
        android.widget.ImageView mark = row(root, "Red teapot").findViewById(R.id.select_indicator);
        com.draleren.expressnews.dealdetail.DealDetailActivityTest.assertShowsPicture(mark); // each row's choice mark shows
        android.graphics.drawable.Drawable notYet = mark.getDrawable().getCurrent();
        OnScreen.click(root, "Red teapot");
        assertTrue("the chosen row's mark turns", row(root, "Red teapot").findViewById(R.id.select_indicator).isSelected()
                && ((android.widget.ImageView) row(root, "Red teapot").findViewById(R.id.select_indicator)).getDrawable().getCurrent() != notYet);
        OnScreen.click(root, "取消收藏");
        OnScreen.waitGone(root, "Red teapot");
        OnScreen.waitFor(root, "Desk lamp");
        assertFalse(favouriteDeals(token).contains("Red teapot"));
        assertTrue(favouriteDeals(token).contains("Desk lamp"));
        OnScreen.click(root, "完成");
        OnScreen.waitGone(root, "取消收藏");
        OnScreen.waitFor(root, "编辑");

        // a long press on a row enters edit mode too
        row(root, "Desk lamp").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.waitFor(root, "取消收藏");
        OnScreen.click(root, "完成");

        // a row's 删除 deletes it
        View lamp = row(root, "Desk lamp");
        OnScreen.click(lamp, "删除");
        OnScreen.waitGone(root, "Desk lamp");
        OnScreen.waitFor(root, "Cheap kettle");
        assertFalse(favouriteDeals(token).contains("Desk lamp"));
    }
}
