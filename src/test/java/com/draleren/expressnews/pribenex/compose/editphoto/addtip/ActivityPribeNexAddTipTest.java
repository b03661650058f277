package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityPribeNexAddTipTest {

    private static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void editsThePickedPhotosOneByOne() throws Exception {
        // The filter preview is a GPUImageView, which needs a device with OpenGL ES 2.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setDeviceConfigurationInfo(gl);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("a.jpg"));
        paths.add(photo("b.jpg"));
        // As PhotoWallActivityV2 hands over the picked photos.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexAddTip.class)
                .putStringArrayListExtra("imagepath", paths).putExtra("show_watermark", false);
        ActivityPribeNexAddTip activity = Robolectric.buildActivity(ActivityPribeNexAddTip.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        TopTitleView title = activity.findViewById(R.id.top_title);
        assertEquals(activity.getString(R.string.edit_photo_title, 1, 2), title.getCentTextView().getText().toString());

        // The post is sent (or the photos closed): FinishReceiver closes the editor.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("finish_photo"));
        assertTrue(activity.isFinishing());
    }
}
