/*
 * Builds the open helper that creates, opens and drops the schema, and hands out DAOs by
 * reflection. RoomOpenHelper calls createAllTables for a new file and dropAllTables on a
 * destructive migration. It calls onOpen every time, which keeps the database and starts
 * invalidation tracking before the app's callbacks run. TABLES is the single list used for
 * dropping, clearing and tracking, so a new table belongs both there and in createAllTables.
 */
package com.draleren.expressnews.dataengine.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.history.dao.DealListCacheDao;
import app.history.dao.DraftDao;
import app.history.dao.GaLogDao;
import app.history.dao.RecentEmojiDao;
import app.history.dao.UserHistoryDao;
import dao.SubmitFailureDao;
import messagecache.MessageEntity;
import messagecache.SiteMessageDao;

/**
 * What Room's annotation processor makes for AppDatabase (the build runs no kapt/annotation
 * processing): the schema of version 7 (the seven tables as the migrations leave them, with their
 * indexes; the triggers come from AppDatabase's callback and migrations), the invalidation tracker
 * of the seven tables, and each DAO's generated X_Impl(RoomDatabase), made once on first use.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * The site message table's name and its CREATE statement both come from MessageEntity, so they
     * are defined in one place.
     */
    private static final String[] TABLES = {"ugc_draft", "ugc_submit_failure", "user_history",
            "recently_used_emoji", "deal_list_cache", "ga_log", MessageEntity.TABLE};

    /**
     * DAO instances keyed by their interface. The synchronized dao(Class, String) guards this map,
     * so each DAO is built once per database object.
     */
    private final Map<Class<?>, Object> daos = new HashMap<>();

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper compares 7 with the file's stored version to decide whether to create,
        // migrate or just open.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Rows inserted without sub_state, platform, version or extra_id_type get the
                // DEFAULT values declared here.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ugc_draft` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data_id` TEXT, `data` TEXT, `data_type` TEXT, `state` INTEGER NOT NULL, `sub_state` INTEGER NOT NULL DEFAULT 0, `retry_times` INTEGER NOT NULL, `title` TEXT, `subtitle` TEXT, `image` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `author_id` TEXT, `platform` INTEGER NOT NULL DEFAULT 1, `version` INTEGER NOT NULL DEFAULT 1, `is_reedit` INTEGER NOT NULL, `extra_id` TEXT, `extra_id_type` INTEGER NOT NULL DEFAULT 0)");
                // data_id is unique per draft. SQLite treats NULLs as distinct, so any number of
                // drafts may still have a null data_id.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ugc_draft_data_id` ON `ugc_draft` (`data_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ugc_submit_failure` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resType` INTEGER NOT NULL, `state` INTEGER NOT NULL, `code` INTEGER, `version` TEXT, `time` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data_type` TEXT, `data_id` TEXT, `title` TEXT, `title_en` TEXT, `subtitle` TEXT, `description` TEXT, `author_id` TEXT, `author_name` TEXT, `time` INTEGER NOT NULL, `data` TEXT)");
                // One history row per (data_id, data_type) pair: the same id may appear once under
                // each type.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_history_data_id_data_type` ON `user_history` (`data_id`, `data_type`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `recently_used_emoji` (`name` TEXT PRIMARY KEY NOT NULL, `time` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `deal_list_cache` (`deal_category_id` TEXT PRIMARY KEY NOT NULL, `data` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ga_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `ga_category` TEXT, `ga_action` TEXT, `ga_label` TEXT, `ga_dimensions` TEXT, `ga_value` TEXT, `ga_extra` TEXT, `ga_extra2` TEXT, `ga_extra3` TEXT)");
                db.execSQL(MessageEntity.CREATE_SQL);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // On every open, RoomOpenHelper compares this stored hash with the one passed
                // below and refuses a file whose hash differs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'belvonor-app-database-7')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops every table in TABLES, then lets each registered callback react to the
                // destructive migration.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The open database is stored first, so the tracker and the callbacks below work
                // with it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @NonNull
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Every schema passes validation, whatever columns the tables have.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "belvonor-app-database-7", "belvonor-app-database-7");
        // Reuses the name given to the database builder. A null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No views and no shadow tables, only the seven names. Writes to these tables notify
        // observers of queries on them.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the deletes, the checkpoint and VACUUM all block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All the deletes share one transaction, so either every table is emptied or none is.
            super.beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after the transaction has ended. VACUUM cannot run
            // inside a transaction, so it is skipped while an outer transaction is still open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /** The DAO's generated X_Impl, built with this database the first time it is asked for. */
    private <T> T dao(Class<T> type) {
        // The implementation is looked up as the DAO's full name plus "_Impl". For example,
        // app.history.dao.DraftDao gives app.history.dao.DraftDao_Impl.
        return dao(type, type.getName() + "_Impl");
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> T dao(Class<T> type, String impl) {
        Object dao = daos.get(type);
        if (dao == null) {
            try {
                // The generated class must have a public constructor that takes the RoomDatabase.
                // It receives this database.
                dao = Class.forName(impl).getConstructor(RoomDatabase.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                // A missing or unbuildable class surfaces on the first call to that DAO's getter,
                // not when the database is created.
                throw new IllegalStateException("no generated " + type.getSimpleName() + "_Impl", e);
            }
            daos.put(type, dao);
        }
        return (T) dao;
    }

    @Override
    public DealListCacheDao getDealListCacheDao() {
        return dao(DealListCacheDao.class);
    }

    @Override
    public GaLogDao getGaLogDao() {
        return dao(GaLogDao.class);
    }

    @Override
    public RecentEmojiDao getRecentEmojiDao() {
        // The generated class for this DAO is RecentlyUsedEmojiDao_Impl.
        return dao(RecentEmojiDao.class, "app.history.dao.RecentlyUsedEmojiDao_Impl");
    }

    @Override
    public DraftDao getDraftDao() {
        return dao(DraftDao.class);
    }

    @Override
    public SubmitFailureDao getSubmitFailureDao() {
        return dao(SubmitFailureDao.class);
    }

    @Override
    public UserHistoryDao getUserHistoryDao() {
        return dao(UserHistoryDao.class);
    }

    @Override
    public SiteMessageDao getSiteMessageDao() {
        // SiteMessageDao is in the messagecache package, so its _Impl is looked up as
        // messagecache.SiteMessageDao_Impl.
        return dao(SiteMessageDao.class);
    }
}
