/*
 * Sets up the app's Room database as one shared instance, with its DAOs, migrations from schema
 * version 1 to 7, and SQLite triggers that cap the history, emoji and analytics tables.
 * getInstance builds it lazily under double-checked locking, picks the file name from the build
 * type and API host, and raises a LiveData flag when a file with that name exists. When the
 * database is first created, and after the 1→2 migration, drafts kept in preferences are copied on
 * a background executor into ugc_draft by syncPendingPosts, which then clears those preference
 * lists. Queries are allowed on the main thread.
 */
package com.draleren.expressnews.dataengine.db;

import app.history.dao.DealListCacheDao;
import app.history.dao.DraftDao;
import app.history.dao.GaLogDao;
import app.history.dao.RecentEmojiDao;
import dao.SubmitFailureDao;
import app.history.dao.UserHistoryDao;
import app.history.model.DealListCache;
import app.history.model.GaLog;
import app.history.model.RecentlyUsedEmoji;
import app.history.model.SubmitFailure;
import app.history.model.UgcDraft;
import app.history.model.UserHistory;
import messagecache.MessageEntity;
import messagecache.SiteMessageDao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.draft.DraftStore;

import com.mb.library.app.App;
import com.draleren.expressnews.user.UserSessionHelper;

import config.ApiConfig;

import app.article.editor.ArticleDraft;

import executor.AppExecutors;

import java.util.ArrayList;
import java.util.List;

import app.util2.GlobalContext;

/**
 * Room checks the opened file against these entities and version 7, so raising the version needs a
 * matching Migration in buildDatabase, or Room cannot open an older file.
 */
@Database(entities = {UgcDraft.class, SubmitFailure.class, UserHistory.class, RecentlyUsedEmoji.class, DealListCache.class, GaLog.class, MessageEntity.class}, version = 7)
public abstract class AppDatabase extends RoomDatabase {

    // Volatile so a thread that skips the lock in getInstance sees a fully built database.
    private static volatile AppDatabase instance;
    // Set to true only through notifyDataChanged, which uses postValue so the flag can be raised
    // from executor threads.
    private final MutableLiveData<Boolean> dataChanged = new MutableLiveData<>();

    public abstract DealListCacheDao getDealListCacheDao();

    public abstract GaLogDao getGaLogDao();

    public abstract RecentEmojiDao getRecentEmojiDao();

    public abstract DraftDao getDraftDao();

    public abstract SubmitFailureDao getSubmitFailureDao();

    public abstract UserHistoryDao getUserHistoryDao();

    /** The site messages waiting to be sent (SiteMessageActivity's conversation). */
    public abstract SiteMessageDao getSiteMessageDao();

