package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;

import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BrowseDisclosureActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    /** 我的爆料 (belvonor://baoliao/user) lists two of the user's disclosures; a tap on the blocked one opens its page. */
    @Test
    public void showsTheDisclosureWhyItWasBlockedAndItsAppealSheet() throws Exception {
        // signIn returns the user's id, which both disclosures take as userId so they are listed
        // as this user's.
        String me = OnScreen.signIn(backend.data(), "ann");
        // Records go in either way: load parses JSON grouped by kind, while seed below adds one
        // record from a map.
        backend.data().load("{\"disclosure\": [{\"type\": \"deal\", \"title\": \"Kettle half price\", \"originalUrl\": \"https://shop.example.com/kettle\","
                + " \"disclosureState\": \"nonreviewed\", \"userId\": \"" + me + "\"}]}");
        Map<String, Object> disclosure = new HashMap<>();
        disclosure.put("type", "deal");
        disclosure.put("title", "Laptop half price");
        disclosure.put("desc", "Cheapest this year");
        disclosure.put("originalUrl", "https://shop.example.com/laptop");
        disclosure.put("disclosureState", "block");
        disclosure.put("blockDesc", "Expired");
        disclosure.put("userId", me);
        backend.data().seed("disclosure", disclosure);
        // These two appeal types are the reasons the 申诉 sheet lists later.
        backend.data().seed("appealtype", java.util.Collections.singletonMap("name", "The price is right"));
        backend.data().seed("appealtype", java.util.Collections.singletonMap("name", "The link works"));

        // MainActivity is the context the link is routed from, so the started intent is read from
        // its shadow.
        android.app.Activity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        app.router.DeepLinkRouter.routeSchemeStringDefault(main, "belvonor://baoliao/user");
        android.app.Activity mine = Robolectric.buildActivity(com.draleren.expressnews.user.release.UserReleaseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(mine.getWindow().getDecorView(), "Kettle half price", "Laptop half price");
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        mine.getWindow().getDecorView().findViewsWithText(found, "Laptop half price", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // findViewsWithText returns the text view itself. The walk climbs to the nearest ancestor
        // with a click listener, taken as the row, and relies on one existing.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        OnScreen.tap(row);
        BrowseDisclosureActivity activity = Robolectric.buildActivity(BrowseDisclosureActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        // The reason line joins the 未审核通过原因： label with the blockDesc seeded above, Expired.
        OnScreen.waitFor(root, "发布爆料", "未审核通过原因：Expired", "申诉");
        OnScreen.scrollTo(root, 0, 100, "Laptop half price");
        OnScreen.scrollTo(root, 0, 100, "Cheapest this year");
        // 下一步 belongs to the appeal sheet, so before 申诉 is tapped it must not show on the page.
        assertFalse(OnScreen.shows(root, "下一步"));

        // 申诉: the appeal reasons (appeal/types, words) to choose from
        OnScreen.scroll(root, 0, -10000);
        android.app.Dialog before = ShadowDialog.getLatestDialog(); // the first start's permission box
        OnScreen.click(root, "申诉");
        // Waits until the latest dialog differs from the one noted before the tap, so the
        // permission box is not mistaken for the sheet. It gives up after 5 seconds.
        for (long end = System.currentTimeMillis() + 5000; ShadowDialog.getLatestDialog() == before && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        View box = sheet.getWindow().getDecorView();
        OnScreen.waitFor(box, "The price is right", "The link works", "下一步");
        // 下一步 under the reasons; the close shows its picture and closes the sheet
        assertTrue(box.findViewById(R.id.btn_next).getTop() >= box.findViewById(R.id.flex_box).getBottom());
        // a finger on a reason picks it: it reads apart from the other
        OnScreen.click(box, "The price is right");
        // inRowOf gives each reason's item_tv view, so the two reasons' states can be compared.
        android.widget.TextView picked = OnScreen.inRowOf(box, "The price is right", R.id.item_tv), other = OnScreen.inRowOf(box, "The link works", R.id.item_tv);
        assertTrue(picked.isSelected() && !other.isSelected());
        // The picked reason's text colour must differ from the other's. The first argument is the
        // failure message.
        org.junit.Assert.assertNotEquals("the picked reason reads apart", other.getCurrentTextColor(), picked.getCurrentTextColor());
        OnScreen.tap(box.findViewById(R.id.image_close));
        assertFalse(sheet.isShowing());
    }

    /** A disclosure that the server does not give: the page keeps its Chinese words, with no text of the pull-to-refresh frame's. */
    @Test
    public void aFailedLoadKeepsThePagesWords() throws Exception {
        // No disclosure with id 404 is seeded, so the detail load finds nothing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseDisclosureActivity.class);
        intent.putExtra("id", "404");
        BrowseDisclosureActivity activity = Robolectric.buildActivity(BrowseDisclosureActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "发布爆料", "爆料链接", "产品名");
        assertFalse(OnScreen.shows(root, "PtrFrameLayout"));
    }

    /** A detail load that fails once (the server can't be reached) doesn't block the next one: the pull after it shows the disclosure. */
    @Test
    public void aFailedLoadDoesNotBlockTheNextPull() throws Exception {
        // Seeded while the server still runs, so the record and its id exist before the server
        // goes down.
        String id = backend.data().seed("disclosure", java.util.Map.of("type", "deal", "title", "Laptop half price",
                "originalUrl", "https://shop.example.com/laptop"));
        int port = Integer.parseInt(backend.url().replaceAll(".*:", ""));
        // Stopping the server before setup makes the first detail load fail.
        backend.server().stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseDisclosureActivity.class);
        intent.putExtra("id", id);
        BrowseDisclosureActivity activity = Robolectric.buildActivity(BrowseDisclosureActivity.class, intent).setup().get();
        // Waits up to 5 seconds, draining the main looper, for isLoading to turn false once the
        // failed load has been handled.
        for (long end = System.currentTimeMillis() + 5000; activity.isLoading() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Restarts on the same port as before, taken from the URL as in GuideCommentsActivityTest.
        backend.server().start(port);
        activity.request(0); // as the pull-to-refresh does
        // The test passes only if scrollTo finds the title, which only the second load can supply.
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Laptop half price");
    }
}
