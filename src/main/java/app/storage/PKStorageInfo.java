package app.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.util2.GlobalContext;

/**
 * The places a cache file may go, in FileCache's order of preference, and the room left in each:
 * the app's cache on external storage, its internal cache, the root of external storage, the
 * app's cache on a second external volume, and a cache folder among the app's own files. A place
 * that isn't there has no room (0) and an empty path.
 */
public class PKStorageInfo {
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static Context context() {
        return GlobalContext.getAppContext();
    }

    private static long freeSize(File dir) {
        return dir == null ? 0 : dir.getUsableSpace();
    }

    private static String pathOf(File dir) {
        return dir == null ? "" : dir.getAbsolutePath() + File.separator;
    }

    private static File sdCardCacheDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return context().getExternalCacheDir();
    }

    private static File secondaryCacheDir() {
        File[] dirs = context().getExternalCacheDirs();
        return dirs != null && dirs.length > 1 ? dirs[1] : null;
    }

    private static File fallbackDir() {
        return new File(context().getFilesDir(), "cache");
    }

    public static long getSdCardFreeSize() {
        return freeSize(sdCardCacheDir());
    }

    public static String getSdCardCachePath() {
        return pathOf(sdCardCacheDir());
    }

    public static long getInternalFreeSize() {
        return freeSize(context().getCacheDir());
    }

    public static String getInternalCachePath() {
        return pathOf(context().getCacheDir());
    }

    public static long getRootFreeSize() {
        return freeSize(new File(rootPath));
    }

    public static long getSecondaryFreeSize() {
        return freeSize(secondaryCacheDir());
    }

    public static String getSecondaryPath() {
        return pathOf(secondaryCacheDir());
    }

    public static long getFallbackFreeSize() {
        return freeSize(context().getFilesDir());
    }

    public static String getFallbackPath() {
        return pathOf(fallbackDir());
    }
}
