/*
 * Tests RecommendationListActivity, the photo album of one business, opened by link or by
 * startDishList. The first test checks the tab labels and counts built from seeded images, the
 * business title, and that the pager gets real height. The second follows a dish photo into
 * BelvonorImagePreviewAct: a long press offers a save menu, a drag turns to the other dish, and a
 * link opens that dish's RecommendationDetailActivity. Each image's businessId, type and, for dish
 * images, businessDishId decide which business and tab it counts toward.
 */
package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class RecommendationListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds an image record with an id, a title and an imageUrl on the local host ending in the
     * id plus .jpg. Business, type and dish are added by the caller.
     */
    private static Map<String, Object> photo(int id, String title) {
        Map<String, Object> photo = new HashMap<>();
        photo.put("id", id);
        photo.put("title", title);
        photo.put("imageUrl", "http://127.0.0.1/" + id + ".jpg");
        return photo;
    }

    @Test
    public void theDishAlbumShowsTheBusinessAndItsPhotos() throws Exception {
        Map<String, Object> business = new HashMap<>();
        business.put("id", "9");
        business.put("name", "Golden Wok");
        backend.data().seed("business", business);
        Map<String, Object> dish = new HashMap<>();
        dish.put("id", "21");
        dish.put("businessId", "9");
        dish.put("name", "Roast duck");
        backend.data().seed("dish", dish);
        // Image 4 is a post and image 5 is a dish image of dish 21, both in business 9. Image 6
        // goes to business 8 and must not show.
        for (Map<String, Object> photo : Arrays.asList(photo(4, "Dumplings at night"), photo(5, "Peking duck"), photo(6, "Elsewhere"))) {
            // The id is stored as an Integer, so it is turned into a String before comparing with
            // "6" and "5".
            photo.put("businessId", "6".equals(String.valueOf(photo.get("id"))) ? "8" : "9");
            photo.put("type", "5".equals(String.valueOf(photo.get("id"))) ? "local_business_dish_image" : "local_business_post");
            photo.put("businessDishId", "5".equals(String.valueOf(photo.get("id"))) ? "21" : null);
            backend.data().seed("image", photo);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

        RecommendationListActivity activity = BusinessDetailActivityTest.open(RecommendationListActivity.class,
                "belvonor://local/dish/main?businessId=9");
        // the tabs name each group in the app's language (Chinese by default), with its count; the link opens the dishes
        OnScreen.waitFor(activity.getWindow().getDecorView(), "全部  2", "菜品  1", "动态  1", "Roast duck");
        OnScreen.click(activity.getWindow().getDecorView(), "全部  2");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Dumplings at night", "Peking duck");
        // The title bar names the business, not the dish.
        assertEquals("Golden Wok", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "Elsewhere"));
        android.view.View pager = activity.findViewById(R.id.view_pager);
        // The message reports the pager, upload state view and title bar heights, so a failure
        // shows where the height went. The pager itself must exceed 200 px.
        assertTrue(pager.getHeight() + " px, upload state " + activity.findViewById(R.id.upload_recommend_state_view).getHeight()
                + " px, title bar " + activity.findViewById(R.id.layout_nav).getHeight() + " px", pager.getHeight() > 200);
    }

    /** 查看全部推荐菜 (BusinessRecommendSection) opens the dish tab; a dish photo opens the preview, which offers to save the photo held
     *  long, turns to the next dish and opens the tapped one. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void aDishPhotoOpensItsPreviewThatTurnsToTheNextDishAndOpensIt() throws Exception {
        Map<String, Object> business = new HashMap<>();
        business.put("id", "9");
        business.put("name", "Golden Wok");
        business.put("bizType", "restaurant");
        backend.data().seed("business", business);
        // Each row is dish id, dish name and the id of its single photo. Both dishes belong to
        // business 9.
        for (String[] d : new String[][] {{"21", "Roast duck", "4"}, {"22", "Fried rice", "5"}}) {
            Map<String, Object> dish = new HashMap<>();
            dish.put("id", d[0]);
            dish.put("businessId", "9");
            dish.put("name", d[1]);
            backend.data().seed("dish", dish);
            Map<String, Object> photo = photo(Integer.parseInt(d[2]), "");
            photo.put("businessId", "9");
            photo.put("type", "local_business_dish_image");
            photo.put("businessDishId", d[0]);
            backend.data().seed("image", photo);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // A plain Activity serves as the caller, so the Intent startDishList builds can be read
        // back from it.
        android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RecommendationListActivity.startDishList(from, "9");
        RecommendationListActivity list = org.robolectric.Robolectric.buildActivity(RecommendationListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Clicking the dish's name starts the preview.
        OnScreen.click(list.getWindow().getDecorView(), "Roast duck");
        android.content.Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(BelvonorImagePreviewAct.class.getName(), started.getComponent().getClassName());

        BelvonorImagePreviewAct preview = org.robolectric.Robolectric.buildActivity(BelvonorImagePreviewAct.class, started).setup().get();
        android.view.View root = preview.getWindow().getDecorView();
        // The counter reads 2/2 with Roast duck, so the tapped photo is the second of two and the
        // drag below goes back to the first.
        OnScreen.waitFor(root, "2/2", "Roast duck", "推荐菜详情");
        androidx.viewpager.widget.ViewPager pager = preview.findViewById(R.id.view_pager);
        // the photo spans the screen's width
        assertEquals(root.getWidth(), pager.getChildAt(0).findViewById(R.id.image).getWidth());
        // a finger held on the photo shown, once it has loaded (or failed to), offers to save it
        android.view.View shown = null;
        // The page whose left edge equals the pager's scroll offset is the one on screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i);
            }
        }
        // Polls for up to 10 seconds while the page's loading indicator shows.
        for (long end = System.currentTimeMillis() + 10000; shown.findViewById(R.id.loading).isShown() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        android.graphics.Rect r = new android.graphics.Rect();
        shown.findViewById(R.id.image).getGlobalVisibleRect(r);
        // Down and up share one down time, so they form a single gesture. The looper is advanced
        // one second between them so the long-press timeout passes while the finger is held.
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        // getLatestDialog returns the menu the long press just opened.
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        OnScreen.waitFor(menu.getWindow().getDecorView(), "保存图片", "取消");
        OnScreen.click(menu.getWindow().getDecorView(), "取消");
        // Dragging right by 70 percent of the width turns back one page, so the counter should
        // read 1/2 with Fried rice.
        pager.beginFakeDrag();
        pager.fakeDragBy(pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        OnScreen.waitFor(root, "1/2", "Fried rice");
        OnScreen.click(root, "推荐菜详情");
        // The detail link starts RecommendationDetailActivity for the dish now shown, passing its
        // id, 22, as a string extra.
        android.content.Intent detail = shadowOf(preview).getNextStartedActivity();
        assertEquals(RecommendationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("22", detail.getStringExtra("id"));
    }
}
