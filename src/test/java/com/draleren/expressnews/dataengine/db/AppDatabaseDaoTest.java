/*
 * Exercises the DAOs of AppDatabase under Robolectric. FailureReporter writes a failed submit that
 * SubmitFailureDao then lists and deletes. HistoryRepository returns its entries newest first. A
 * hand-written version 1 database is opened to check the row count after the upgrade. The database
 * is a singleton held in a static field named instance, so the upgrade test closes it, clears that
 * field by reflection and deletes the file, which makes getInstance build it anew.
 */
package com.draleren.expressnews.dataengine.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.history.HistoryRepository;
import app.history.model.SubmitFailure;
import app.ugc.share.FailureReporter;
import dao.SubmitFailureDao;

/** The DAOs the app database hands out: failed-submit reports and recently used emoji. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseDaoTest {

    @Test
    public void keepsFailedSubmitsUntilDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        // Stores one failure with code 500; only the 500 is read back, through getCode.
        FailureReporter.saveFailure(context, 2, 3, 500);
        SubmitFailureDao dao = AppDatabase.getInstance(context).getSubmitFailureDao();
        List<SubmitFailure> stored = dao.getAll();
        assertEquals(1, stored.size());
        assertEquals(Integer.valueOf(500), stored.get(0).getCode());
        // Deleting by the stored id empties the table, since it held only this one row.
        dao.deleteById(stored.get(0).getId());
        assertEquals(0, dao.getAll().size());
    }

    @Test
    public void listsRecentEmojiNewestFirst() throws InterruptedException {
        HistoryRepository history = HistoryRepository.getInstance(RuntimeEnvironment.getApplication());
        history.insert("[smile]");
        // The short sleep puts the two inserts apart in time, so the newest-first order between
        // them is decided.
        Thread.sleep(5);
        history.insert("[cry]");
        assertEquals(Arrays.asList("[cry]", "[smile]"), history.getAll());
    }

    /** An upgrade from the first version, whose history could hold an item twice, opens the database with one row for it. */
    @Test
    public void anUpgradeKeepsOneHistoryRowForAnItemSeenTwice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        AppDatabase fresh = AppDatabase.getInstance(context);
        // The file name is taken from the live helper, so the old database is written where
        // getInstance will look for it.
        String name = fresh.getOpenHelper().getDatabaseName();
        fresh.close();
        instance.set(null, null);
        // With the static field cleared, the next getInstance opens the file again instead of
        // returning the closed object.
        context.deleteDatabase(name);
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
        old.execSQL("CREATE TABLE user_history (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data_type` TEXT, `data_id` TEXT, `title` TEXT,"
                + " `title_en` TEXT, `subtitle` TEXT, `description` TEXT, `author_id` TEXT, `author_name` TEXT, `time` INTEGER NOT NULL, `data` TEXT)");
        // Two rows for the same deal 9 that differ only in time, 1 and 2; after the upgrade, one
        // must remain.
        for (int time = 1; time <= 2; time++) {
            old.execSQL("INSERT INTO user_history (data_type, data_id, title, time) VALUES ('deal', '9', 'TV 40% off', " + time + ")");
        }
        // SQLite's user_version is set to 1, so the next open treats the file as version 1 and
        // upgrades it.
        old.setVersion(1);
        old.close();
        try {
            assertEquals(1, AppDatabase.getInstance(context).getUserHistoryDao().getCount());
        } finally {
            AppDatabase.getInstance(context).close();
            instance.set(null, null);
        }
    }
}
