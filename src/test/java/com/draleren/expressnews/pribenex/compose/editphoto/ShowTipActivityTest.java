/*
 * Checks that ShowTipActivity, started with a PribeNexImage under its own extra key, builds its
 * tip image view and keeps running after setup.
 */
package com.draleren.expressnews.pribenex.compose.editphoto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.draleren.expressnews.pribenex.tipview.TipImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class ShowTipActivityTest {

    @Test
    public void showsTheImageGiven() {
        PribeNexImage image = new PribeNexImage();
        // URL, width and height are all set, so the image arrives with a size as well as a source.
        image.setUrl("https://example.com/balcony.jpg");
        image.setWidth(800);
        image.setHeight(600);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowTipActivity.class);
        intent.putExtra(ShowTipActivity.INTENT_PRIBENEX_IMAGE, image);
        ShowTipActivity activity = Robolectric.buildActivity(ShowTipActivity.class, intent).setup().get();

        TipImageView view = activity.findViewById(R.id.st_tip_image_view);
        assertNotNull(view);
        // If the activity were finishing here, setup would have ended it rather than shown the
        // image.
        assertFalse(activity.isFinishing());
    }
}