    // Called once from getInstance with the application context, so the callback and the
    // migrations never hold an Activity.
    private static AppDatabase buildDatabase(Context context, String dbName) {
        return Room.databaseBuilder(context, AppDatabase.class, dbName)
                .addCallback(new Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        // onCreate only runs when the database is first created; upgraded databases get these triggers from the migrations.
                        db.execSQL("CREATE TRIGGER IF NOT EXISTS trigger_user_history_insert AFTER INSERT ON user_history "
                                + "WHEN ( SELECT count(*) FROM user_history ) > 500 "
                                + "BEGIN "
                                + "DELETE FROM user_history WHERE time NOT IN (SELECT time FROM user_history ORDER BY time DESC LIMIT 500 ); "
                                + "END");

                        // After each insert, once the count passes 16, every row whose time is not
                        // among the 16 newest times is deleted: the 17th insert leaves 16 rows.
                        // Rows that share the 16th time are all kept.
                        db.execSQL("CREATE TRIGGER trigger_recently_used_emoji_insert AFTER INSERT ON recently_used_emoji "
                                + "WHEN (SELECT count(*) FROM recently_used_emoji) > 16 "
                                + "BEGIN "
                                + "DELETE FROM recently_used_emoji WHERE time NOT IN  (SELECT time FROM recently_used_emoji ORDER BY time DESC LIMIT 16 ); "
                                + "END");

                        // Runs on the executor rather than inside onCreate, with transfer true so
                        // dataChanged is raised once the drafts are copied.
                        syncInBackground(context, true);
                    }

                    @Override
                    public void onDestructiveMigration(@NonNull SupportSQLiteDatabase db) {
                        super.onDestructiveMigration(db);
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                    }
                })
                .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5, migration5To6, migration6To7)
                .allowMainThreadQueries()
                .build();
    }

    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `ugc_draft` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data_id` TEXT, `data_type` TEXT, `extra_id` TEXT, `extra_id_type` INTEGER NOT NULL DEFAULT 0, `state` INTEGER NOT NULL, `is_reedit` INTEGER NOT NULL, `title` TEXT, `subtitle` TEXT, `image` TEXT, `data` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `retry_times` INTEGER NOT NULL, `author_id` TEXT)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ugc_draft_data_id` ON `ugc_draft` (`data_id`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `ugc_submit_failure` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resType` INTEGER NOT NULL, `state` INTEGER NOT NULL, `code` INTEGER, `version` TEXT, `time` INTEGER NOT NULL)");


            // rebuild user_history with a unique index on data_id and data_type
            String newTableName = "`user_history_new`";
            // SQLite cannot add a unique constraint to an existing table, so the table is rebuilt
            // with the same columns and a new autoincrement id.
            database.execSQL("CREATE TABLE IF NOT EXISTS " + newTableName + " (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`data_type` TEXT, " +
                    "`data_id` TEXT, " +
                    "`title` TEXT, " +
                    "`title_en` TEXT, " +
                    "`subtitle` TEXT, " +
                    "`description` TEXT, " +
                    "`author_id` TEXT, " +
                    "`author_name` TEXT, " +
                    "`time` INTEGER NOT NULL, " +
                    "`data` TEXT)");

            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_history_data_id_data_type` ON `user_history_new` (`data_id`, `data_type`)");

            // Ids are not copied, so rows get new ids, and OR REPLACE keeps only the last copied
            // row for each duplicate (data_id, data_type) pair instead of failing on the unique
            // index.
            database.execSQL("INSERT OR REPLACE INTO user_history_new (data_type, data_id, title, title_en, subtitle, description, " +
                    "author_id, author_name, time, data) SELECT data_type, data_id, title, title_en, subtitle, " +
                    "description, author_id, author_name, time, data FROM user_history");

            // Dropping the old table also drops its triggers, so the 500-row trigger must be
            // created after the rename, on the new table.
            database.execSQL("DROP TABLE user_history");
            database.execSQL("ALTER TABLE user_history_new RENAME TO user_history");

            // create trigger for user_history table, it is for limiting the user history data to be only the latest 500 records
            database.execSQL("CREATE TRIGGER IF NOT EXISTS trigger_user_history_insert AFTER INSERT ON user_history "
                    + "WHEN ( SELECT count(*) FROM user_history ) > 500 "
                    + "BEGIN "
                    + "DELETE FROM user_history WHERE time NOT IN (SELECT time FROM user_history ORDER BY time DESC LIMIT 500 ); "
                    + "END");

            // copy the locally stored drafts into ugc_draft after a short delay
            Handler handler = new Handler(Looper.getMainLooper());
            // The sync starts about 2 s later on the main looper, after migrate() has returned,
            // and then moves to the executor.
            handler.postDelayed(() -> scheduleSync(), 2000L);
        }

        private static void scheduleSync() {
            // migrate() has no Context, so the application context comes from GlobalContext, and
            // transfer is false, so dataChanged is not raised on this path.
            syncInBackground(GlobalContext.getAppContext(), false);
        }
    };

    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `recently_used_emoji` (`name` TEXT PRIMARY KEY NOT NULL, `time` INTEGER NOT NULL)");
            // The same 16-row trigger that onCreate adds, for databases upgraded from version 2.
            database.execSQL("CREATE TRIGGER trigger_recently_used_emoji_insert AFTER INSERT ON recently_used_emoji "
                    + "WHEN (SELECT count(*) FROM recently_used_emoji) > 16 "
                    + "BEGIN "
                    + "DELETE FROM recently_used_emoji WHERE time NOT IN  (SELECT time FROM recently_used_emoji ORDER BY time DESC LIMIT 16 ); "
                    + "END");
        }
    };

    private static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Each column gets a NOT NULL default so existing draft rows are filled: sub_state 0,
            // version 1, platform 1.
            database.execSQL("ALTER TABLE `ugc_draft` "
                    + " ADD COLUMN sub_state INTEGER "
                    + " NOT NULL DEFAULT 0");

            database.execSQL("ALTER TABLE `ugc_draft` "
                    + " ADD COLUMN version INTEGER "
                    + " NOT NULL DEFAULT 1");

            database.execSQL("ALTER TABLE `ugc_draft` "
                    + " ADD COLUMN platform INTEGER "
                    + " NOT NULL DEFAULT 1");
        }
    };

    private static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // One cached row per deal category id, which is the primary key.
            database.execSQL("CREATE TABLE IF NOT EXISTS `deal_list_cache` (`deal_category_id` TEXT PRIMARY KEY NOT NULL, `data` TEXT)");
        }
    };

    private static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `ga_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `ga_category` TEXT, `ga_action` TEXT, `ga_label` TEXT, `ga_dimensions` TEXT, `ga_value` TEXT, `ga_extra` TEXT, `ga_extra2` TEXT, `ga_extra3` TEXT)");
            // Keeps ga_log to the 100 newest times with the same delete rule as the other capped
            // tables.
            database.execSQL("CREATE TRIGGER IF NOT EXISTS trigger_ga_log_insert AFTER INSERT ON ga_log WHEN ( SELECT count(*) FROM ga_log ) > 100 BEGIN DELETE FROM ga_log WHERE time NOT IN (SELECT time FROM ga_log ORDER BY time  DESC LIMIT 100 ); END");
        }
    };

    // Version 7 adds the site messages kept until the server has them.
    private static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The table SQL comes from MessageEntity, so it must match the schema Room expects for
            // that entity at version 7.
            database.execSQL(MessageEntity.CREATE_SQL);
        }
    };

    public static AppDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Release builds use "belvonor.db". Other builds use "belvonor_debug.db" when
                    // the host is empty, or "belvonor_debug_h.db" for host "h", so each host gets
                    // its own file.
                    String name = "belvonor";
                    if (App.buildType != ApiConfig.BuildType.RELEASE) {
                        String hostName = ApiConfig.getHost();
                        if (TextUtils.isEmpty(hostName)) {
                            name += "_debug";
                        } else {
                            name += "_debug_" + hostName;
                        }
                    }
                    name += ".db";
                    instance = buildDatabase(context.getApplicationContext(), name);
                    // Raises dataChanged when a file with this name already exists on disk.
                    instance.checkAndNotify(context.getApplicationContext(), name);
                }
            }
        }
        return instance;
    }

    // Hands the sync to the shared AppExecutors executor so it does not run on the caller's
    // thread.
    private static void syncInBackground(Context context, boolean transfer) {
        AppExecutors.getExecutor().execute(() -> syncPendingPostsTask(context, transfer));
    }

    // Returns before reading anything when no user is logged in, so the preference drafts stay
    // where they are for a later call.
    public static void syncPendingPosts(Context context, boolean transfer) {
        if (!UserSessionHelper.isLoggedIn()) {
            return;
        }

        List<ArticleDraft> drafts = new ArrayList<>();
        // Drafts from the default store and from the "belvonor_outbox" list are merged; a null or
        // empty result from either is skipped.
        List<ArticleDraft> defaultDrafts = DraftStore.loadDefaultDrafts(context);
        if (defaultDrafts != null && !defaultDrafts.isEmpty()) {
            drafts.addAll(defaultDrafts);
        }
        List<ArticleDraft> oldDrafts = DraftStore.loadDraftsFromPrefs(context, "belvonor_outbox");
        if (oldDrafts != null && !oldDrafts.isEmpty()) {
            drafts.addAll(oldDrafts);
        }
        // Reached from the sync paths after the instance exists, so this returns the shared
        // database.
        AppDatabase db = AppDatabase.getInstance(context);
        if (!drafts.isEmpty()) {
            List<UgcDraft> ugcDrafts = new ArrayList<>(drafts.size());
            for (ArticleDraft draft : drafts) {
                UgcDraft ugcDraft = createDraft(draft);
                if (ugcDraft != null) {
                    ugcDrafts.add(ugcDraft);
                }
            }
            // All rows go in one transaction, and both preference lists are cleared afterwards,
            // only when there was at least one draft to copy. Drafts that createDraft rejects are
            // dropped with the rest.
            insertInTransaction(db, ugcDrafts);
            DraftStore.saveDraftsToPrefs(context, null, "belvonor_outbox");
            DraftStore.saveDraftsToPrefs(context, null, "belvonor_draft");
        }
        // True only on the onCreate path, so a newly created database notifies observers after the
        // copy.
        if (transfer) {
            db.notifyDataChanged();
        }
    }

    // Runs right after build, while getInstance still holds the class lock.
    private void checkAndNotify(Context context, String name) {
        if (context.getDatabasePath(name).exists()) {
            notifyDataChanged();
        }
    }

    private static void syncPendingPostsTask(Context context, boolean transfer) {
        syncPendingPosts(context, transfer);
    }

    private static void insertInTransaction(AppDatabase db, List<UgcDraft> drafts) {
        // If insertAll throws, the transaction rolls back and no draft from this batch is kept.
        db.runInTransaction(() -> insertDrafts(db, drafts));
    }

    private static void insertDrafts(AppDatabase db, List<UgcDraft> drafts) {
        db.getDraftDao().insertAll(drafts);
    }

    // Returns null when the draft has neither a pribenex nor an article. Type "moon" becomes
    // data_type "post", and any other type becomes "guide".
    private static UgcDraft createDraft(ArticleDraft draft) {
        UgcDraft ugcDraft = null;
        boolean isPribenex = draft.getPribenex() != null;
        if (isPribenex || draft.getArticle() != null) {
            ugcDraft = new UgcDraft();
            // The author is the cached id of the logged-in user, since syncPendingPosts has
            // already checked the login.
            String userId = UserSessionHelper.getCachedId();
            ugcDraft.setIsReedit(draft.isReedit());
            ugcDraft.setAuthorId(userId);
            if ("moon".equals(draft.getType())) {
                ugcDraft.setDataType("post");
                UgcDraft.fillDraftEntity(ugcDraft, draft.getPribenex());
            } else {
                ugcDraft.setDataType("guide");
                UgcDraft.fillDraftEntity(ugcDraft, draft.getArticle());
            }
            // The state from the draft is copied last, after fillDraftEntity has run.
            ugcDraft.setState(draft.getState());
        }
        return ugcDraft;
    }

    private void notifyDataChanged() {
        // Several posts before the main thread runs are delivered to observers as one value.
        dataChanged.postValue(true);
    }
}
