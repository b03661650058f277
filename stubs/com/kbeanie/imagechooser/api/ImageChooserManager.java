// Stand-in for image-chooser-library (com.kbeanie.imagechooser), which the registry does not serve:
// a working chooser written from its caller. For REQUEST_PICK_PICTURE it opens the system's image
// picker and copies the picked image into the app's folder; for REQUEST_CAPTURE_PICTURE it opens the
// camera with a file of that folder to write to. The activity hands the result to submit(), and the
// listener is told the saved file.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {
    private final Activity activity;
    private final int type;
    private final String folderName;
    private ImageChooserListener listener;
    private String filePath;

    public ImageChooserManager(Activity activity, int type, String folderName, boolean shouldCreateThumbnails) {
        this.activity = activity;
        this.type = type;
        this.folderName = folderName;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** The path the camera was to write to, when the activity was made again meanwhile. */
    public void reinitialize(String path) {
        filePath = path;
    }

    private File folder() {
        File base = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = activity.getFilesDir();
        }
        File dir = new File(base, folderName);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalArgumentException("Cannot create folder " + dir);
        }
        return dir;
    }

    /** Opens the picker or the camera; returns the file the camera writes to, or null for the picker. */
    public String choose() throws Exception {
        if (listener == null) {
            throw new IllegalArgumentException("ImageChooserListener cannot be null");
        }
        if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            filePath = new File(folder(), "capture_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
            activity.startActivityForResult(intent, type);
            return filePath;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, type);
        return null;
    }

    /** Takes the picker's or the camera's result and tells the listener the image's file. */
    public void submit(int requestCode, Intent data) {
        if (requestCode != type || listener == null) {
            return;
        }
        if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            if (filePath != null && new File(filePath).exists()) {
                listener.onImageChosen(chosen(filePath));
            } else {
                listener.onError("No picture was taken");
            }
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            listener.onError("No image was picked");
            return;
        }
        if ("file".equals(uri.getScheme())) {
            listener.onImageChosen(chosen(uri.getPath()));
            return;
        }
        File out = new File(folder(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            listener.onError(e.getMessage());
            return;
        }
        listener.onImageChosen(chosen(out.getAbsolutePath()));
    }

    private static ChosenImage chosen(String path) {
        ChosenImage image = new ChosenImage();
        image.setFilePathOriginal(path);
        return image;
    }
}
