/*
 * Robolectric tests of the business detail screen and the screens it opens, driven by a stub
 * backend. Each test seeds or loads records, opens the screen the way a deep link would through
 * open, then waits, scrolls, taps and reads with the OnScreen helpers. A second business is seeded
 * beside the one under test, so any of its records leaking onto the page fails the test. Each
 * tap's result is checked by reading the next intent the activity started. Data that arrives
 * asynchronously is awaited by polling the main looper.
 */
package com.draleren.expressnews.local.venue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.router.DeepLinkRouter;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BusinessDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Every voucher belongs to business "4" and costs 40.00; callers pass type "voucher" or "pkg"
     * to place items under the two goods headings the test looks for.
     */
    private void voucher(int id, String name, String type) {
        Map<String, Object> goods = new HashMap<>();
        goods.put("id", id);
        goods.put("voucherName", name);
        goods.put("type", type);
        goods.put("price", "40.00");
        Map<String, Object> item = new HashMap<>();
        item.put("businessId", "4");
        item.put("voucher", goods);
        backend.data().seed("voucher", item);
    }

    /**
     * The dish belongs to business "4"; one caller passes an empty image URL, so the page must
     * also cope with a dish that has no picture.
     */
    private void dish(String name, String image) {
        Map<String, Object> dish = new HashMap<>();
        dish.put("businessId", "4");
        dish.put("name", name);
        dish.put("firstImgUrl", image);
        backend.data().seed("dish", dish);
    }

    /** The screen that belvonor://local/business/show?id= opens, as DeepLinkRouter starts it. */
    public static <T extends Activity> T open(Class<T> screen, String link) {
        // A bare Activity is the context the router starts from; the started intent is then read
        // back from the application's record and replayed into a fresh build of the target screen,
        // so the screen gets exactly the extras the link produced.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.handleLocalUri(from, Uri.parse(link), null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails with the intent's text when nothing was started or another class was started.
        assertTrue(String.valueOf(started), started != null && screen.getName().equals(started.getComponent().getClassName()));
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void theBusinessPageShowsTheBusinessItsContactGoodsAndDishes() throws Exception {
        Map<String, Object> business = new HashMap<>();
        business.put("id", "4");
        business.put("name", "Golden Wok");
        business.put("phone", "02 9999 1234");
        business.put("address", "1 George St");
        business.put("bizType", "restaurant");
        backend.data().seed("business", business);
        // Business "5" is a decoy that must not appear on business 4's page.
        Map<String, Object> other = new HashMap<>();
        other.put("id", "5");
        other.put("name", "Blue Door");
        backend.data().seed("business", other);
        voucher(7, "$50 for $40", "voucher");
        voucher(8, "Dinner for two", "pkg");
        dish("Peking duck", "http://127.0.0.1/duck.jpg");
        dish("Fried rice", "");

        BusinessDetailActivity activity = open(BusinessDetailActivity.class, "belvonor://local/business/show?id=4");
        View root = activity.getWindow().getDecorView();
        // waitFor blocks until all three texts are shown, so the fetch of the business has
        // completed.
        OnScreen.waitFor(root, "Golden Wok", "02 9999 1234", "1 George St");
        // Checks both that the decoy is absent and that no load failure message replaced the
        // content.
        assertFalse(OnScreen.shows(root, "Blue Door") || OnScreen.shows(root, "加载失败"));
        // the way there (路线, under the phone) opens the map at the business
        OnScreen.click(root, "路线");
        // The map intent is read from the detail activity's shadow because that activity started
        // it.
        Intent way = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(way), way != null && way.getComponent().getClassName().endsWith("LocalMapActivity"));
        // Each section heading and its items are scrolled to in turn, so both goods types and both
        // dishes, including the one without an image, must be reachable on the page.
        for (String t : new String[] {"优惠套餐", "Dinner for two", "代金券", "$50 for $40", "网友推荐菜", "Peking duck", "Fried rice"}) {
            OnScreen.scrollTo(root, 0, 100, t);
        }
        // The label must match exactly, count included, for the click to find its view.
        OnScreen.click(root, "查看全部推荐菜 1");
        Intent dishes = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(dishes), dishes != null && dishes.getComponent().getClassName().endsWith("RecommendationListActivity"));
    }

    /** A business that is no restaurant: under its contact, its introduction, services, shop reports (a finger likes one, its like reading apart; one keeps a local deal's report, kept on reopening), guides and cases; the guides' 查看全部 opens their list. */
    @Test
    public void aBusinessShowsItsIntroductionServicesReportsGuidesAndCases() throws Exception {
        // A user is signed in before the likes and keeps below are tried.
        OnScreen.signIn(backend.data(), "ann");
        // Business 6 is the subject. Business 5's introduction and guide must not show. Business
        // 7, medical, is used at the end with only cases. Business 6 has four guides, giving the
        // label "查看全部相关攻略 4". "Beach wedding" is a case whose contentType is guide and which
        // carries an HTML body.
        backend.data().load("{\"business\": [{\"id\": \"6\", \"name\": \"Bridal House\", \"bizType\": \"wedding\", \"phone\": \"02 8888 0000\","
                + " \"serviceTags\": [{\"tagName\": \"Free parking\"}, {\"tagName\": \"Fitting room\"}]}, {\"id\": \"5\", \"name\": \"Blue Door\"},"
                + " {\"id\": \"7\", \"name\": \"Harbour Clinic\", \"bizType\": \"medical\"}],"
                + " \"introduction\": [{\"businessId\": \"6\", \"description\": \"Gowns made to measure\","
                + " \"mediaList\": [{\"imageUrl\": \"https://bridal.example.com/1.jpg\"}, {\"imageUrl\": \"https://bridal.example.com/2.jpg\"}],"
                + " \"declareUrl\": \"https://bridal.example.com/declare\"}, {\"businessId\": \"5\", \"description\": \"Doors and more\"}],"
                + " \"report\": [{\"businessId\": \"6\", \"title\": \"A fitting day\"}, {\"businessId\": \"6\", \"title\": \"Second visit\", \"contentType\": \"local-deal\"}],"
                + " \"guide\": [{\"businessId\": \"6\", \"title\": \"Veil guide\"}, {\"businessId\": \"6\", \"title\": \"Gown guide\"},"
                + " {\"businessId\": \"6\", \"title\": \"Shoe guide\"}, {\"businessId\": \"6\", \"title\": \"Ring guide\"}, {\"businessId\": \"5\", \"title\": \"Door guide\"}],"
                + " \"case\": [{\"businessId\": \"6\", \"title\": \"Garden wedding\"}, {\"businessId\": \"6\", \"title\": \"Beach wedding\","
                + " \"contentType\": \"guide\", \"content\": \"<p>Sand and vows</p>\", \"stateCode\": 30},"
                + " {\"businessId\": \"7\", \"title\": \"Knee care\"}, {\"businessId\": \"7\", \"title\": \"Hip care\"}, {\"businessId\": \"7\", \"title\": \"Back care\"}]}");
        BusinessDetailActivity activity = open(BusinessDetailActivity.class, "belvonor://local/business/show?id=6");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Bridal House");
        for (String t : new String[] {"Gowns made to measure", "Free parking", "Fitting room", "Second visit", "A fitting day",
                "相关攻略", "Ring guide", "Shoe guide", "Gown guide", "案例", "Beach wedding", "Garden wedding"}) {
            OnScreen.scrollTo(root, 0, 60, t);
        }
        // Records of business 5 must not be shown even though they sit in the same collections.
        assertFalse(OnScreen.shows(root, "Doors and more") || OnScreen.shows(root, "Door guide"));
        java.util.ArrayList<View> all = new java.util.ArrayList<>();
        // The view is found before scrolling back up (-60), since the loop above left the page
        // scrolled down to the cases.
        root.findViewsWithText(all, "查看全部相关攻略 4", View.FIND_VIEWS_WITH_TEXT);
        OnScreen.scrollTo(root, 0, -60, "查看全部相关攻略 4");
        OnScreen.tap(all.get(0));
        Intent guides = shadowOf(activity).getNextStartedActivity();
        // The guide list must receive the business id "6" as its businessId extra.
        assertTrue(String.valueOf(guides), guides != null && guides.getComponent().getClassName().endsWith("BizStrategyListActivity")
                && "6".equals(guides.getStringExtra("businessId")));
        // a finger at the middle of a guide's, a case's and a report's row opens its page
        for (String t : new String[] {"Gown guide", "Beach wedding", "A fitting day"}) {
            // The report sits above the guides and cases, so it is reached by scrolling up, the
            // others by scrolling down.
            OnScreen.scrollTo(root, 0, "A fitting day".equals(t) ? -60 : 60, t);
            all.clear();
            root.findViewsWithText(all, t, View.FIND_VIEWS_WITH_TEXT);
            View row = all.get(0);
            // Climbs from the text view to the direct child of the RecyclerView, which is the
            // whole row, so the finger lands at the row's middle rather than on the text.
            while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                row = (View) row.getParent();
            }
            android.graphics.Rect at = new android.graphics.Rect();
            // The row must be shown and have a non-empty visible area, and no other view may cover
            // its text, or the finger would hit something else.
            assertTrue(t, row.isShown() && row.getGlobalVisibleRect(at) && at.height() > 0 && OnScreen.cover(all.get(0)) == null);
            OnScreen.finger(root, row);
            if ("Beach wedding".equals(t)) { // a case opens as the guide it is, with its body
                com.draleren.expressnews.local.medical.MedicalReportListActivityTest.opensWithItsBody("Sand and vows");
                continue;
            }
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertTrue(t + ": " + page, page != null && page.getComponent().getClassName().endsWith("GuideDetailActivity"));
        }
        // a finger on a report's 喜欢 likes it, and the like then reads apart
        OnScreen.scrollTo(root, 0, -60, "A fitting day");
        all.clear();
        root.findViewsWithText(all, "A fitting day", View.FIND_VIEWS_WITH_TEXT);
        View report = all.get(0);
        // Climbs from the title until an ancestor holds the like view, which is the report's row.
        while (report.findViewById(au.com.belvonor.android.R.id.pribenex_like) == null) {
            report = (View) report.getParent();
        }
        android.widget.CheckedTextView like = report.findViewById(au.com.belvonor.android.R.id.pribenex_like);
        // The colour is taken before the tap so the liked state can be compared against it.
        int unliked = like.getCurrentTextColor();
        OnScreen.scrollTo(root, 0, 60, like.getText().toString());
        OnScreen.finger(root, like);
        // Waits up to 5 s for the like to come back checked, idling the main looper every 50 ms.
        for (long end = System.currentTimeMillis() + 5000; !like.isChecked() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(like.isChecked());
        org.junit.Assert.assertNotEquals("a liked report's like reads apart from an unliked one", unliked, like.getCurrentTextColor());
        // a local deal's report (Second visit): a finger on its 收藏 keeps it (deal/deal/addFavDeal, by its id), and the page reopened shows it kept
        OnScreen.scrollTo(root, 0, -60, "Second visit");
        // The local deal's report uses the same pribenex_like view for its keep button.
        android.widget.CheckedTextView keep = OnScreen.inRowOf(root, "Second visit", au.com.belvonor.android.R.id.pribenex_like);
        // Scrolls down in steps of 20, at most 30 times, until the whole button is on screen, so
        // the finger is not clipped.
        for (int i = 0; i < 30 && !OnScreen.whole(keep); i++) {
            OnScreen.scroll(root, 0, 20);
        }
        OnScreen.finger(root, keep);
        for (long end = System.currentTimeMillis() + 5000; !keep.isChecked() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // A new screen is opened from the same link, so its checked state has to come from the
        // backend rather than from the old view.
        View again = open(BusinessDetailActivity.class, "belvonor://local/business/show?id=6").getWindow().getDecorView();
        OnScreen.scrollTo(again, 0, 60, "Second visit");
        keep = OnScreen.inRowOf(again, "Second visit", au.com.belvonor.android.R.id.pribenex_like);
        // Kept means checked and a count of "1" on the button.
        assertTrue(keep.isChecked() + " " + keep.getText(), keep.isChecked() && "1".contentEquals(keep.getText()));
        for (int i = 0; i < 30 && !OnScreen.whole(keep); i++) {
            OnScreen.scroll(again, 0, 20);
        }
        OnScreen.finger(again, keep); // and a finger there lets it go
        // Waits up to 5 s for the button to turn unchecked again.
        for (long end = System.currentTimeMillis() + 5000; keep.isChecked() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(keep.isChecked());
        // 查看商家介绍 opens the introduction page, with the business's pictures, whose 商家声明 opens the business's declaration
        OnScreen.scrollTo(root, 0, -60, "查看商家介绍");
        OnScreen.click(root, "查看商家介绍");
        // The intent the detail screen started is replayed into a built introduction screen.
        Activity intro = Robolectric.buildActivity(BizIntroductionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(intro.getWindow().getDecorView(), "Gowns made to measure", "商家声明");
        org.junit.Assert.assertEquals("[]", com.draleren.expressnews.Scan.report(intro).toString()); // its pictures show and take a finger
        // the first picture fills its 320 px x 180dp page, drawn over the whole of it, with nothing over it
        BizHeaderPicView pics = intro.findViewById(au.com.belvonor.android.R.id.pager);
        // Takes the pager's first child, finds the page tagged 0 in it, and reads that page's
        // background image view.
        android.widget.ImageView picture = ((View) ((android.view.ViewGroup) pics.getChildAt(0)).findViewWithTag(0))
                .findViewById(au.com.belvonor.android.R.id.image_bg);
        android.graphics.Rect at = new android.graphics.Rect();
        // Mapping the drawable's bounds through the image matrix gives where it is drawn in the
        // view. Containing the full view rectangle means the picture covers the whole view.
        android.graphics.RectF drawn = new android.graphics.RectF(picture.getDrawable().getBounds());
        picture.getImageMatrix().mapRect(drawn);
        // Width must be at least 316 px, close to the 320 px page. Height must equal 180dp
        // converted with the display density.
        assertTrue(picture.getWidth() + "x" + picture.getHeight() + " at " + at + ", drawn " + drawn, picture.isShown() && picture.getGlobalVisibleRect(at) && at.width() >= 316
                && at.height() == Math.round(180 * intro.getResources().getDisplayMetrics().density)
                && drawn.contains(0, 0, picture.getWidth(), picture.getHeight()) && OnScreen.cover(picture) == null);
        all.clear();
        intro.getWindow().getDecorView().findViewsWithText(all, "商家声明", View.FIND_VIEWS_WITH_TEXT);
        OnScreen.tap(all.get(0));
        Intent declare = shadowOf(intro).getNextStartedActivity();
        // The declaration screen is expected to receive the introduction's declareUrl as its "url"
        // extra.
        assertTrue(String.valueOf(declare), declare != null && "https://bridal.example.com/declare".equals(declare.getStringExtra("url")));
        // a business with few sections above its cases shows each of them, as the page scrolls
        View clinic = open(BusinessDetailActivity.class, "belvonor://local/business/show?id=7").getWindow().getDecorView();
        OnScreen.waitFor(clinic, "Harbour Clinic");
        for (String t : new String[] {"Back care", "Hip care", "Knee care"}) {
            OnScreen.scrollTo(clinic, 0, 60, t);
        }
    }

    @Test
    public void withoutABusinessTheScreenCloses() {
        // No id extra is put, so the screen has no business to show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class);
        BusinessDetailActivity activity = Robolectric.buildActivity(BusinessDetailActivity.class, intent).setup().get();
        // setup runs onCreate, and the activity is expected to have finished itself there.
        assertTrue(activity.isFinishing());
    }

    /** Beside the business, its comment page (a swipe away): the business's comments, send refuses an empty comment, and 只看带图 lists the one with a picture alone. */
    @Test
    public void theBusinessCommentsShowBesideItAndAnEmptyOneIsRefused() throws Exception {
        // Three comments belong to business 4, one of them with an image; the one on business 5
        // must not show.
        backend.data().load("{\"business\": [{\"id\": \"4\", \"name\": \"Golden Wok\"}, {\"id\": \"5\", \"name\": \"Blue Door\"}],"
                + " \"comment\": [{\"parentKind\": \"local_business\", \"parentId\": \"4\", \"message\": \"Look at this bun\", \"images\": [\"http://localhost/bun.jpg\"]},"
                + " {\"parentKind\": \"local_business\", \"parentId\": \"4\", \"message\": \"Great dumplings\"},"
                + " {\"parentKind\": \"local_business\", \"parentId\": \"4\", \"message\": \"Slow service\"},"
                + " {\"parentKind\": \"local_business\", \"parentId\": \"5\", \"message\": \"Nice door\"}]}");
        BusinessDetailActivity activity = open(BusinessDetailActivity.class, "belvonor://local/business/show?id=4");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Golden Wok");
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(au.com.belvonor.android.R.id.view_pager);
        // Waits up to 100 × 50 ms = 5 s for the pager to hold its second, comment page.
        for (int i = 0; i < 100 && pager.getAdapter().getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        pager.beginFakeDrag();
        // Dragging left by 70% of the pager's width moves past half a page, so the pager settles
        // on page 1.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        OnScreen.waitFor(root, "Great dumplings", "Slow service", "只看带图");
        assertFalse(OnScreen.shows(root, "Nice door"));
        // The picture-only switch must be uncovered so the finger hits it.
        View only = activity.findViewById(au.com.belvonor.android.R.id.layout_only);
        org.junit.Assert.assertNull(OnScreen.cover(only));
        OnScreen.finger(root, only);
        OnScreen.waitFor(root, "Look at this bun");
        // After filtering, only the comment with an image remains; the other two must disappear.
        OnScreen.waitGone(root, "Great dumplings");
        assertFalse(OnScreen.shows(root, "Slow service"));
        android.widget.TextView write = activity.findViewById(au.com.belvonor.android.R.id.text_show_input);
        assertTrue(write.isShown() && write.getGlobalVisibleRect(new android.graphics.Rect()) && "添加一条评论...".contentEquals(write.getHint()));
        // Opens the input box; sending with nothing typed must give the empty-comment toast.
        write.performClick();
        OnScreen.click(root, "发送");
        assertTrue(String.valueOf(OnScreen.said(org.robolectric.shadows.ShadowToast.getLatestToast())).contains("评论内容不能为空"));
        // a finger above the box closes it; then one on the business row's 详情 does what one on the row does: it turns back to the business page
        OnScreen.finger(root, activity.findViewById(au.com.belvonor.android.R.id.input_top_empty));
        android.widget.TextView detail = activity.findViewById(au.com.belvonor.android.R.id.adv_buy);
        // The 详情 label must be shown, read exactly that text and be uncovered before it is tapped.
        assertTrue(detail.isShown() + " " + OnScreen.cover(detail), detail.isShown() && "详情".contentEquals(detail.getText()) && OnScreen.cover(detail) == null);
        OnScreen.finger(root, detail);
        // Tapping it returns the pager to page 0, the business page.
        org.junit.Assert.assertEquals(0, pager.getCurrentItem());
    }
}
