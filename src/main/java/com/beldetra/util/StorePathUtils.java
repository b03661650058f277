package com.beldetra.util;

import android.content.Context;
import android.net.Uri;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import com.beldetra.downloadTask.DownloadFileInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.Random;

/**
 * Where downloads are stored (DEFAULT_DL_SUBDIR, which DownloadService reads from and saves to
 * StorePathCfgEngine) and how a download's file gets its name and kind.
 */
public class StorePathUtils {
    public static final int OTHER_TYPE = 0;
    public static final int APK_TYPE = 1;
    public static final int IMAGE_TYPE = 2;
    public static final int AUDIO_TYPE = 3;
    public static final int VIDEO_TYPE = 4;

    /** Download status: the file could not be made. */
    static final int STATUS_FILE_ERROR = 492;
    /** Download status: the storage has no room for the file. */
    static final int STATUS_INSUFFICIENT_SPACE_ERROR = 498;

    private static final String DEFAULT_FILENAME = "downloadfile";

    /** Shared by the retry back-off and the unique file names. */
    public static Random randNum = new Random(System.currentTimeMillis());

    public static String DEFAULT_DL_SUBDIR = "";

    /** The kind of file a MIME type names; an APK by its MIME type too. */
    public static int getFileType(String mimeType) {
        if (mimeType == null) {
            return OTHER_TYPE;
        }
        String type = mimeType.toLowerCase(Locale.US);
        if (type.equals("application/vnd.android.package-archive")) {
            return APK_TYPE;
        } else if (type.startsWith("image/")) {
            return IMAGE_TYPE;
        } else if (type.startsWith("audio/")) {
            return AUDIO_TYPE;
        } else if (type.startsWith("video/")) {
            return VIDEO_TYPE;
        }
        return OTHER_TYPE;
    }

    /**
     * Makes the file a download is saved to, in DEFAULT_DL_SUBDIR: named after the hint, else the
     * Content-Disposition's filename, else the Content-Location's or the URL's last segment,
     * given the MIME type's extension when it has none, and made unique with a number.
     */
    public static DownloadFileInfo generateSaveFile(Context context, String url, String hint,
            String contentDisposition, String contentLocation, String mimeType, int destination,
            long contentLength) {
        File dir = new File(DEFAULT_DL_SUBDIR.length() > 0 ? DEFAULT_DL_SUBDIR
                : context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null).getPath()
                : context.getFilesDir().getPath());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return new DownloadFileInfo(null, null, STATUS_FILE_ERROR);
        }
        if (contentLength > 0) {
            StatFs stat = new StatFs(dir.getPath());
            if (stat.getAvailableBytes() < contentLength) {
                return new DownloadFileInfo(null, null, STATUS_INSUFFICIENT_SPACE_ERROR);
            }
        }
        String name = chooseName(url, hint, contentDisposition, contentLocation);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : extensionOf(mimeType);
        File file = new File(dir, base + extension);
        for (int sequence = 1; file.exists() && sequence < 1000000000; sequence += randNum.nextInt(9) + 1) {
            file = new File(dir, base + "-" + sequence + extension);
        }
        try {
            return new DownloadFileInfo(file.getPath(), new FileOutputStream(file), 0);
        } catch (FileNotFoundException e) {
            return new DownloadFileInfo(null, null, STATUS_FILE_ERROR);
        }
    }

    private static String chooseName(String url, String hint, String contentDisposition, String contentLocation) {
        String name = null;
        if (hint != null && !hint.endsWith("/")) {
            name = lastSegment(hint);
        }
        if (name == null && contentDisposition != null) {
            int at = contentDisposition.toLowerCase(Locale.US).indexOf("filename=");
            if (at >= 0) {
                name = contentDisposition.substring(at + 9).replace("\"", "").replace(";", "").trim();
                name = lastSegment(name);
            }
        }
        if (name == null && contentLocation != null) {
            name = lastSegment(Uri.decode(contentLocation));
        }
        if (name == null && url != null) {
            name = lastSegment(Uri.decode(Uri.parse(url).getPath() == null ? "" : Uri.parse(url).getPath()));
        }
        return name == null ? DEFAULT_FILENAME : name.replaceAll("[^a-zA-Z0-9.\\-_]", "_");
    }

    private static String lastSegment(String path) {
        String segment = path.substring(path.lastIndexOf('/') + 1);
        return segment.length() > 0 ? segment : null;
    }

    private static String extensionOf(String mimeType) {
        String extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return extension != null ? "." + extension : "";
    }
}
