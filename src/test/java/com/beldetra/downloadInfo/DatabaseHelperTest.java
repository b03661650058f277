/*
 * Stores one download task in the table through DatabaseHelper, reads it back by its item id,
 * saves new progress on that read-back copy, then reads it once more. The second read must keep
 * the new size and every field set at insert: the storage path, referer, ETag and cookies.
 */
package com.beldetra.downloadInfo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download task table: what a task stored comes back as. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void aTaskReadBackAndUpdatedKeepsItsPathRefererETagAndCookies() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        DownTaskInfo task = new DownTaskInfo();
        task.m_itemid = "app-1";
        task.mUrl = "http://files.example/app-1.apk";
        task.mStorPath = "/sdcard/downloads";
        task.mRefere = "http://shop.example/deal/1";
        // The ETag keeps its surrounding quote marks, so the check also covers a value with quotes
        // in it.
        task.mETag = "\"abc123\"";
        task.mCookies = "sid=42";
        db.insert(task);

        // Progress saved on a task read back from the table.
        DownTaskInfo read = db.getTaskInfo("app-1");
        // The copy read back is changed instead of the inserted object, so the final asserts cover
        // getTaskInfo and update working together.
        read.mDownloadSize = 4096;
        db.update(read);

        DownTaskInfo again = db.getTaskInfo("app-1");
        // Closing before the asserts is fine, because they read only fields already copied into
        // the returned object.
        db.close();
        assertEquals(4096, again.mDownloadSize);
        assertEquals("/sdcard/downloads", again.mStorPath);
        assertEquals("http://shop.example/deal/1", again.mRefere);
        assertEquals("\"abc123\"", again.mETag);
        assertEquals("sid=42", again.mCookies);
    }
}
