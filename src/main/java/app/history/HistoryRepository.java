/*
 * Records and lists recently used emoji through a DAO taken from AppDatabase, behind a lazily
 * created process-wide singleton. insert and getAll run on the caller's thread. insertInBackground
 * hands the insert to the instance's single-thread executor, so background inserts run one at a
 * time in submission order.
 */
package app.history;

import android.content.Context;

import androidx.annotation.NonNull;

import app.history.dao.RecentEmojiDao;
import app.history.model.RecentlyUsedEmoji;

import com.draleren.expressnews.dataengine.db.AppDatabase;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class HistoryRepository {

    /**
     * volatile lets threads that skip the lock in getInstance see a fully constructed instance.
     */
    private static volatile HistoryRepository instance;

    private RecentEmojiDao dao;

    private ScheduledExecutorService executor =  Executors.newSingleThreadScheduledExecutor();


    private HistoryRepository(Context context) {
        // 在这里向 Room 数据库获取实例，并初始化 DAO 层


        dao = AppDatabase.getInstance(context).getRecentEmojiDao();
    }

    public static HistoryRepository getInstance(@NonNull final Context context) {

        // 首次检查，不进行加锁，提高效率
        if (instance == null) {
            synchronized (HistoryRepository.class) {
                // 第二次检查，确保只有一个线程进入创建实例的代码块
                if (instance == null) {

                    // 这里使用 applicationContext 来避免内存泄漏
                    instance = new HistoryRepository(context.getApplicationContext());

                }
            }
        }
        return instance;
    }

    /**
     * Stamps the row with the current wall-clock milliseconds and returns the DAO's insert result
     * unchanged.
     */
    public long insert(@NonNull final String emoji) {
        // 将表情符号字符串包装成 RecentlyUsedEmoji 对象，并设置当前时间戳
        RecentlyUsedEmoji recentlyUsedEmoji = new RecentlyUsedEmoji();
        recentlyUsedEmoji.setEmojiId(emoji);

        recentlyUsedEmoji.setTimestamp(System.currentTimeMillis());

        return dao.insert(recentlyUsedEmoji);
    }

    private void insertInternal(String emoji1) {
        insert(emoji1);
    }

    public List<String> getAll() {
        return dao.queryAllNames();
    }

    /**
     * 此方法确保数据库操作在后台线程中进行，以避免阻塞主线程。
     */
    public void insertInBackground(@NonNull final String emoji) {
        executor.execute(() -> insertInternal(emoji));
    }
}
