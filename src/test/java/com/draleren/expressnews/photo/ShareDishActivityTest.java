/*
 * Robolectric tests of ShareDishActivity. It must close when no dish is given, and it must build a
 * share card from photos reached through the business pages. The photo tests seed a business, a
 * dish and images in the stub backend and open a page through BusinessDetailActivityTest.open.
 * They tap a picture to start the preview, tap the preview's share area, and start
 * ShareDishActivity from the recorded intent. They then wait for its content to fade in. The tap
 * and tappable helpers find and click the first uncovered clickable view inside a container.
 */
package com.draleren.expressnews.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;
import com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationListActivity;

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
public class ShareDishActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void withoutADishTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDishActivity.class);
        // No extras at all: setup leaves the activity finishing.
        ShareDishActivity activity = Robolectric.buildActivity(ShareDishActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** A dish's photo, opened from the dish page's pictures and shared from the preview: the card is made, 微博 hands it to Weibo, 取消 closes. */
    @Test
    public void aDishPhotoSharedFromThePreviewMakesItsCard() throws Exception {
        // One business, id 4, with one dish, id 3, in it; both are linked through the dish's
        // businessId.
        Map<String, Object> business = new HashMap<>();
        business.put("id", "4");
        business.put("name", "Golden Wok");
        business.put("address", "1 George St");
        backend.data().seed("business", business);
        Map<String, Object> dish = new HashMap<>();
        dish.put("id", "3");
        dish.put("name", "Peking duck");
        dish.put("businessId", "4");
        backend.data().seed("dish", dish);
        // Two images, ids 1 and 2, typed local_business_dish_image and linked to dish 3 through
        // businessDishId; their URLs point at paths under /nonexistent.
        for (int id = 1; id <= 2; id++) {
            Map<String, Object> photo = new HashMap<>();
            photo.put("id", id);
            photo.put("businessId", "4");
            photo.put("businessDishId", "3");
            photo.put("type", "local_business_dish_image");
            photo.put("imageUrl", "file:///nonexistent/duck" + id + ".jpg");
            backend.data().seed("image", photo);
        }
        // The page is opened through the dish link with id=3, the seeded dish.
        RecommendationDetailActivity page = BusinessDetailActivityTest.open(RecommendationDetailActivity.class, "belvonor://local/dish/show?id=3");
        OnScreen.waitFor(page.getWindow().getDecorView(), "Peking duck");
        assertTrue("推荐菜品 reads on its button", OnScreen.contrast(page.getWindow().getDecorView(), "推荐菜品") >= 3);
        tap(page.findViewById(R.id.sp_images_container)); // the dish's picture
        // Robolectric records started activities without launching them, so the intent is taken
        // from the application's shadow and the preview is built from it.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BelvonorImagePreviewAct previewAct = Robolectric.buildActivity(BelvonorImagePreviewAct.class, preview).setup().get();
        tap(previewAct.findViewById(R.id.layout_share_info));
        // The share tap must start ShareDishActivity; that intent is built the same way below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareDishActivity.class.getName(), started.getComponent().getClassName());

        ShareDishActivity share = Robolectric.buildActivity(ShareDishActivity.class, started).setup().get();
        View content = ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
        // Up to 150 rounds of 100 ms, about 15 seconds. The loop stops once the content view's
        // alpha reaches 1 or the activity finishes, and the next assert tells these two apart.
        for (int i = 0; i < 150 && content.getAlpha() < 1f && !share.isFinishing(); i++) { // it fades in once the card is saved
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertFalse("the card was made", share.isFinishing());
        View screen = share.getWindow().getDecorView();
        OnScreen.waitFor(screen, "微信好友", "朋友圈", "保存");
        // The title and the five action labels are each passed to OnScreen.readOnTheirOwnGround.
        OnScreen.readOnTheirOwnGround(share, "分享短图", "微信好友", "朋友圈", "微博", "保存", "取消");
        ImageView picture = share.findViewById(R.id.image_view);
        // The card picture must be drawn, laid out with some height, visible on screen and
        // uncovered.
        assertTrue("the picture shows", picture.getDrawable() != null && picture.getGlobalVisibleRect(new Rect()) && picture.getHeight() > 0 && OnScreen.cover(picture) == null);
        // A PackageInfo for com.sina.weibo is installed in the shadow package manager, so the
        // package shows as installed when 微博 is clicked.
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        OnScreen.click(screen, "微博");
        // Polls up to 50 rounds of 100 ms for a started activity, using peek so the intent stays
        // queued for the next line.
        for (int i = 0; i < 50 && shadowOf(share).peekNextStartedActivity() == null; i++) { // the card is made again with Weibo's QR code first
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The started intent is a chooser; the intent it wraps under EXTRA_INTENT is addressed to
        // the Weibo package and must carry one image in EXTRA_STREAM.
        Intent toWeibo = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT); // the chooser's
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        assertEquals(1, toWeibo.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        OnScreen.click(screen, "取消");
        // 取消 leaves the share screen finishing.
        assertTrue(share.isFinishing());
    }

    /** A business album's photo of each group (菜单, 动态, 环境, and a dish's in 全部), shared from the album's preview: each makes its card with its QR code. */
    @Test
    public void anAlbumPhotoOfEachGroupMakesItsCard() throws Exception {
        // One business, id 9, and one dish, id 21, in it.
        backend.data().seed("business", Map.of("id", "9", "name", "Golden Wok"));
        backend.data().seed("dish", Map.of("id", "21", "businessId", "9", "name", "Roast duck"));
        // Each row holds the tab label with its count, the photo title to click, the image type
        // and the sortKey. Only the environment photo has a sortKey. The labels count 1 in each
        // group and 4 under 全部, one for each seeded photo.
        String[][] photos = {{"菜单  1", "Lunch menu", "local_business_dish_menu", ""}, {"动态  1", "Dinner out", "local_business_post", ""},
                {"环境  1", "Dining room", "local_business_other", "environment"}, {"全部  4", "Duck", "local_business_dish_image", ""}};
        for (int i = 0; i < photos.length; i++) {
            // Ids run from 1 to 4. Only the fourth photo (i == 3) is linked to dish 21; the others
            // carry an empty businessDishId.
            backend.data().seed("image", Map.of("id", i + 1, "businessId", "9", "businessDishId", i == 3 ? "21" : "", "title", photos[i][1],
                    "type", photos[i][2], "sortKey", photos[i][3], "imageUrl", "file:///nonexistent/" + i + ".jpg"));
        }
        // The album opens through the dish main link for business 9.
        RecommendationListActivity list = BusinessDetailActivityTest.open(RecommendationListActivity.class, "belvonor://local/dish/main?businessId=9");
        View root = list.getWindow().getDecorView();
        // For each group: wait for its tab label, click it, click the photo's title, then build
        // the preview and share activities from the recorded intents.
        for (String[] photo : photos) {
            OnScreen.waitFor(root, photo[0]);
            OnScreen.click(root, photo[0]);
            OnScreen.click(root, photo[1]);
            Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            BelvonorImagePreviewAct previewAct = Robolectric.buildActivity(BelvonorImagePreviewAct.class, preview).setup().get();
            tap(previewAct.findViewById(R.id.layout_share_info));
            ShareDishActivity share = Robolectric.buildActivity(ShareDishActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            View content = ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
            // The same fade-in wait as in the single-dish test, up to 150 rounds of 100 ms.
            for (int i = 0; i < 150 && content.getAlpha() < 1f && !share.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            // The group's image type goes into the message, so a failure names the group.
            assertFalse(photo[2] + "'s card was made", share.isFinishing());
            // Every group's card must carry a drawn QR image.
            assertNotNull(((ImageView) share.findViewById(R.id.qr_image)).getDrawable());
            share.finish();
            previewAct.finish();
        }
    }

    /** Taps, as a finger does, the first view in the given one that listens to taps and shows uncovered. */
    private static void tap(View v) {
        // A failed search fails with the container named, instead of a NullPointerException on
        // performClick.
        View target = tappable(v);
        assertNotNull("a view to tap shows in " + v, target);
        target.performClick();
        // Idles the main looper so that work the click posted runs before the caller reads the
        // started intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first in child order. A view is returned when it has a click listener, is
     * shown, has a visible area on screen and OnScreen.cover finds nothing over it. Otherwise its
     * children are searched and the first hit wins, and null means no such view exists in the
     * subtree.
     */
    private static View tappable(View v) {
        if (v.hasOnClickListeners() && v.isShown() && v.getGlobalVisibleRect(new Rect()) && OnScreen.cover(v) == null) {
            return v;
        }
        // The instanceof test is part of the loop condition, so a plain View skips the loop and
        // returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tappable(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
