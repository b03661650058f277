/*
 * Records analytics events in a local database table and can read them back or clear them. track
 * and trackWithDetails hand each event to one background thread, which builds a GaLog with the
 * current time, flattens the two maps into text with formatMap and inserts it through the DAO, so
 * events are stored one at a time in submission order. loadPage, loadAll and clearRecords return
 * Observables that touch the DAO only when subscribed, on whatever thread the subscriber uses.
 * getInstance shares one instance.
 */
package com.draleren.expressnews.dataengine.common;

import app.history.model.GaLog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.draleren.expressnews.dataengine.db.AppDatabase;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import app.history.dao.GaLogDao;

public class EventLogger {
    private final GaLogDao dao;
    /**
     * A single thread keeps inserts in order and off the caller's thread.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private static volatile EventLogger instance = null;

    private EventLogger(Context context) {
        AppDatabase database = AppDatabase.getInstance(context);
        dao = database.getGaLogDao();
    }

    public static EventLogger getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (EventLogger.class) {
                if (instance == null) {
                    // The application context is kept so the singleton holds no Activity;
                    // double-checked locking on the volatile field creates the instance only once.
                    instance = new EventLogger(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty maps give null. Example: title dimensions with {a=1} gives "dimensions: {",
     * then a tab-indented "a: 1" line, then "}"; a null title leaves out the prefix.
     */
    private String formatMap(String title, Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry :
                map.entrySet()) {
            if (first) {
                first = false;
                if (title != null) {
                    sb.append(title).append(": ");
                }
                sb.append("{\n");
            }
            sb.append("\t").append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
        }
        if (sb.length() > 0) {
            sb.append("}");
        }
        return sb.toString();
    }

    private void doClear(ObservableEmitter<Boolean> emitter) throws Throwable {
        dao.clear();
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Nothing is cleared until the Observable is subscribed; it then emits true once and
     * completes.
     */
    public Observable<Boolean> clearRecords() {
        return Observable.create(this::doClear);
    }

    public Observable<List<GaLog>> loadAll() {
        return loadPage(0, 0);
    }

    public Observable<List<GaLog>> loadPage(int page, int pageSize) {
        return Observable.create(emitter -> queryPage(page, pageSize, emitter));
    }

    // A page number of 0 or less loads every record
    private void queryPage(int page, int pageSize, ObservableEmitter<List<GaLog>> emitter) throws Throwable {
        List<GaLog> list = null;
        if (page > 0) {
            // Example: page 3 with pageSize 20 passes 20 and an offset of 40. A null list
            // completes without emitting an item.
            list = dao.queryPage(pageSize, pageSize * (page - 1));
        } else {
            list = dao.queryAllAscending();
        }
        if (list != null) {
            emitter.onNext(list);
        }
        emitter.onComplete();
    }

    public void track(String category, String action, String label, Map<String, String> dimensions) {
        trackWithDetails(category, action, label, dimensions, null, null, null, null);
    }

    public void trackWithDetails(
            String category,
            String action,
            String label,
            Map<String, String> dimensions,
            String value,
            Map<String, String> extra,
            String extra2,
            String extra3
    ) {
        executor.execute(() -> insertRecord(category, action, label, dimensions, value, extra, extra2, extra3));
    }

    private void insertRecord(
            String category,
            String action,
            String label,
            Map<String, String> dimensions,
            String value,
            Map<String, String> extra,
            String extra2,
            String extra3
    ) {
        GaLog record = new GaLog();
        // The timestamp is taken when the executor runs the task, not when track was called.
        record.setTime(System.currentTimeMillis());
        record.setCategory(category);
        record.setAction(action);
        record.setLabel(label);
        record.setDimensions(formatMap("dimensions", dimensions));
        record.setValue(value);
        record.setExtra(formatMap(null, extra));
        record.setExtra2(extra2);
        record.setExtra3(extra3);

        dao.insert(record);
    }
}
