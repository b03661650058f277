/*
 * Checks two static helpers of StorePathUtils. getFileType sorts a MIME type into a kind.
 * generateSaveFile picks a save path, opens a stream to it and returns both in a DownloadFileInfo.
 * Naming tests point the shared static DEFAULT_DL_SUBDIR at a temporary folder and put it back
 * when they end.
 */
package com.beldetra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.beldetra.downloadTask.DownloadFileInfo;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StorePathUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tellsTheKindOfFileByMimeType() {
        assertEquals(StorePathUtils.APK_TYPE, StorePathUtils.getFileType("application/vnd.android.package-archive"));
        assertEquals(StorePathUtils.IMAGE_TYPE, StorePathUtils.getFileType("image/png"));
        // The upper-case "VIDEO" must still map to the video kind, so the prefix match ignores
        // case.
        assertEquals(StorePathUtils.VIDEO_TYPE, StorePathUtils.getFileType("VIDEO/mp4"));
        // A missing MIME type falls back to the other kind instead of failing.
        assertEquals(StorePathUtils.OTHER_TYPE, StorePathUtils.getFileType(null));
    }

    @Test
    public void namesTheSavedFileFromTheHeadersOrTheUrlAndKeepsItUnique() throws Exception {
        // DEFAULT_DL_SUBDIR is static and shared by every caller, so the finally block restores it
        // even when an assert fails; later tests then do not save into this folder.
        StorePathUtils.DEFAULT_DL_SUBDIR = folder.getRoot().getPath();
        try {
            DownloadFileInfo first = StorePathUtils.generateSaveFile(RuntimeEnvironment.getApplication(),
                    "http://host/files/app-release.apk?x=1", null, null, null, null, 0, 0);
            // The returned stream holds the new file open and must be closed before the next call
            // and before the folder is deleted.
            first.stream.close();
            assertEquals(new File(folder.getRoot(), "app-release.apk").getPath(), first.filename);

            DownloadFileInfo second = StorePathUtils.generateSaveFile(RuntimeEnvironment.getApplication(),
                    "http://host/files/app-release.apk", null, null, null, null, 0, 0);
            second.stream.close();
            // The first file now exists, so a second request for the same name must get a
            // different path instead of overwriting it.
            assertNotEquals(first.filename, second.filename);

            DownloadFileInfo named = StorePathUtils.generateSaveFile(RuntimeEnvironment.getApplication(),
                    "http://host/get", null, "attachment; filename=\"report.pdf\"", null, null, 0, 0);
            named.stream.close();
            assertEquals("report.pdf", new File(named.filename).getName());

            // The directory path now names an ordinary file, so nothing can be created under it.
            StorePathUtils.DEFAULT_DL_SUBDIR = folder.newFile("not-a-dir").getPath();
            DownloadFileInfo failed = StorePathUtils.generateSaveFile(RuntimeEnvironment.getApplication(),
                    "http://host/a.txt", null, null, null, null, 0, 0);
            assertNull(failed.filename);
            // On failure the result carries no file name and the status 492.
            assertEquals(492, failed.status);
        } finally {
            StorePathUtils.DEFAULT_DL_SUBDIR = "";
        }
    }
}
