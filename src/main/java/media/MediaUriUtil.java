package media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the media store entry of an image file by its path.
 */
public class MediaUriUtil {

    /**
     * The content URI of the image stored at path, or null when the media store holds no image
     * with that path (or can't be asked).
     */
    public static Uri getContentUri(String path, Context context) {
        if (path == null || context == null) {
            return null;
        }
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(images,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ?",
                new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(images, cursor.getLong(0));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
