/*
 * Robolectric tests of the picker's preview screens and its mark screen, driven by Items whose
 * uris point to PNG files written into a JUnit temporary folder. The picture helpers make those
 * files and Items, and selecting packs them into an intent under extra_default_bundle and
 * state_selection. Each test builds a screen from such an intent, works its select, commit or back
 * controls, and reads back the result intent. That result carries extra_result_apply, the kept
 * selection under extra_result_bundle and the kept file paths under datas. tap presses a view
 * through the window's touch dispatch and is also used by PhotoWallActivityV2Test.
 */
package com.draleren.expressnews.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;
import com.zhihu.matisse.internal.entity.Item;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallPreviewTest {
    /**
     * Gives each test a fresh folder that JUnit deletes afterwards, so the p<id>.png names made by
     * picture never collide across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The default size is 40 by 30 pixels, a small landscape picture.
     */
    private Item picture(long id) throws Exception {
        return picture(id, 40, 30);
    }

    private Item picture(long id, int width, int height) throws Exception {
        // TemporaryFolder.newFile throws if the name already exists, so each id can be used only
        // once per test.
        File file = folder.newFile("p" + id + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank ARGB_8888 bitmap of the given size as a lossless PNG; the quality of
            // 100 has no effect for PNG.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Item item = new Item(id, "image/png", file.length(), 0);
        // The file uri set here is what the tests later compare against getContentUri and, by its
        // path, against the datas list.
        item.uri = Uri.fromFile(file);
        return item;
    }

    private Intent selecting(Class<?> screen, Item... items) {
        Bundle bundle = new Bundle();
        ArrayList<Item> list = new ArrayList<>();
        for (Item item : items) list.add(item);
        // state_selection is the key the preview screens read, and the same key they write back
        // inside extra_result_bundle, as the assertions below check.
        bundle.putParcelableArrayList("state_selection", list);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("extra_default_bundle", bundle);
    }

    @Test
    public void previewOfThePickedDeselectsTheShownOneAndCommitsTheRest() throws Exception {
        Item first = picture(1), second = picture(2);
        Activity activity = Robolectric.buildActivity(PhotoWallScanBigPreViewActivity.class,
                selecting(PhotoWallScanBigPreViewActivity.class, first, second)).setup().get();
        TextView commit = activity.findViewById(R.id.txt_commit);
        // The commit label is txt_finish_num formatted with the selection count, so two selected
        // Items must read with the count 2.
        assertEquals(activity.getString(R.string.txt_finish_num, 2), commit.getText().toString());

        // Clicking the select toggle deselects the page on show, the first Item, which drops the
        // count to 1.
        activity.findViewById(R.id.img_select).performClick();
        assertEquals(activity.getString(R.string.txt_finish_num, 1), commit.getText().toString());
        commit.performClick();

        // The result is set on the activity rather than delivered anywhere, so shadowOf reads it
        // back directly.
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("extra_result_apply", false));
        ArrayList<Item> kept = result.getBundleExtra("extra_result_bundle").getParcelableArrayList("state_selection");
        assertEquals(1, kept.size());
        // Only the second Item survives, both as an Item whose content uri equals its file uri and
        // as that file's plain path in datas.
        assertEquals(second.uri, kept.get(0).getContentUri());
        assertEquals(second.uri.getPath(), result.getStringArrayListExtra("datas").get(0));
    }

    /** A picked photo taller than the screen (a long screenshot) opens in the preview, like any other. */
    @Test
    public void previewOfATallPhotoOpens() throws Exception {
        // At 20 by 400 pixels, the picture is twenty times taller than it is wide, the tall case
        // the Javadoc names.
        Activity activity = Robolectric.buildActivity(PhotoWallScanBigPreViewActivity.class,
                selecting(PhotoWallScanBigPreViewActivity.class, picture(1, 20, 400))).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), activity.getString(R.string.txt_finish_num, 1));
        // Exactly one page in the view pager shows that the tall picture was laid out rather than
        // skipped.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.view_pager)).getChildCount());
    }

    /** A finger's tap at the middle of a view: it goes to whatever the window shows there. */
    public static void tap(View root, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The centre is taken in window coordinates because the events go to the root view; for
        // example, a view at (100, 200) sized 50 by 40 gets x 125 and y 220.
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        // A down at time 0 and an up at 50 ms on the same point make a short press, which the root
        // routes to whatever view lies under that point.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click and anything it posts before the caller's next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The composer's picker with two photos picked (完成(2)): its 预览 opens them; the preview's select, 完成 and back show and work. */
    @Test
    public void thePickersPreviewOfTwoPickedPhotosSelectsFinishesAndGoesBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(DmMatisseActivityTest.Photos.class, MediaStore.AUTHORITY);
        // As PribeNexPostActivity opens the picker for up to 9 photos.
        Activity picker = Robolectric.buildActivity(PhotoWallActivityV2.class, new Intent(RuntimeEnvironment.getApplication(),
                PhotoWallActivityV2.class).putExtra("pickNum", 9)).setup().get();
        View screen = picker.getWindow().getDecorView();
        OnScreen.waitFor(screen, "预览");
        // Here the grid is cast to RecyclerView and is found by the same child positions as in
        // PhotoWallActivityV2Test.
        RecyclerView grid = (RecyclerView) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0)).getChildAt(1);
        tap(screen, grid.getChildAt(0));
        tap(screen, grid.getChildAt(1));
        OnScreen.waitFor(screen, "完成(2)");
        // The intent that 预览 starts is captured once and reused below to build two separate
        // preview instances.
        OnScreen.click(screen, "预览");

        Intent opened = shadowOf(picker).getNextStartedActivity();
        Activity preview = Robolectric.buildActivity(PhotoWallScanBigPreViewActivity.class, opened).setup().get();
        View page = preview.getWindow().getDecorView();
        OnScreen.waitFor(page, "完成(2)");
        // The select toggle is tapped through the window, which drops the label to 完成(1); that
        // label is then clicked to commit.
        tap(page, preview.findViewById(R.id.img_select));
        OnScreen.click(page, "完成(1)");
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("extra_result_apply", false));
        assertEquals(1, shadowOf(preview).getResultIntent().getStringArrayListExtra("datas").size());

        // A second instance built from the same intent starts again from both picks, so its back
        // button is checked apart from the first instance's commit.
        Activity again = Robolectric.buildActivity(PhotoWallScanBigPreViewActivity.class, opened).setup().get();
        OnScreen.waitFor(again.getWindow().getDecorView(), "完成(2)");
        tap(again.getWindow().getDecorView(), again.findViewById(R.id.btn_back));
        assertTrue(again.isFinishing());
        // The default of true makes this fail when extra_result_apply is missing, and not only
        // when it is true.
        assertFalse(shadowOf(again).getResultIntent().getBooleanExtra("extra_result_apply", true));
    }

    @Test
    public void previewOfAllSelectsThePageShownAndBackDoesNotApply() throws Exception {
        Item first = picture(1), second = picture(2);
        // extra_item names the page to open on, and that Item is also the only one in the
        // selection.
        Intent intent = selecting(PhotoWallScanAllBigPreViewActivity.class, first).putExtra("extra_item", first);
        Bundle bundle = intent.getBundleExtra("extra_default_bundle");
        PhotoWallScanAllBigPreViewActivity activity = Robolectric.buildActivity(PhotoWallScanAllBigPreViewActivity.class, intent).setup().get();
        TextView commit = activity.findViewById(R.id.txt_commit);
        // Because the opened page's Item is selected, its toggle starts selected.
        assertTrue(activity.findViewById(R.id.img_select).isSelected());

        activity.findViewById(R.id.img_select).performClick();
        // Deselecting the only selected Item leaves nothing to commit, so the commit control turns
        // off.
        assertFalse(commit.isEnabled());
        activity.onBackPressed();

        Intent result = shadowOf(activity).getResultIntent();
        // Back reports extra_result_apply as false, yet still returns the selection, now empty.
        assertFalse(result.getBooleanExtra("extra_result_apply", true));
        assertEquals(0, result.getBundleExtra("extra_result_bundle").getParcelableArrayList("state_selection").size());
    }

    @Test
    public void markScreenSavesTheMarkedPictureAndReturnsItsUri() throws Exception {
        Item item = picture(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoWallBigMarkActivity.class)
                .putExtra("pic_path", item.uri.getPath());
        Activity activity = Robolectric.buildActivity(PhotoWallBigMarkActivity.class, intent).setup().get();
        activity.findViewById(R.id.rb_mosaic).performClick();
        assertTrue(activity.findViewById(R.id.rb_mosaic).isSelected());

        // The uri the save is expected to produce is the MediaStore external images row with id 1;
        // registering an output stream for it captures the bytes the screen writes.
        Uri record = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(record, written);

        activity.findViewById(R.id.txt_commit).performClick();
        // Commit must end with RESULT_OK, return that row's uri under imagePath and have written a
        // non-empty image.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(record, shadowOf(activity).getResultIntent().getParcelableExtra("imagePath"));
        assertTrue(written.size() > 0);
    }
}
