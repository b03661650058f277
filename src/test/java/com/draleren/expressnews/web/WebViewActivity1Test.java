package com.draleren.expressnews.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.NewsDetail.NewsDetailActivity;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity1Test {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void loadsTheDealPageUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity1.class);
        intent.putExtra("url", "https://shop.example.com/deal/42");
        intent.putExtra("title", "Spring sale");

        WebViewActivity1 activity = Robolectric.buildActivity(WebViewActivity1.class, intent).setup().get();

        assertEquals("Spring sale", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("https://shop.example.com/deal/42", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        // No coupon came with the deal, so the coupon bar stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.news_discount_rl).getVisibility());
    }

    /** A deal's 立即购买 opens the deal's shop here: the page has its back, and the bottom menu's share opens the
     *  sheet under the title bar, on its own ground, with every item, 邮件分享 mailing the shop's page. */
    @Test
    public void theShareSheetShowsEveryItemUnderTheTitleBar() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"d1\", \"title\": \"Dyson V8 $199\", \"store\": \"Costco\", \"buyUrl\": \"https://shop.example.com/d1\"},"
                + " {\"id\": \"d2\", \"title\": \"Bed sheets\", \"store\": \"Target\", \"buyUrl\": \"https://shop.example.com/d2\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        Intent deal = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("dealId", "d1");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, deal).setup().get();
        OnScreen.waitFor(detail.getWindow().getDecorView(), "Costco"); // the deal is in
        OnScreen.click(detail.getWindow().getDecorView(), "立即购买");
        WebViewActivity1 activity = Robolectric.buildActivity(WebViewActivity1.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "折扣详情");
        View back = activity.findViewById(R.id.back_btn); // its tap finishes the page (and the process: finish() exits)
        org.junit.Assert.assertTrue(back.getGlobalVisibleRect(new android.graphics.Rect()) && OnScreen.cover(back) == null && back.hasOnClickListeners());

        android.widget.GridView bottom = activity.findViewById(R.id.buttom_menu_layout);
        View share = bottom.getChildAt(3);
        assertEquals(bottom.getChildAt(0).getTop(), share.getTop()); // back, forward, refresh and share in one row
        org.junit.Assert.assertTrue(share.getGlobalVisibleRect(new android.graphics.Rect()) && OnScreen.cover(share) == null);
        bottom.performItemClick(share, 3, 3);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        android.graphics.drawable.Drawable ground = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getBackground(); // the page doesn't show through the sheet
        org.junit.Assert.assertTrue(ground instanceof android.graphics.drawable.ColorDrawable && ground.getAlpha() == 255);
        OnScreen.waitFor(sheet, "取消", "复制链接", "在其他浏览器打开", "邮件分享", "分享给微信好友", "分享给微信朋友圈");
        OnScreen.scrollTo(sheet, 0, 50, "分享到新浪微博");
        OnScreen.scrollTo(sheet, 0, 50, "分享到QQ空间");
        OnScreen.scrollTo(sheet, 0, -50, "邮件分享");
        OnScreen.click(sheet, "邮件分享");
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        org.junit.Assert.assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://shop.example.com/d1"));
    }

    /** A deal with two coupons: its 立即购买 opens the browser, which the first time tips its 折扣码 on the tip's own ground (its window
     *  has none) and whose 折扣码 opens the deal's coupon list; the browser of a deal without any shows no 折扣码. */
    @Test
    public void theDiscountCodeOpensTheDealsCoupons() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"d1\", \"title\": \"Dyson V8 $199\", \"store\": \"Costco\", \"buyUrl\": \"https://shop.example.com/d1\","
                + " \"coupon\": \"<a class='coupon_code'>SAVE10</a> <a class='coupon_code'>FREESHIP</a>\"},"
                + " {\"id\": \"d2\", \"title\": \"Bed sheets\", \"store\": \"Target\", \"buyUrl\": \"https://shop.example.com/d2\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        View browser = browserOf("d1", "Costco");
        android.widget.PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        org.junit.Assert.assertTrue(tip.isShowing());
        OnScreen.readOnTheirOwnGround(tip.getContentView().getRootView(), "点击查看和复制折扣码");
        tip.dismiss();
        OnScreen.click(browser, "折扣码");
        android.widget.PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String shown = shadowOf((WebView) list.getContentView().findViewById(R.id.news_coupon_info)).getLastLoadDataWithBaseURL().data;
        org.junit.Assert.assertTrue(list.isShowing() && shown.contains("SAVE10") && shown.contains("FREESHIP"));
        org.junit.Assert.assertFalse(OnScreen.shows(browserOf("d2", "Target"), "折扣码"));
    }

    /** The browser that the deal's 立即购买 on its news page opens. */
    private static View browserOf(String dealId, String store) throws Exception {
        Intent deal = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("dealId", dealId);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, deal).setup().get();
        OnScreen.waitFor(detail.getWindow().getDecorView(), store); // the deal is in
        OnScreen.click(detail.getWindow().getDecorView(), "立即购买");
        // the shown page's window gains focus, as on a phone
        View root = Robolectric.buildActivity(WebViewActivity1.class, shadowOf(detail).getNextStartedActivity()).setup().windowFocusChanged(true).get().getWindow().getDecorView();
        OnScreen.waitFor(root, "折扣详情");
        return root;
    }
}
