/*
 * Robolectric tests of BelvonorImagePreviewAct, started with a datas list of picture URLs and a
 * position. The first test checks the counter, the page count and the current page. The second
 * opens in image_edit mode and taps the icon in btn_share, which brings up a dialog. It cancels
 * once and confirms once, checking the counter after each.
 */
package com.draleren.expressnews.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import java.util.ArrayList;

import org.junit.Test;
import com.draleren.expressnews.OnScreen;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BelvonorImagePreviewActTest {

    @Test
    public void pagesThroughThePicturesFromTheOneTapped() {
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add("https://img.example.com/1.jpg");
        pictures.add("https://img.example.com/2.jpg");
        pictures.add("https://img.example.com/3.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BelvonorImagePreviewAct.class);
        intent.putExtra("datas", pictures);
        // position is zero-based while the counter is one-based: position 1 of three pictures
        // shows 2/3.
        intent.putExtra("position", 1);

        BelvonorImagePreviewAct activity = Robolectric.buildActivity(BelvonorImagePreviewAct.class, intent).setup().get();

        assertEquals("2/3", ((TextView) activity.findViewById(R.id.photos_num)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager holds all three pictures and opens on index 1, the one given.
        assertEquals(1, pager.getCurrentItem());
    }

    /** As a dish's edited pictures open it ("image_edit"): the delete icon in the top bar asks, 取消 keeps the picture, 删除 takes it off. */
    @Test
    public void theDeleteIconAsksAndDeletesThePicture() throws Exception {
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add("https://img.example.com/1.jpg");
        pictures.add("https://img.example.com/2.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BelvonorImagePreviewAct.class);
        intent.putExtra("datas", pictures);
        intent.putExtra("position", 1);
        intent.putExtra("type", "image_edit");
        BelvonorImagePreviewAct activity = Robolectric.buildActivity(BelvonorImagePreviewAct.class, intent).setup().get();
        android.view.View root = activity.getWindow().getDecorView();

        // The asserts below require the icon to be drawn, on screen with nonzero width and not
        // covered by another view before it is clicked.
        android.widget.ImageView icon = activity.findViewById(R.id.btn_share);
        // Position 1 of two pictures gives the counter 2/2.
        OnScreen.waitFor(root, "2/2");
        android.graphics.Rect r = new android.graphics.Rect();
        assertTrue(icon.isShown() && icon.getDrawable() != null && icon.getGlobalVisibleRect(r) && r.width() > 0 && OnScreen.cover(icon) == null);
        icon.performClick(); // a finger on the icon
        // getLatestDialog returns the dialog the click just showed; its decor view is searched for
        // the two buttons.
        android.view.View ask = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A contrast of at least 3 for both button texts checks that they are legible on the
        // dialog, not only present.
        assertTrue("删除 reads on the dialog", OnScreen.contrast(ask, "删除") >= 3 && OnScreen.contrast(ask, "取消") >= 3);
        OnScreen.click(ask, "取消");
        // Cancelling leaves both pictures: still 2/2.
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.photos_num)).getText().toString());
        icon.performClick();
        OnScreen.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // Confirming removes one picture, leaving 1/1.
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.photos_num)).getText().toString());
    }
}
