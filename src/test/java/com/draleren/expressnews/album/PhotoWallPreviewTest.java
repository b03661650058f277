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
import android.provider.MediaStore;
import android.widget.TextView;

import com.zhihu.matisse.internal.entity.Item;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallPreviewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Item picture(long id) throws Exception {
        File file = folder.newFile("p" + id + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Item item = new Item(id, "image/png", file.length(), 0);
        item.uri = Uri.fromFile(file);
        return item;
    }

    private Intent selecting(Class<?> screen, Item... items) {
        Bundle bundle = new Bundle();
        ArrayList<Item> list = new ArrayList<>();
        for (Item item : items) list.add(item);
        bundle.putParcelableArrayList("state_selection", list);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("extra_default_bundle", bundle);
    }

    @Test
    public void previewOfThePickedDeselectsTheShownOneAndCommitsTheRest() throws Exception {
        Item first = picture(1), second = picture(2);
        Activity activity = Robolectric.buildActivity(PhotoWallScanBigPreViewActivity.class,
                selecting(PhotoWallScanBigPreViewActivity.class, first, second)).setup().get();
        TextView commit = activity.findViewById(R.id.txt_commit);
        assertEquals(activity.getString(R.string.txt_finish_num, 2), commit.getText().toString());

        activity.findViewById(R.id.img_select).performClick();
        assertEquals(activity.getString(R.string.txt_finish_num, 1), commit.getText().toString());
        commit.performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("extra_result_apply", false));
        ArrayList<Item> kept = result.getBundleExtra("extra_result_bundle").getParcelableArrayList("state_selection");
        assertEquals(1, kept.size());
        assertEquals(second.uri, kept.get(0).getContentUri());
        assertEquals(second.uri.getPath(), result.getStringArrayListExtra("datas").get(0));
    }

    @Test
    public void previewOfAllSelectsThePageShownAndBackDoesNotApply() throws Exception {
        Item first = picture(1), second = picture(2);
        Intent intent = selecting(PhotoWallScanAllBigPreViewActivity.class, first).putExtra("extra_item", first);
        Bundle bundle = intent.getBundleExtra("extra_default_bundle");
        PhotoWallScanAllBigPreViewActivity activity = Robolectric.buildActivity(PhotoWallScanAllBigPreViewActivity.class, intent).setup().get();
        TextView commit = activity.findViewById(R.id.txt_commit);
        assertTrue(activity.findViewById(R.id.img_select).isSelected());

        activity.findViewById(R.id.img_select).performClick();
        assertFalse(commit.isEnabled());
        activity.onBackPressed();

        Intent result = shadowOf(activity).getResultIntent();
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

        Uri record = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(record, written);

        activity.findViewById(R.id.txt_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(record, shadowOf(activity).getResultIntent().getParcelableExtra("imagePath"));
        assertTrue(written.size() > 0);
    }
}
