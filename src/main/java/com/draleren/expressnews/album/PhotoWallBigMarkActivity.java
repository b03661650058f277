/*
 * Decodes the picture from the "pic_path" extra at reduced size into the IMGView canvas and routes
 * every button through onClick. Commit takes the canvas's saveBitmap, writes it as a JPEG and a
 * media-store record, and returns the Uri. Any decode failure ends in the same toast-and-finish
 * path. The crop control is hidden, and doodle is the starting mode.
 */
package com.draleren.expressnews.album;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belvonor.android.databinding.ActivityPhotoWallMarkBinding;
import com.mb.library.ui.widget.image.doodle.IMGView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Marks up one picture ("pic_path"): the finger draws lines (doodle) or blurs into coarse squares
 * (mosaic), undo takes back the last stroke. Commit saves the marked picture as a new image in the
 * media store and returns its content Uri as "imagePath"; cancel returns nothing. A picture that
 * can't be read closes the screen.
 */
public class PhotoWallBigMarkActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityPhotoWallMarkBinding binding;
    private String picPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPhotoWallMarkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        picPath = getIntent().getStringExtra("pic_path");
        // An empty or missing path skips decoding, and a failed decode returns null, so both cases
        // end the screen below.
        Bitmap bitmap = TextUtils.isEmpty(picPath) ? null : decode(picPath);
        if (bitmap == null) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        binding.imageCanvas.setImageBitmap(bitmap);
        // Only doodle, mosaic and undo are offered here, so the crop control is removed from the
        // layout.
        binding.cropText.setVisibility(View.GONE);
        binding.cancelText.setOnClickListener(this);
        binding.commitText.setOnClickListener(this);
        binding.undoText.setOnClickListener(this);
        binding.rbDoodle.setOnClickListener(this);
        binding.rbMosaic.setOnClickListener(this);
        // Selecting doodle at start makes the canvas mode and the two button states agree before
        // the first touch.
        selectMode(IMGView.Mode.DOODLE);
    }

    /** The picture, scaled down by powers of two to at most about the screen's longer side. */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass reads the picture size without allocating pixels; a non-positive
        // width or height means the file could not be read.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int limit = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= limit) sample *= 2;
        options.inJustDecodeBounds = false;
        // The sample is always a power of two, from 1 up, so the decoder can reduce the picture by
        // that exact factor.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void selectMode(IMGView.Mode mode) {
        binding.imageCanvas.setMode(mode);
        // Exactly one of the two mode buttons is marked selected, matching the mode just given to
        // the canvas.
        binding.rbDoodle.setSelected(mode == IMGView.Mode.DOODLE);
        binding.rbMosaic.setSelected(mode == IMGView.Mode.MOSAIC);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the binding's fields rather than by id.
        if (v == binding.cancelText) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (v == binding.undoText) {
            binding.imageCanvas.undo();
        } else if (v == binding.rbDoodle) {
            selectMode(IMGView.Mode.DOODLE);
        } else if (v == binding.rbMosaic) {
            selectMode(IMGView.Mode.MOSAIC);
        } else if (v == binding.commitText) {
            commit();
        }
    }

    private void commit() {
        // save returns null on any failure; the screen then stays open with the marks intact, so
        // commit can be tried again.
        Uri uri = save(binding.imageCanvas.saveBitmap());
        if (uri == null) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        // The extra holds a parcelable Uri, not a path string, despite its key.
        data.putExtra("imagePath", uri);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /** Writes the picture beside the app's other files and adds it to the media store. */
    private Uri save(Bitmap bitmap) {
        // getExternalFilesDir can return null when external storage is unavailable; the fallback
        // is a folder of the same name in internal storage.
        File dir = getExternalFilesDir("Pictures");
        if (dir == null) dir = new File(getFilesDir(), "Pictures");
        if (!dir.exists() && !dir.mkdirs()) return null;
        // Naming by the current millisecond keeps successive commits from overwriting each other.
        File file = new File(dir, "mark_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as JPEG at quality 90, the same setting used for the media-store copy.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // Below Android 10, the DATA column points the record at the file just written, so the
        // store keeps no second copy.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // From Android 10 the store keeps its own copy, written through the new record's Uri.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/");
        // insert returns null when the store refuses the record, and that counts as a failed save.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            if (out != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // On this branch, the file in the app directory remains alongside the store's own copy.
        return uri;
    }
}
