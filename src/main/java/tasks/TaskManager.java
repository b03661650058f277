package tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Keeps the background work a screen started under the screen's tag, so that the screen can
 * cancel all of it when it goes away (cancelByTag in onDestroy).
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    private final Map<String, List<Disposable>> tasks = new HashMap<>();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String tag, Disposable task) {
        if (task == null) {
            return;
        }
        List<Disposable> list = tasks.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            tasks.put(tag, list);
        }
        list.add(task);
    }

    public synchronized void cancelByTag(String tag) {
        List<Disposable> list = tasks.remove(tag);
        if (list != null) {
            for (Disposable task : list) {
                task.dispose();
            }
        }
    }
}
