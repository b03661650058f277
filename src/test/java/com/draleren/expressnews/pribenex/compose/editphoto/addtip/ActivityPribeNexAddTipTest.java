/*
 * Drives the photo editor under Robolectric with small JPEGs written to the cache directory. The
 * tests cover its page title and close broadcast, a photo with short GPS data, the crop round trip
 * through ClipImageActivity, and the bottom bar with a product tip. All four tests first make the
 * shadowed ActivityManager report OpenGL ES 2. They then pass photo paths in the "imagepath" extra
 * with the watermark off and build the activity. They wait or poll before acting, because the
 * photos load in the background.
 */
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

import com.draleren.expressnews.OnScreen;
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

    /**
     * Writes a blank 40 by 30 ARGB bitmap as a JPEG at quality 90 and returns its absolute path. A
     * file with the same name is overwritten, so every call in a test uses its own name.
     */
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
        // In reqGlEsVersion the major version sits in the upper 16 bits, so 0x20000 means version
        // 2.0.
        gl.reqGlEsVersion = 0x20000;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // This must be set before buildActivity below, so the device already reports GL ES 2 when
        // the activity is created.
        shadowOf(am).setDeviceConfigurationInfo(gl);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("a.jpg"));
        paths.add(photo("b.jpg"));
        // As PhotoWallActivityV2 hands over the picked photos.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexAddTip.class)
                .putStringArrayListExtra("imagepath", paths).putExtra("show_watermark", false);
        // setup() carries the activity through create, start, resume and visible, so its views can
        // be queried at once.
        ActivityPribeNexAddTip activity = Robolectric.buildActivity(ActivityPribeNexAddTip.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        TopTitleView title = activity.findViewById(R.id.top_title);
        // The title is formatted from edit_photo_title with position 1 of 2, which shows that the
        // first of the two photos is on screen.
        assertEquals(activity.getString(R.string.edit_photo_title, 1, 2), title.getCentTextView().getText().toString());

        // The post is sent (or the photos closed): FinishReceiver closes the editor.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("finish_photo"));
        // sendBroadcastSync delivers on this thread, so isFinishing can be checked without idling
        // the looper.
        assertTrue(activity.isFinishing());
    }

    /** A photo whose GPS latitude carries only degrees and minutes still loads in the editor (no place is taken from it). */
    @Test
    public void aPhotoWithAShortGpsValueStillLoads() throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo();
        // Each test runs in a fresh Robolectric application, so the GL ES 2 setup is repeated
        // here.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        String path = photo("g.jpg");
        androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(path);
        // The latitude has two rationals, while the longitude below has three. The test only
        // requires that loading still finishes.
        exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LATITUDE, "40/1,30/1");
        exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LONGITUDE, "74/1,0/1,21/1");
        exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
        // saveAttributes rewrites the JPEG with these tags before the editor opens it.
        exif.saveAttributes();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexAddTip.class)
                .putStringArrayListExtra("imagepath", paths).putExtra("show_watermark", false);
        ActivityPribeNexAddTip activity = Robolectric.buildActivity(ActivityPribeNexAddTip.class, intent).setup().get();

        OnScreen.waitFor(activity.getWindow().getDecorView(), "添加签名"); // the label is set once the photo has loaded
    }

    /** 裁剪 opens the clip screen on the shown photo; its 下一步 hands the editor the cropped file, saved where the result says. */
    @Test
    public void aCroppedPhotoComesBackToTheEditor() throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("c.jpg"));
        paths.add(photo("d.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexAddTip.class)
                .putStringArrayListExtra("imagepath", paths).putExtra("show_watermark", false);
        ActivityPribeNexAddTip activity = Robolectric.buildActivity(ActivityPribeNexAddTip.class, intent).setup().get();

        org.robolectric.shadows.ShadowActivity.IntentForResult crop = null;
        // Polls for up to 10 s in 50 ms steps. Each pass runs pending main-looper work, clicks the
        // crop button and checks whether a start-for-result was recorded. If nothing is recorded,
        // crop stays null when the assert below reads it.
        for (long end = System.currentTimeMillis() + 10000; crop == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(android.os.Looper.getMainLooper()).idle(); // the photos load in the background first
            activity.findViewById(R.id.layout_crop).performClick();
            crop = shadowOf(activity).getNextStartedActivityForResult();
        }
        // The clip screen is then built from the very intent the editor sent, so it receives the
        // editor's extras.
        assertEquals(com.draleren.expressnews.pribenex.compose.clipimage.ClipImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        com.draleren.expressnews.pribenex.compose.clipimage.ClipImageActivity clip = Robolectric.buildActivity(
                com.draleren.expressnews.pribenex.compose.clipimage.ClipImageActivity.class, crop.intent).setup().get();
        ((TopTitleView) clip.findViewById(R.id.top_title)).getRightView().performClick();
        // Clicking the title's right view, just above, must set RESULT_OK and an output URI whose
        // path is an existing file.
        Intent result = shadowOf(clip).getResultIntent();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(clip).getResultCode());
        android.net.Uri cropped = result.getParcelableExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI);
        assertTrue(cropped.getPath(), new File(cropped.getPath()).isFile());

        // Hands the crop result back against the original request intent, as if ClipImageActivity
        // had returned. The editor must stay open.
        shadowOf(activity).receiveResult(crop.intent, android.app.Activity.RESULT_OK, result);
        assertFalse(activity.isFinishing());
    }

    /** The bottom bar's words: 滤镜 opens the filter list, 标签 closes it, 添加签名 turns to 隐藏签名, 商品 opens the product picker, 裁剪 the clip screen. */
    @Test
    public void theBottomBarsWordsDoWhatTheyOffer() throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("e.jpg"));
        paths.add(photo("f.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexAddTip.class)
                .putStringArrayListExtra("imagepath", paths).putExtra("show_watermark", false);
        ActivityPribeNexAddTip activity = Robolectric.buildActivity(ActivityPribeNexAddTip.class, intent).setup().get();
        // root is the decor view: OnScreen searches it for labels, and it receives the touch
        // events below.
        android.view.View root = activity.getWindow().getDecorView();

        OnScreen.waitFor(root, "添加签名"); // the label is set once the photos have loaded
        OnScreen.click(root, "滤镜");
        // isShown needs the panel and every ancestor to be visible, so the view merely existing
        // does not pass.
        assertTrue(activity.findViewById(R.id.filter_panel).isShown());
        OnScreen.click(root, "标签");
        assertFalse(activity.findViewById(R.id.filter_panel).isShown());
        OnScreen.click(root, "添加签名");
        OnScreen.waitFor(root, "隐藏签名");
        OnScreen.click(root, "商品");
        // goods is kept so its intent can be answered later with a picked product.
        org.robolectric.shadows.ShadowActivity.IntentForResult goods = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity.class.getName(),
                goods.intent.getComponent().getClassName());
        // getNextStartedActivityForResult takes recorded starts in order, so with goods already
        // taken, the next one must be the clip screen.
        OnScreen.click(root, "裁剪");
        assertEquals(com.draleren.expressnews.pribenex.compose.clipimage.ClipImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // the product picked there (as AddGoodsActivity answers) stands on the photo as a tip; moved a little, then held,
        // it offers 编辑 and 删除, and 删除 takes it off
        app.model4.ProductDetail2 fan = new app.model4.ProductDetail2();
        // Only spId and titleCn are set. TagConverter turns the product into the label view that
        // is returned under extra_moon_show_tip.
        fan.spId = "5";
        fan.titleCn = "Desk fan";
        shadowOf(activity).receiveResult(goods.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("extra_moon_show_tip", TagConverter.toLabelLinkView(fan)));
        OnScreen.waitFor(root, "Desk fan");
        android.view.ViewGroup tips = activity.findViewById(R.id.at_layout);
        android.view.View tip = null;
        // Scans at_layout's children and keeps the last TipView found. If there is none, tip stays
        // null.
        for (int i = 0; i < tips.getChildCount(); i++) {
            tip = tips.getChildAt(i) instanceof com.draleren.expressnews.pribenex.tipview.TipView ? tips.getChildAt(i) : tip;
        }
        android.graphics.Rect at = new android.graphics.Rect();
        tip.getGlobalVisibleRect(at);
        // DOWN, a MOVE 20 px to the right, and UP at 0, 10 and 20 ms make a short drag of the tip.
        // The idle afterwards runs any work the drag posted.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, at.centerX() + 20, at.centerY(), 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, at.centerX() + 20, at.centerY(), 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The bounds are read again because the drag moved the tip.
        tip.getGlobalVisibleRect(at);
        // A lone DOWN with no UP, followed by a second of looper time, holds the press longer than
        // the platform long-press timeout.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(100, 100, android.view.MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Robolectric records the popups the app shows; the latest one is the tip's menu.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        android.view.View items = menu.getContentView().getRootView();
        OnScreen.waitFor(items, "编辑", "删除");
        // Tapping pop_delete must dismiss the menu and detach the tip view from the window.
        OnScreen.tap(menu.getContentView().findViewById(R.id.pop_delete));
        assertFalse(menu.isShowing());
        assertFalse(tip.isAttachedToWindow());
    }
}
