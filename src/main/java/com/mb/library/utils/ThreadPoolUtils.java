package com.mb.library.utils;

import executor.AppExecutors;

/**
 * The screens' background reads (caches, files) run on the app's shared pool (AppExecutors).
 */
public class ThreadPoolUtils {
    private static volatile ThreadPoolUtils instance;

    public static ThreadPoolUtils getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolUtils.class) {
                if (instance == null) {
                    instance = new ThreadPoolUtils();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        AppExecutors.getExecutor().execute(task);
    }
}
