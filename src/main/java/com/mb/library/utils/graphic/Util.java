package com.mb.library.utils.graphic;

import com.CalleTo.HttpUtil.RequestFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns local image paths into the multipart file parts of a protocol request.
 */
public final class Util {
    /** The form field the server reads uploaded images from. */
    public static final String IMAGE_FIELD = "images[]";

    private Util() {
    }

    /**
     * One part per non-empty path, each under IMAGE_FIELD with the file's own name and an image type
     * taken from its extension (JPEG unless it ends in .png, .gif or .webp); null or no paths give
     * an empty list.
     */
    public static List<RequestFile> imageFilePath2RequestFiles(List<String> paths) {
        List<RequestFile> files = new ArrayList<>();
        if (paths == null) {
            return files;
        }
        for (String path : paths) {
            if (path == null || path.isEmpty()) {
                continue;
            }
            RequestFile file = new RequestFile();
            file.setName(IMAGE_FIELD);
            file.setFilename(new File(path).getName());
            file.setContentType(imageType(path));
            file.setFilePath(path);
            files.add(file);
        }
        return files;
    }

    static String imageType(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".webp")) return "image/webp";
        return "image/jpeg";
    }

    /** The bitmap as PNG bytes (for share thumbnails); recycles it when asked. */
    public static byte[] bmpToByteArray(android.graphics.Bitmap bmp, boolean needRecycle) {
        java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
        bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
