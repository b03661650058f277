/*
 * Exercises RecommendationDetailActivity, the dish page, opened from a dish/show link through
 * BusinessDetailActivityTest.open with data seeded into BackendRule. The tests cover the header's
 * dish and business, paging of user texts, the recommend count, the banner after a recommendation
 * sent from SelectRecommendationActivity, the plain cover of a dish without photos, and the photo
 * upload status. They wait on visible text through OnScreen rather than on fixed delays. Where a
 * screen leads to another, they read the Intent the activity started instead of running it.
 */
package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;

import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class RecommendationDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aDishPageShowsTheDishAndItsBusiness() throws Exception {
        // Two businesses are seeded so the page must pick the one its dish names. Dish 3 belongs
        // to business 4, which gets the George St address.
        for (String[] b : new String[][] {{"4", "Golden Wok"}, {"5", "Blue Door"}}) {
            Map<String, Object> business = new HashMap<>();
            business.put("id", b[0]);
            business.put("name", b[1]);
            business.put("address", b[1].equals("Golden Wok") ? "1 George St" : "9 Pitt St");
            business.put("phone", "0299990000");
            backend.data().seed("business", business);
        }
        // Each row is id, name and businessId. Dish 6 and its business 5 must stay off the page.
        for (String[] d : new String[][] {{"3", "Peking duck", "4"}, {"6", "Pancakes", "5"}}) {
            Map<String, Object> dish = new HashMap<>();
            dish.put("id", d[0]);
            dish.put("name", d[1]);
            dish.put("businessId", d[2]);
            backend.data().seed("dish", dish);
        }

        // As DeepLinkRouter opens a dish (/dish/show?id=).
        RecommendationDetailActivity activity = BusinessDetailActivityTest.open(RecommendationDetailActivity.class,
                "belvonor://local/dish/show?id=3");
        // Waits until the dish name, its business's name and that business's address all show.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Peking duck", "Golden Wok", "1 George St");
        // Neither the other dish nor the other business reaches the page.
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "Pancakes") && !OnScreen.shows(activity.getWindow().getDecorView(), "Blue Door"));
        // the business's row opens the business, its call button offers the number
        OnScreen.tap(activity.findViewById(R.id.ll_bus));
        // The business row starts BusinessDetailActivity with businessId 4, taken from the dish's
        // own businessId.
        Intent business = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.local.venue.BusinessDetailActivity.class.getName(), business.getComponent().getClassName());
        assertEquals("4", business.getStringExtra("businessId"));
        OnScreen.tap(activity.findViewById(R.id.img_call));
        // getLatestPopupWindow returns the last popup shown, so the text checked is the one the
        // call button just opened, and it carries the seeded phone number.
        OnScreen.waitFor(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "拨打 0299990000");
    }

    @Test
    public void aDishPageShowsItsUserTextsAndLoadsTheNextPageOnMore() throws Exception {
        // No businessId is seeded here; only the dish's texts matter in this test.
        Map<String, Object> dish = new HashMap<>();
        dish.put("id", "3");
        dish.put("name", "Peking duck");
        backend.data().seed("dish", dish);
        // Times increase with i, so note 21 is newest and shows first. Twenty texts fill the first
        // page (21 down to 2), which leaves note 1 for the second page.
        for (int i = 1; i <= 21; i++) { // a page is 20 texts, the newest first
            Map<String, Object> text = new HashMap<>();
            text.put("businessDishId", "3");
            text.put("commendText", "note " + i + " on the duck");
            text.put("time", 1700000000L + i);
            backend.data().seed("dishtext", text);
        }
        // A text for dish 6. It must never join dish 3's list.
        Map<String, Object> other = new HashMap<>();
        other.put("businessDishId", "6");
        other.put("commendText", "fluffy pancakes");
        backend.data().seed("dishtext", other);

        RecommendationDetailActivity activity = BusinessDetailActivityTest.open(RecommendationDetailActivity.class,
                "belvonor://local/dish/show?id=3");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Peking duck");
        // Note 21 is the top of the first page.
        OnScreen.scrollTo(root, 0, 400, "note 21 on the duck");
        // The more button sits below the first page's texts, so the page is scrolled until it
        // shows.
        OnScreen.scrollTo(root, 0, 400, "查看更多");
        OnScreen.click(root, "查看更多");
        // The next page's text joins the list, below the others (the comment list scrolls within the page).
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "note 1 on the duck");
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "fluffy pancakes"));
    }

    @Test
    public void recommendingTheDishCountsTheUsersRecommendation() throws Exception {
        // Recommending needs a signed-in user.
        OnScreen.signIn(backend.data(), "ava");
        Map<String, Object> dish = new HashMap<>();
        dish.put("id", "3");
        dish.put("name", "Peking duck");
        backend.data().seed("dish", dish);
        RecommendationDetailActivity activity = BusinessDetailActivityTest.open(RecommendationDetailActivity.class,
                "belvonor://local/dish/show?id=3");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Peking duck");
        TextView recommend = activity.findViewById(R.id.tv_recommend);
        OnScreen.click(root, recommend.getText().toString()); // the toolbar's 推荐 item, labelled so while nobody recommends it
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds until the label reads 1, letting the request return and
        // idling the looper to apply its result.
        while (!"1".equals(recommend.getText().toString()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", recommend.getText().toString());
        // The dish page read again counts the recommendation the stand-in kept.
        RecommendationDetailActivity again = BusinessDetailActivityTest.open(RecommendationDetailActivity.class,
                "belvonor://local/dish/show?id=3");
        // A fresh activity reads the dish again from the backend. A count of 1 there shows the
        // recommendation was stored, not only drawn on the first page.
        OnScreen.waitFor(again.getWindow().getDecorView(), "Peking duck");
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_recommend)).getText().toString());
    }

    /** The toolbar's right button (推荐菜品) opens the dish list to recommend; once it is sent, the page's banner says so and its close hides it. */
    @Test
    public void aSentRecommendationsBannerClosesAtItsClose() throws Exception {
        OnScreen.signIn(backend.data(), "ava");
        // Loads the records from one JSON text instead of seeding them one by one: two businesses,
        // a dish for each, and two texts for dish 3.
        backend.data().load("{\"business\": [{\"id\": \"4\", \"name\": \"Golden Wok\"}, {\"id\": \"5\", \"name\": \"Blue Door\"}],"
                + " \"dish\": [{\"id\": \"3\", \"name\": \"Peking duck\", \"businessId\": \"4\"}, {\"id\": \"6\", \"name\": \"Pancakes\", \"businessId\": \"5\"}],"
                + " \"dishtext\": [{\"businessDishId\": \"3\", \"commendText\": \"Crisp skin\", \"time\": 1700000001},"
                + " {\"businessDishId\": \"3\", \"commendText\": \"Rich sauce\", \"time\": 1700000002}]}");
        RecommendationDetailActivity activity = BusinessDetailActivityTest.open(RecommendationDetailActivity.class,
                "belvonor://local/dish/show?id=3");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Peking duck");
        OnScreen.scrollTo(root, 0, 100, "Crisp skin"); // below the dish's cover
        OnScreen.click(root, "推荐菜品"); // the toolbar's right button says what it opens
        // Builds SelectRecommendationActivity from the Intent the dish page started, so it
        // receives the same extras.
        SelectRecommendationActivity select = Robolectric.buildActivity(SelectRecommendationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View form = select.getWindow().getDecorView();
        OnScreen.waitFor(form, "Peking duck");
        select.findViewById(R.id.image_cover).performClick(); // the dish's camera tile opens the photo picker
        // Three bytes are enough for the path the picker returns; nothing here needs a real image.
        java.io.File photo = java.io.File.createTempFile("duck", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        // Answers the picker request with the file path under imagepath, as a one-element string
        // list.
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imagepath", new java.util.ArrayList<>(java.util.List.of(photo.getPath()))));
        OnScreen.click(form, "提交");
        // After submit, the banner text shows on the dish page, and the select screen must already
        // be finishing.
        OnScreen.waitFor(root, "推荐菜已成功提交");
        assertTrue(select.isFinishing());

        assertTrue(!OnScreen.shows(root, "Crisp skin")); // the banner lies over the lower user row
        View close = activity.findViewById(R.id.image_tip_close);
        android.graphics.Rect at = new android.graphics.Rect();
        // The close icon must have a drawable, a visible area on screen and nothing over it, so
        // the touches below can reach it.
        assertTrue(((android.widget.ImageView) close).getDrawable() != null && close.getGlobalVisibleRect(at) && OnScreen.cover(close) == null);
        // Sends a down and then an up at the centre of the close icon through the window root. The
        // tap therefore goes through normal touch dispatch rather than a direct performClick.
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at.centerX(), at.centerY(), 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // isShown is false once the banner view or any of its parents is no longer visible.
        assertTrue(!activity.findViewById(R.id.upload_recommend_state_view).isShown());
        // With the banner gone, both texts show again.
        OnScreen.waitFor(root, "Rich sauce", "Crisp skin");
    }

    /** A dish with no photos shows its plain cover across the header, where the photos would be; a tap on it adds a photo (signed out: the login first). */
    @Test
    public void aDishWithNoPhotosShowsItsCoverWhichTakesATap() throws Exception {
        // Nobody is signed in and no images are seeded, so dish 3 has no photos.
        backend.data().load("{\"business\": [{\"id\": \"4\", \"name\": \"Golden Wok\"}],"
                + " \"dish\": [{\"id\": \"3\", \"name\": \"Peking duck\", \"businessId\": \"4\"}, {\"id\": \"6\", \"name\": \"Pancakes\", \"businessId\": \"4\"}]}");
        RecommendationDetailActivity activity = BusinessDetailActivityTest.open(RecommendationDetailActivity.class,
                "belvonor://local/dish/show?id=3");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Peking duck", "Golden Wok");
        View cover = activity.findViewById(R.id.image_default_cover);
        // The cover spans the window's width and is at least half as tall as it is wide.
        assertEquals(root.getWidth(), cover.getWidth());
        assertTrue(cover.getHeight() >= root.getWidth() / 2);
        // Signed out, the tap starts LoginActivity rather than the photo picker.
        OnScreen.tap(cover);
        assertEquals(com.draleren.expressnews.user.LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addingPhotosOpensThePickerOnceTheUserMayRecommend() throws Exception {
        OnScreen.signIn(backend.data(), "ava");
        for (String[] b : new String[][] {{"4", "Golden Wok"}, {"5", "Blue Door"}}) {
            Map<String, Object> business = new HashMap<>();
            business.put("id", b[0]);
            business.put("name", b[1]);
            backend.data().seed("business", business);
        }
        Map<String, Object> dish = new HashMap<>();
        dish.put("id", "3");
        dish.put("name", "Peking duck");
        dish.put("businessId", "4");
        backend.data().seed("dish", dish);
        RecommendationDetailActivity activity = BusinessDetailActivityTest.open(RecommendationDetailActivity.class,
                "belvonor://local/dish/show?id=3");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Peking duck", "Golden Wok");
        OnScreen.click(root, "传照片");
        // businessdish/authcommit answers that the user may: the photo picker opens
        Intent picker = null;
        long end = System.currentTimeMillis() + 10000;
        // getNextStartedActivity returns null until the permission answer arrives and the picker
        // starts. Polls for up to 10 seconds, idling the looper each turn.
        while ((picker = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picker);
        // action_from tells the picker it was opened for a dish edit.
        assertEquals("dishEdit", picker.getStringExtra("action_from"));

        // a picked photo whose upload fails (the connection is gone): the status reads so, and its close hides it
        java.io.File photo = java.io.File.createTempFile("dish", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        // The static base URL is pointed at port 1 on the local host before the photo comes back,
        // so the upload that follows cannot connect.
        com.CalleTo.Common.UrlDef.BELVONOR_URL_BY_CUSTOM = "http://127.0.0.1:1";
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imagepath", new java.util.ArrayList<>(java.util.List.of(photo.getPath()))));
        // Waits for the status that one picture failed to upload.
        OnScreen.waitFor(root, "1张图片上传失败");
        View close = activity.findViewById(R.id.image_close);
        // Same reachability checks as the banner's close: shown, with a width, a drawable, and not
        // covered.
        assertTrue(close.isShown() && close.getWidth() > 0 && ((android.widget.ImageView) close).getDrawable() != null
                && OnScreen.cover(close) == null);
        close.performClick();
        // The upload status view, or a parent, is hidden after the close.
        assertTrue(!activity.findViewById(R.id.upload_pic_view).isShown());
    }
}
