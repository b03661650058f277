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
        ShareDishActivity activity = Robolectric.buildActivity(ShareDishActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** A dish's photo, opened from the dish page's pictures and shared from the preview: the card is made, 微博 hands it to Weibo, 取消 closes. */
    @Test
    public void aDishPhotoSharedFromThePreviewMakesItsCard() throws Exception {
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
        for (int id = 1; id <= 2; id++) {
            Map<String, Object> photo = new HashMap<>();
            photo.put("id", id);
            photo.put("businessId", "4");
            photo.put("businessDishId", "3");
            photo.put("type", "dish");
            photo.put("imageUrl", "file:///nonexistent/duck" + id + ".jpg");
            backend.data().seed("image", photo);
        }
        RecommendationDetailActivity page = BusinessDetailActivityTest.open(RecommendationDetailActivity.class, "belvonor://local/dish/show?id=3");
        OnScreen.waitFor(page.getWindow().getDecorView(), "Peking duck");
        tap(page.findViewById(R.id.sp_images_container)); // the dish's picture
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BelvonorImagePreviewAct previewAct = Robolectric.buildActivity(BelvonorImagePreviewAct.class, preview).setup().get();
        tap(previewAct.findViewById(R.id.layout_share_info));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareDishActivity.class.getName(), started.getComponent().getClassName());

        ShareDishActivity share = Robolectric.buildActivity(ShareDishActivity.class, started).setup().get();
        View content = ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 150 && content.getAlpha() < 1f && !share.isFinishing(); i++) { // it fades in once the card is saved
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertFalse("the card was made", share.isFinishing());
        View screen = share.getWindow().getDecorView();
        OnScreen.waitFor(screen, "微信好友", "朋友圈", "保存");
        ImageView picture = share.findViewById(R.id.image_view);
        assertTrue("the picture shows", picture.getDrawable() != null && picture.getGlobalVisibleRect(new Rect()) && picture.getHeight() > 0 && OnScreen.cover(picture) == null);
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        OnScreen.click(screen, "微博");
        for (int i = 0; i < 50 && shadowOf(share).peekNextStartedActivity() == null; i++) { // the card is made again with Weibo's QR code first
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        Intent toWeibo = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT); // the chooser's
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        assertEquals(1, toWeibo.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        OnScreen.click(screen, "取消");
        assertTrue(share.isFinishing());
    }

    /** Taps, as a finger does, the first view in the given one that listens to taps and shows uncovered. */
    private static void tap(View v) {
        View target = tappable(v);
        assertNotNull("a view to tap shows in " + v, target);
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View tappable(View v) {
        if (v.hasOnClickListeners() && v.isShown() && v.getGlobalVisibleRect(new Rect()) && OnScreen.cover(v) == null) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tappable(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
