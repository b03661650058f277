/*
 * Keeps beans in one SQLite table keyed by class name and the string form of the bean's id field,
 * with every other non-static, non-transient field serialized as fastjson. write finds the id by
 * reflection up the class chain, builds the row, then inserts or replaces it; findById queries the
 * row and rebuilds a bean through its no-arg constructor, setting each field present in the JSON.
 * create hands out a single instance, so the first caller's debug flag stays for the app's life.
 */
package com.mb.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.mb.library.db.sqlite.AfinalException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app's small object store: beans (the deals seen, their details) are kept by class and by the
 * value of their "id" field, their fields written as JSON. findById gives the stored bean back or
 * null; save adds one, update replaces the one with the same id.
 */
public class FinalDb {
    private static final String TAG = "FinalDb";
    private static final String DB_NAME = "finaldb.db";
    private static FinalDb instance;

    private final SQLiteOpenHelper helper;
    private final boolean debug;

    private FinalDb(Context context, boolean debug) {
        this.debug = debug;
        // Uses the application context, so the single instance holds no activity; version 1 with
        // an empty onUpgrade means the schema is only the table made in onCreate.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite key lets two classes share an id, while one class keeps at most
                // one row per id.
                db.execSQL("CREATE TABLE beans (type TEXT NOT NULL, id TEXT NOT NULL, data TEXT, PRIMARY KEY (type, id))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static FinalDb create(Context context) {
        return create(context, false);
    }

    /** The one store of the app; with debug on, each statement is logged. */
    public static synchronized FinalDb create(Context context, boolean debug) {
        // Later calls return this instance and ignore their own context and debug arguments.
        if (instance == null) {
            instance = new FinalDb(context, debug);
        }
        return instance;
    }

    public <T> T findById(Object id, Class<T> type) {
        // A null id returns null without touching the database.
        if (id == null) {
            return null;
        }
        log("find " + type.getSimpleName() + " " + id);
        try (Cursor cursor = helper.getReadableDatabase().query("beans", new String[]{"data"},
                "type = ? AND id = ?", new String[]{type.getName(), String.valueOf(id)}, null, null, null)) {
            // The cursor is closed by try-with-resources; when no row matches, the result is null.
            return cursor.moveToFirst() ? fromJson(JSONObject.parseObject(cursor.getString(0)), type) : null;
        }
    }

    public void save(Object bean) {
        write(bean, false);
    }

    public void update(Object bean) {
        write(bean, true);
    }

    private void write(Object bean, boolean replace) {
        // idField throws AfinalException when the class chain has no id field.
        Object id = readField(bean, idField(bean.getClass()));
        if (id == null) {
            throw new AfinalException();
        }
        ContentValues values = new ContentValues();
        values.put("type", bean.getClass().getName());
        values.put("id", String.valueOf(id));
        values.put("data", toJson(bean).toJSONString());
        log((replace ? "update " : "save ") + bean.getClass().getSimpleName() + " " + id);
        SQLiteDatabase db = helper.getWritableDatabase();
        // replace removes any row with the same (type, id) before inserting; a plain insert on an
        // existing key breaks the constraint, insert returns -1, and the old row stays.
        if (replace) {
            db.replace("beans", null, values);
        } else {
            db.insert("beans", null, values);
        }
    }

    private static Field idField(Class<?> type) {
        // Walks up to, but not including, Object, so an id declared in a superclass is found; the
        // nearest declaration wins.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new AfinalException();
    }

    private static Object readField(Object bean, Field field) {
        try {
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new AfinalException();
        }
    }

    private static JSONObject toJson(Object bean) {
        JSONObject json = new JSONObject();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static and transient fields are left out of the stored data; id itself is
                // included.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                json.put(field.getName(), readField(bean, field));
            }
        }
        return json;
    }

    private static <T> T fromJson(JSONObject json, Class<T> type) {
        try {
            // The class needs a no-arg constructor reachable here; a reflection failure becomes
            // AfinalException.
            T bean = type.getDeclaredConstructor().newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Only fields present in the JSON are set; the rest keep the values the
                    // constructor gave them.
                    if (Modifier.isStatic(field.getModifiers()) || !json.containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    // getGenericType lets fastjson rebuild generic fields such as a List with the
                    // right element type.
                    field.set(bean, json.getObject(field.getName(), field.getGenericType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new AfinalException();
        }
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
