/*
 * Tests SelectRecommendationActivity, the form for recommending a business's dishes, started
 * directly with a businessId and, in two tests, a dishId. The tests cover the single empty row
 * offered when the business has no dishes, and the name picker listing only that business's
 * dishes. They also cover the dialog that guards leaving, and deleting an added row after
 * confirmation. Rows are children of layout_content, so child counts stand for dish rows
 * throughout.
 */
package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SelectRecommendationActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aBusinessWithNoDishesYetOffersOneEmptyDishToFillIn() throws Exception {
        // Granted before the activity is built, as in the other tests of this file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // As DeepLinkRouter opens "add a dish" for a business (startFromActivity).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRecommendationActivity.class)
                .putExtra("businessId", "9");
        // setup runs the activity through create, start and resume before the wait begins.
        SelectRecommendationActivity activity = Robolectric.buildActivity(SelectRecommendationActivity.class, intent).setup().get();
        LinearLayout dishes = activity.findViewById(R.id.layout_content);
        long end = System.currentTimeMillis() + 10000;
        // Rows arrive after an asynchronous load. Polls for up to 10 seconds until the first row
        // is added.
        while (dishes.getChildCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // With no dishes seeded for business 9, the form stays open and offers exactly one row.
        assertFalse(activity.isFinishing());
        assertEquals(1, dishes.getChildCount());
    }

    @Test
    public void recommendingADishFromItsPageOffersThatDishAndTheBusinessDishesForItsName() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Dishes 3 and 7 belong to business 9. Dish 6 belongs to business 5 and must not be
        // offered.
        for (String[] d : new String[][] {{"3", "Peking duck", "9"}, {"7", "Dumplings", "9"}, {"6", "Pancakes", "5"}}) {
            Map<String, Object> dish = new HashMap<>();
            dish.put("id", d[0]);
            dish.put("name", d[1]);
            dish.put("businessId", d[2]);
            backend.data().seed("dish", dish);
        }
        // As the dish page's 推荐 starts it (RecommendationDetailActivity: startWithDish).
        Bundle extra = new Bundle();
        // The extra bundle names the calling activity under key.mark.from.activity.
        extra.putString("key.mark.from.activity", "RecommendationDetailActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRecommendationActivity.class)
                .putExtra("businessId", "9").putExtra("dishId", 3).putExtra("extra", extra);
        SelectRecommendationActivity activity = Robolectric.buildActivity(SelectRecommendationActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "推荐菜品", "提交", "Peking duck");
        // The dish given by dishId fills the single row.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.layout_content)).getChildCount());
        // A tap on the dish's name opens it for editing; cleared, it offers the business's dishes, and the one picked names the row.
        OnScreen.click(screen, "Peking duck");
        // The latest dialog is the name editor the click opened.
        View names = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Clearing the name makes the editor list the business's dishes.
        names.findViewById(R.id.image_clear).performClick();
        OnScreen.waitFor(names, "Dumplings");
        assertFalse(OnScreen.shows(names, "Pancakes"));
        OnScreen.click(names, "Dumplings");
        OnScreen.waitFor(screen, "Dumplings");
        // Leaving with a dish named asks first: 取消 stays, 退出 leaves.
        OnScreen.tap(activity.findViewById(R.id.title_back));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Both buttons need a contrast of at least 3, and the ok button's parent must have its own
        // background.
        assertTrue("取消 and 退出 read on the dialog's own ground", OnScreen.contrast(ask, "取消") >= 3 && OnScreen.contrast(ask, "退出") >= 3
                && ((View) ask.findViewById(R.id.text_ok).getParent()).getBackground() != null);
        // Cancelling keeps the form open. The second back tap below opens the dialog again, and
        // leaving there finishes it.
        OnScreen.click(ask, "取消");
        assertFalse(activity.isFinishing());
        OnScreen.tap(activity.findViewById(R.id.title_back));
        OnScreen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        assertTrue(activity.isFinishing());
    }

    /** A second dish (a picture for the first, then 继续添加推荐菜 and a name) can be deleted: its delete icon asks, 取消 keeps it, 删除 takes it off. */
    @Test
    public void aDishsDeleteIconAsksAndDeletesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        for (String[] d : new String[][] {{"3", "Peking duck"}, {"7", "Dumplings"}}) {
            // Both dishes belong to business 9, so both can be offered for names.
            backend.data().seed("dish", Map.of("id", d[0], "name", d[1], "businessId", "9"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRecommendationActivity.class)
                .putExtra("businessId", "9").putExtra("dishId", 3);
        SelectRecommendationActivity activity = Robolectric.buildActivity(SelectRecommendationActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "Peking duck");
        // the picture cell opens the photo wall, whose picture comes back to the dish
        OnScreen.tap(activity.findViewById(R.id.image_cover));
        java.io.File photo = new java.io.File(activity.getCacheDir(), "duck.jpg");
        // A real 40 by 30 JPEG in the cache directory. Here imagepath comes back as a single
        // string, not a list.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("imagepath", photo.getPath()));
        // The add button opens the name dialog for a new row, and Dumplings names it.
        OnScreen.click(screen, "继续添加推荐菜");
        OnScreen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Dumplings");
        OnScreen.waitFor(screen, "Dumplings");
        LinearLayout dishes = activity.findViewById(R.id.layout_content);
        assertEquals(2, dishes.getChildCount());
        // inRowOf finds the delete icon in the row that shows Dumplings.
        View delete = OnScreen.inRowOf(screen, "Dumplings", R.id.image_dish_delete);
        OnScreen.tap(delete);
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("取消 and 删除 read on the dialog's own ground", OnScreen.contrast(ask, "取消") >= 3 && OnScreen.contrast(ask, "删除") >= 3
                && ((View) ask.findViewById(R.id.text_ok).getParent()).getBackground() != null);
        OnScreen.click(ask, "取消");
        // Still two rows after cancelling.
        assertEquals(2, dishes.getChildCount());
        OnScreen.tap(delete);
        ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        OnScreen.click(ask, "删除");
        // After confirming, one row is left and the Dumplings name disappears from the screen.
        assertEquals(1, dishes.getChildCount());
        OnScreen.waitGone(screen, "Dumplings");
    }
}
