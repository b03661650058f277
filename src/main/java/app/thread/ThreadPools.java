/*
 * Builds ThreadPoolExecutors through a chain of factories: newBoundedExecutor supplies an
 * ArrayBlockingQueue, newQueuedExecutor fixes a 30-second keep-alive, newTimedExecutor adds a
 * discard-oldest rejection policy, and newNamedExecutor creates the pool. Each pool lets idle core
 * threads time out and names its worker threads after the first caller outside this class found on
 * the stack. A shared single-thread executor is exposed as well.
 */
package app.thread;

import android.text.TextUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    /**
     * Shared across callers; tasks run one at a time, in submission order, on a single worker
     * thread.
     */
    public static final Executor singleThreadExecutor = Executors.newSingleThreadExecutor();

    public static final Executor newNamedExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        NamedThreadPoolExecutor executor = new NamedThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        // With core timeout allowed, even core threads exit after keepAliveTime of idleness, so an
        // idle pool ends up holding no threads.
        executor.allowCoreThreadTimeOut(true);
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null) {

            // Name the pool's threads after the first caller outside this class
            String name = ThreadPools.class.getName();
            // The first two frames are skipped unchecked, and from index 2 on any frame belonging
            // to ThreadPools, such as newTimedExecutor or newQueuedExecutor when called through
            // them, is passed over.
            for (int i = 2; i < stackTrace.length; i++) {
                StackTraceElement element = stackTrace[i];
                String className = element.getClassName();
                if (!TextUtils.equals(className, name)) {
                    String threadName = className + "_" + element.getLineNumber();
                    executor.setThreadName(threadName);
                    break;
                }
            }
        }
        return executor;
    }

    /**
     * One policy instance serves every pool built by newTimedExecutor; when a pool is saturated it
     * drops the oldest queued task and retries the new one.
     */
    private static final ThreadPoolExecutor.DiscardOldestPolicy discardOldestPolicy = new ThreadPoolExecutor.DiscardOldestPolicy();

    public static final Executor newBoundedExecutor(int corePoolSize, int maximumPoolSize, int capacity) {
        // capacity must be positive or ArrayBlockingQueue throws IllegalArgumentException; extra
        // threads up to maximumPoolSize start only once the queue is full, after which the oldest
        // queued task is dropped.
        return newQueuedExecutor(corePoolSize, maximumPoolSize, new ArrayBlockingQueue<>(capacity));
    }

    public static final Executor newTimedExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        return newNamedExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, discardOldestPolicy);
    }

    public static final Executor newQueuedExecutor(int corePoolSize, int maximumPoolSize, BlockingQueue<Runnable> workQueue) {
        // Because newNamedExecutor allows core timeout, this 30-second keep-alive applies to core
        // threads too.
        return newTimedExecutor(corePoolSize, maximumPoolSize, 30L, TimeUnit.SECONDS, workQueue);
    }

    private static class NamedThreadPoolExecutor extends ThreadPoolExecutor {
        private String threadName;

        public NamedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        }

        public void setThreadName(String threadName) {
            this.threadName = threadName;
        }

        @Override
        protected void beforeExecute(Thread thread, Runnable runnable) {
            // All worker threads of one pool get the same name, reapplied before each task; when
            // no caller frame was found the name stays null and threads keep their default names.
            if (!TextUtils.isEmpty(this.threadName)) {
                thread.setName(this.threadName);
            }

            super.beforeExecute(thread, runnable);
        }
    }
}
