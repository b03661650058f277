/*
 * Builds and caches the app's directory layout on disk and offers helpers to create, read, write,
 * copy, size and delete files under it. The static path fields are set first by their
 * initializers, in text order, and then again by initDirs from the static block, which also
 * creates the main directories. storageRoot and the au paths depend on storage permission when
 * initDirs runs; the migration helper copies those au subtrees into the app tree. Most
 * external-storage helpers return early without storage permission, and failures are logged,
 * printed or reported rather than thrown.
 */
package app.storage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import executor.AppExecutors;
import app.util2.Logger2;

import com.mb.library.app.App;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.http.util.EncodingUtils;

import crash.ErrorReporter;
import app.util2.PermissionUtil;

/**
 * Disk cache helpers.
 */
public class FileCache {
    private final static String TAG = "c";

    /**
     * Static initializers run in text order, so rootDir and storageRoot are set before the path
     * fields below them that are built from them. pickStorageRoot returns "" when storage
     * permission is missing.
     */
    public static String rootDir = getRootDir();
    public static String storageRoot = pickStorageRoot(1024L);
    /**
     * Builds a timestamp name of the form yyyyMMdd_HHmmss followed by extension as given, with no
     * dot added. It returns the full path in dir when isFullPath is true and only the file name
     * otherwise. Existing files are only checked, never created, so two callers can still get the
     * same name before either writes.
     */
    public static String uniqueFilePath(String dir, String extension, boolean isFullPath){
        String fileName = "";

        String dateTime = "";

        int num = 1;
        String path = "";

        // The hour uses Calendar.HOUR_OF_DAY, a 24-hour value, so names from 3 a.m. and 3 p.m.
        // stay distinct.
        GregorianCalendar calendar = new GregorianCalendar();
        // 如果在同一秒钟生成同一类文件，就可能会引发文件名冲突
        dateTime = String.format("%d%02d%02d_%02d%02d%02d", calendar.get(Calendar.YEAR),
                (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

        fileName = String.format("%s%s", dateTime, extension);// 如果在同一秒钟生成同一类Pic，会出现同名的问题
        // replaceAll turns each "//" pair into "/", and a separator is added only if dir does not
        // already end in "/". For example, "a//b" gives "a/b/NAME", but "a///b" still gives
        // "a//b/NAME" because the pairs don't overlap.
        path = String.format(dir.replaceAll("//", "/").endsWith("/") ? "%s%s" : "%s/%s", dir.replaceAll("//", "/"), fileName);// 如果在同一秒钟生成同一类Pic，会出现同名的问题

        int maxDupNum = 10000;// 仅考虑了一秒钟同一类文件生成的最大数量
        File tempFile = new File(path);
        // On a clash it tries "(1)", "(2)" and so on after the timestamp. The last suffix tried is
        // 9999, because num reaches 10000 and ends the loop; that path is returned even if it also
        // exists.
        while (tempFile.exists() && (num < maxDupNum)) {
            fileName = String.format("%s(%s)%s", dateTime, num, extension);// 作重名处理
            path = String.format(dir.replaceAll("//", "/").endsWith("/") ? "%s%s" : "%s/%s", dir.replaceAll("//", "/"),
                    fileName);
            tempFile = new File(path);
            num++;
        }

        // Both results share the same suffix choice, so the short name still matches the file in
        // dir.
        if (isFullPath) {
            return path;
        } else {
            return fileName;
        }
    }

    public static boolean fileExists(String path) {
        if(TextUtils.isEmpty(path))
            return false;
        else{
            File file = new File(path);
            return file.exists();
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. It flushes but never closes either stream,
     * so the callers own both streams.
     */
    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 4096;
        byte[] bytes = new byte[buffer_size];
        // Holding the input stream's monitor blocks other code that synchronizes on the same
        // stream object until the whole copy ends.
        synchronized (is) {
            while (true) {
                int count = is.read(bytes, 0, buffer_size);
                if (count < 0) {
                    break;
                }
                os.write(bytes, 0, count);
            }
        }
        os.flush();
    }

    /**
     * Returns "" when the app has no external cache directory. Then appDir becomes "/" and every
     * directory built from it resolves under the filesystem root.
     */
    public static String getRootDir() {
        return getExternalCacheDir2();
    }

    /**
     * Recomputes every path field from a fresh rootDir and storageRoot, then creates the app-side
     * directories. Because pickStorageRoot returns "" without permission, calling this again after
     * permission changes yields different au paths.
     */
    public static void initDirs(){
        rootDir = getRootDir();
        storageRoot = pickStorageRoot(1024L);
        cameraDir = rootDir + "/dm_camera_docm";
        appDir = rootDir + "/";
        // storageRoot may be "" or null, and string concatenation turns null into "null".
        auDir = storageRoot + "belvonor_au/";
        imageCacheDir = rootDir + "/imageloader/Cache"; //Image Loader
        cacheDir = appDir + "cache/";
        logDir = appDir + "log/";
        cropCacheDir = appDir + "crop_cache/";
        postCacheDir = appDir + "post_cache/";
        postCacheAuDir = auDir + "post_cache/";
        postDraftDir = appDir + "post_draft/";
        postDraftAuDir = auDir + "post_draft/";
        dataCacheDir = appDir + "data_cache/";
        dataCacheAuDir = auDir + "data_cache/";
        editArticleDir = dataCacheDir + "edit_article/";
        editArticleGoodsDir = dataCacheDir + "edit_article_goods/";
        editArticleStoresDir = dataCacheDir + "edit_article_stores/";

        editDisclosureStoresDir = dataCacheDir + "edit_disclosure_stores/";

        editArticleImgDir = dataCacheDir + "edit_article/img/";
        guideWebviewCacheDir = appDir + "guide_webview_cache/";

        localCateCacheDir = dataCacheDir + "local_cate_cache/";

        userCacheDir = appDir + "user_cache/";

        // userCacheDir maps any "ca.com.belvonor.android" segment to "com.belvonor.android", and
        // userCacheAltDir maps the other way; only userCacheAltDir gets created below.
        userCacheDir = userCacheDir.replace("ca.com.belvonor.android", "com.belvonor.android");
        userCacheAltDir = appDir + "user_cache/";
        // Replacing "com.belvonor.android" also matches inside "ca.com.belvonor.android", so a
        // path already holding the longer form is left as it is.
        if (!userCacheAltDir.contains("ca.com.belvonor.android")) {
            userCacheAltDir = userCacheAltDir.replace("com.belvonor.android", "ca.com.belvonor.android");
        }

        editArticleGoodsDataDir = dataCacheDir + "edit_article_goods/";
        singleProductFiltersDir = cacheDir +
                "singleproduct_filters_data/";

        // ensureDir skips existing directories, so repeated entries cost only an existence check.
        // The au directories and userCacheDir are not created here.
        ensureDir(appDir);
        ensureDir(cacheDir);
        ensureDir(logDir);
        ensureDir(cropCacheDir);
        ensureDir(postCacheDir);
        ensureDir(postDraftDir);
        ensureDir(dataCacheDir);
        ensureDir(editArticleImgDir);
        ensureDir(imageCacheDir); //Image Loader
        ensureDir(localCateCacheDir);
        ensureDir(userCacheAltDir);
        ensureDir(cameraDir);
        ensureDir(editArticleDir);
        ensureDir(editArticleGoodsDir);
        ensureDir(editArticleStoresDir);
        ensureDir(editDisclosureStoresDir);
        ensureDir(editArticleImgDir);
        ensureDir(guideWebviewCacheDir);
        ensureDir(localCateCacheDir);
        ensureDir(editArticleGoodsDataDir);
        ensureDir(singleProductFiltersDir);
    }

    public static String cameraDir = rootDir + "/dm_camera_docm";

    public static String appDir = rootDir + "/";
    /**
     * If pickStorageRoot returned "" or null, auDir is "belvonor_au/" or "nulldealmoon_au/", a
     * relative path.
     */
    public static String auDir = storageRoot + "belvonor_au/";
    public static String imageCacheDir = rootDir + "/imageloader/Cache"; //Image Loader
    public static String cacheDir = appDir + "cache/";
    public static String logDir = appDir + "log/";
    public static String cropCacheDir = appDir + "crop_cache/";
    public static String postCacheDir = appDir + "post_cache/";
    public static String postCacheAuDir = auDir + "post_cache/";
    public static String postDraftDir = appDir + "post_draft/";
    public static String postDraftAuDir = auDir + "post_draft/";
    public static String dataCacheDir = appDir + "data_cache/";
    public static String dataCacheAuDir = auDir + "data_cache/";
    public static String editArticleDir = dataCacheDir + "edit_article/";
    public static String editArticleGoodsDir = dataCacheDir + "edit_article_goods/";
    public static String editArticleStoresDir = dataCacheDir + "edit_article_stores/";

    public static String editDisclosureStoresDir = dataCacheDir + "edit_disclosure_stores/";

    public static String editArticleImgDir = dataCacheDir + "edit_article/img/";
    public static String guideWebviewCacheDir = appDir + "guide_webview_cache/";

    public static String localCateCacheDir = dataCacheDir + "local_cate_cache/";

    public static String userCacheDir = appDir + "user_cache/";
    public static String userCacheAltDir = appDir + "user_cache/";
    public static String editArticleGoodsDataDir = dataCacheDir + "edit_article_goods/";
    /**
     * This initializer gives a path under dataCacheDir, while initDirs assigns cacheDir +
     * "singleproduct_filters_data/". The static block runs after it, so the initDirs value is the
     * one in effect once the class is loaded.
     */
    public static String singleProductFiltersDir = dataCacheDir +
            "singleproduct_filters_cache/";

    static{
        // Runs after all the field initializers above, overwriting each path field and creating
        // the directories.
        initDirs();
        ensureDir(cameraDir);
    }

    /**
     * Writes to the app's private files area through Context.openFileOutput in MODE_PRIVATE,
     * replacing any earlier content. String.getBytes uses the platform default charset. It does
     * nothing when ctx is null; readDataFileString reads the same file back.
     */
    public static void writeDataFile(Context ctx, String filename, String data){
        if(ctx != null){
            byte[] bytes = data.getBytes();
            FileOutputStream out = null;
            try{
                out = ctx.openFileOutput(filename,Context.MODE_PRIVATE);
                out.write(bytes);
            } catch (IOException e) {
                Logger2.warn(TAG, "Exception", e);
            } finally {
                closeQuietly(out);
            }
        }
    }

    /**
     * mkdirs also creates missing parents. A failure is only logged, so callers continue as if the
     * directory existed.
     */
    public static void ensureDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            boolean val = file.mkdirs();
            if (!val) {
                Logger2.error(TAG, "创建：" + file.getAbsolutePath() + ", 失败！");
            }
        }
    }

    /**
     * Empties dir but keeps dir itself, deleting depth first so each subdirectory is empty before
     * its own delete. listFiles gives null for a non-directory or an I/O error, which makes this a
     * no-op.
     */
    public static void deleteContents(File dir) {
        if (dir == null)
            return;
        File[] files = dir.listFiles();
        if (files == null)
            return;
        // A failure on one entry is logged and the loop goes on with the rest.
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
                try {
                    file.delete();
                } catch (Exception e) {
                    Logger2.logException(TAG, "Exception", e);
                }
            } else {
                if (file.exists()) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        Logger2.logException(TAG, "Exception", e);
                    }
                }
            }
        }
    }

    /**
     * Closes {@code closeable}, logging any IOException. Does nothing
     * if {@code closeable} is null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger2.warn(TAG, "Exception", e);
            }
        }
    }

    /**
     * 通过递归完成文件夹复制
     */
    public static boolean copyDir(String _srcDir, String _destDir) {
        // Copies the tree under srcDir into destDir, creating destDir if needed.
        final String srcDir = _srcDir;
        final String destDir = _destDir;
        // 获取源文件夹当前下的文件或目录
        File file = new File(srcDir);
        // Returns false only when the source is missing or cannot be listed. It otherwise returns
        // true even if single files fail, since those failures are only reported and the recursive
        // result is ignored.
        if (!file.exists()) {
            return false;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }
        // 构建目标文件夹
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        int fileSize = files.length;
        for (int i = 0; i < fileSize; i++) {
            if (files[i].isDirectory()) {
                // File names are appended straight onto destDir, so destDir must end in a
                // separator. The recursive call keeps that by adding "/"; for example, source
                // subdirectory "img" maps to destDir + "img/".
                copyDir((files[i].getPath() + "/"), (destDir + files[i].getName() + "/"));
            } else {
                // Both streams are closed once the copy ends.
                try (FileInputStream fileInputStream = new FileInputStream(files[i]);
                     // 设置为false，表示覆盖原来的输出文件
                     FileOutputStream fileOutputStream = new FileOutputStream(destDir + files[i].getName(), false)) {
                    copyStream(fileInputStream, fileOutputStream);
                } catch (FileNotFoundException e) {
                    ErrorReporter.CrashLogger.report(new Throwable("FileUtil copy file failed, exp: " + e));
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    ErrorReporter.CrashLogger.report(new Throwable("FileUtil copy file failed, exp: " + e));
                }
            }
        }
        return true;
    }

    /**
     * Removes an existing destination first, then copies byte for byte; returns false for empty
     * paths or any I/O failure. Both streams are closed afterwards.
     */
    public static boolean copyFile(String srcFile, String destFile) {
        if (TextUtils.isEmpty(srcFile) || TextUtils.isEmpty(destFile)) {
            return false;
        }
        try {
            // 如果目标文件已存在，先进行删除
            File destF = new File(destFile);
            // The result of delete is not checked; opening the output with append false truncates
            // any file still there.
            if (destF.exists()) {
                destF.delete();
            }
            try (FileInputStream fileInputStream = new FileInputStream(srcFile);
                 // 设置为false，表示覆盖原来的输出文件
                 FileOutputStream fileOutputStream = new FileOutputStream(destFile, false)) {
                copyStream(fileInputStream, fileOutputStream);
            }
            return true;
        } catch (FileNotFoundException e) {
            ErrorReporter.CrashLogger.report(new Throwable("FileUtil copy file failed, exp: " + e));
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            ErrorReporter.CrashLogger.report(new Throwable("FileUtil copy file failed, exp: " + e));
            return false;
        }
    }

    /**
     * Copies the post cache, post draft and data cache subtrees from the au tree into the app
     * tree. It returns false without storage permission or when auDir does not exist.
     */
    public static boolean migrateCaches() {
        if (!PermissionUtil.hasStoragePermission()) {
            return false;
        }
        File dir = new File(auDir);
        if (!dir.exists()) {
            return false;
        }

        // All three results are stored before the final check, so each copy runs even when an
        // earlier one returns false.
        boolean[] mRets = new boolean[3];
        mRets[0] = copyDir(postCacheAuDir, postCacheDir);
        mRets[1] = copyDir(postDraftAuDir, postDraftDir);
        mRets[2] = copyDir(dataCacheAuDir, dataCacheDir);

        return (mRets[0] && mRets[1] && mRets[2]);
    }

    /**
     * 如果文件夹不存在就创建文件夹
     */
    public static boolean makeDir(String dir) {
        File dirFile = new File(dir);
        // Returns true only if the directory already existed. It returns false both when it had to
        // create it and when mkdirs failed.
        if (dirFile.exists()) {
            return true;
        } else {
            dirFile.mkdirs();
            return false;
        }
    }

    /**
     * Creates the parent directories and an empty file if none exists, then returns the File. That
     * File is returned even when createNewFile threw, so callers cannot tell from the return
     * value.
     */
    public static File createFile(String path) {
        File file = new File(path);
        String parent = file.getParent();
        FileCache.ensureDir(parent);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * The parent of new File(dir, fileName) is dir unless fileName holds separators. For example,
     * dir "/x" and fileName "a/b.txt" give parent "/x/a", which the ensureDir call creates.
     */
    public static File createFileIn(String dir, String fileName) {
        FileCache.makeDir(dir);
        File file = new File(dir, fileName);
        String parent = file.getParent();
        FileCache.ensureDir(parent);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /**
     * Replaces the whole content of dir/fileName with bytes, creating the directories and file
     * first. Without storage permission nothing is created or written.
     */
    public static void writeFileBytes(String dir, String fileName, byte[] bytes) {
        if (!PermissionUtil.hasStoragePermission()) {
            return;
        }
        File file = FileCache.createFileIn(dir, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, false);
            fos.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Close the output stream
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as writeFileBytes but takes a full path; createFile makes the parent directories.
     */
    public static void writeFileBytesAt(String path, byte[] bytes) {
        if (!PermissionUtil.hasStoragePermission()) {
            return;
        }
        File file = FileCache.createFile(path);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, false);
            fos.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Close the output stream
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除整个文件夹以及文件夹下面的所有文件夹和文件
     */
    public static void removeDirRecursive(String dir) {
        // Removes dir and everything under it by running the external rm command and waiting for
        // it. The exit status is not checked, so a failed removal is silent.
        if (FileCache.fileExists(dir)) {
            try {
                // Passing an argument array runs rm directly without a shell. The "--" makes a dir
                // starting with "-" a path rather than an option.
                Process process = Runtime.getRuntime().exec(new String[]{"rm", "-r", "--", dir});
                // rm reads no input, so its stdin is closed at once. Its stdout and stderr are
                // closed after it exits.
                closeQuietly(process.getOutputStream());
                try {
                    process.waitFor();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the caller can still see the interruption.
                    Thread.currentThread().interrupt();
                } finally {
                    closeQuietly(process.getInputStream());
                    closeQuietly(process.getErrorStream());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String filePath) {
        // Returns true only when the file existed and File.delete succeeded. It returns false
        // without permission, for null, or for a missing path.
        if (!PermissionUtil.hasStoragePermission()) {
            return false;
        }
        if (filePath == null) {
            return false;
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                return file.delete();
            } else {
                return false;
            }
        }
    }

    /**
     * 删除文件夹中的所有文件 不删除文件夹
     */
    public static void deleteRecursive(File dirFile) {
        // Deletes everything inside dirFile but keeps dirFile. Storage permission is checked again
        // at each level of recursion.
        if (!PermissionUtil.hasStoragePermission()) {
            return;
        }
        File[] files = dirFile.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory()) {
                deleteRecursive(file);
                try {
                    file.delete();
                } catch (Exception e) {
                    Logger2.logException(TAG, "Exception", e);
                }
            } else {
                if (file.exists()) {
                    // For a plain file, listFiles returns null, so this inner call returns at once
                    // and the delete below removes the file.
                    deleteRecursive(file);
                    try {
                        file.delete();
                    } catch (Exception e) {
                        Logger2.logException(TAG, "Exception", e);
                    }
                }
            }
        }
    }

    /**
     * Empties the post cache directory but keeps the directory.
     */
    public static void clearPostCache() {
        clearDir(postCacheDir);
    }

    /**
     * Does nothing without storage permission or for a null or empty path.
     */
    public static void clearDir(String dir) {
        if (!PermissionUtil.hasStoragePermission()) {
            return;
        }
        if (!TextUtils.isEmpty(dir)) {
            deleteRecursive(new File(dir));
        }
    }

    /**
     * Deletes the file and then asks the media scanner to rescan its path. This lets media
     * listings drop the entry.
     */
    public static void deleteAndScan(Context context, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    file.delete();
                    // 最后通知媒体库更新
                    Uri uri = Uri.fromFile(file);
                    // The broadcast is sent whether or not delete succeeded. A SecurityException
                    // from delete or the broadcast ends the method quietly.
                    Intent intentBC = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    context.sendBroadcast(intentBC);
                } catch (SecurityException e) {

                }
            }
        }
    }

    /**
     * Uses external cache when mounted or non-removable; if getExternalCacheDir returns null the
     * internal cache is used.
     */
    public static String getCacheRoot(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            cachePath = externalCacheDir != null ? externalCacheDir.getPath() : context.getCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return cachePath;
    }

    /**
     * Returns the whole content of path, or null without permission or on an I/O error.
     */
    public static byte[] readBytes(String path) {
        if (!PermissionUtil.hasStoragePermission()) {
            return null;
        }
        // createFile makes an empty file when none exists, so a missing path yields a zero-length
        // array rather than null.
        File file = FileCache.createFile(path);
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            // The length is cast to int and read with one read call into an array of that size.
            int length = (int) file.length();
            byte[] temp = new byte[length];
            in.read(temp, 0, length);
            in.close();
            return temp;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Close the input stream
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 计算文件夹大小
     */
    public static long dirSize(File dir) {
        // Sums the lengths of all plain files under dir recursively. Directories add nothing of
        // their own, and null or unlistable input gives 0.
        if (dir == null) {
            return 0;
        }

        long result = 0;
        File[] fileList = dir.listFiles();
        if (fileList == null) {
            return result;
        }
        for (File child : fileList) {
            result += child.isDirectory() ? dirSize(child) : child.length();
        }

        return result;
    }

    /**
     * Returns the absolute path of the app's external cache directory, creating it if needed, or
     * "" when the platform reports none.
     */
    public static String getExternalCacheDir2() {
        File file = App.getInstance().getExternalCacheDir();
        if (file != null) {
            if (!file.exists()) {
                file.mkdirs();
            } else if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }

        return "";
    }

    // 返回空间足够的缓存根目录，都不够时返回null
    public static String pickStorageRoot(long fileSize) {
        // Without permission this returns "", which differs from the null returned when no
        // candidate has room.
        if (!PermissionUtil.hasStoragePermission()) {
            return "";
        }
        // Candidates are tried in a fixed order, and the first whose free size is strictly greater
        // than fileSize wins. With fileSize 1024, a candidate reporting exactly 1024 is skipped.
        String filePath = null;

        // 优先使用外部存储的cache文件夹
        if (PKStorageInfo.getSdCardFreeSize() > fileSize) {
            filePath = PKStorageInfo.getSdCardCachePath();
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            } else if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        } else if (PKStorageInfo.getInternalFreeSize() > fileSize) {
            filePath = PKStorageInfo.getInternalCachePath();
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            } else if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        } else if (PKStorageInfo.getRootFreeSize() > fileSize) {
            // This branch only appends a separator and creates no directory, unlike the other
            // branches.
            filePath = PKStorageInfo.rootPath + File.separator;
        } else if (PKStorageInfo.getSecondaryFreeSize() > fileSize) {
            filePath = PKStorageInfo.getSecondaryPath();
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            } else if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        } else if (PKStorageInfo.getFallbackFreeSize() > fileSize) {
            filePath = PKStorageInfo.getFallbackPath();
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            } else if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        }

        // Still null here if no branch matched.
        return filePath;
    }

    /**
     * Reads an asset into a UTF-8 string. It returns "" when ctx is null, the path is empty, the
     * asset is missing or reading fails.
     */
    public static String readAssetString(Context ctx, String filePath){
        String content = "";

        if(ctx != null && !TextUtils.isEmpty(filePath)){
            InputStream in = null;
            try {
                in = ctx.getResources().getAssets().open(
                        filePath);
                // available() sets the buffer size, and one read call fills it.
                int len = in.available();
                byte[] by = new byte[len];
                in.read(by);
                content = EncodingUtils.getString(by, "UTF-8");
            } catch (FileNotFoundException e) {
                Logger2.info(TAG, "getStringFromAssets, FileNotFoundException : " + filePath);
            } catch (Exception e){
                Logger2.warn(TAG, "Exception", e);
            } finally {
                closeQuietly(in);
            }
        }

        return content;
    }

    /**
     * Reads a file from the app's private files area, the one writeDataFile writes, as UTF-8. It
     * returns "" on a null ctx, a missing file or an error.
     */
    public static String readDataFileString(Context ctx, String fileName){
        String content = "";

        if(ctx != null){
            FileInputStream in = null;
            try {
                in = ctx.openFileInput(fileName);

                int len = in.available();
                byte[] by = new byte[len];
                in.read(by);
                content = new String(by, "UTF-8");
            } catch (FileNotFoundException e) {
                Logger2.info(TAG, "getStringFromDataFile, FileNotFoundException : " + fileName);
            } catch (Exception e){
                Logger2.warn(TAG, "Exception", e);
            } finally {
                closeQuietly(in);
            }
        }

        return content;
    }

    /**
     * Runs on the I/O executor thread and inherits the permission check of writeFileBytes.
     */
    private static void doWriteBytes(String dir, String fileName, byte[] bytes) {
        FileCache.writeFileBytes(dir, fileName, bytes);
    }

    /**
     * Queues the write and returns at once. The bytes array is captured by reference, so changing
     * it before the task runs changes what is written.
     */
    public static void writeBytesAsync(
            String dir,
            String fileName,
            byte[] bytes) {
        AppExecutors.ioExecutor().execute(() -> {
                    doWriteBytes(dir, fileName, bytes);
                }
        );
    }
}
