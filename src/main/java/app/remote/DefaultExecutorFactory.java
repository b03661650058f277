/*
 * Creates fixed-size thread pools whose idle threads can time out; newSingleThreadExecutor
 * delegates with a thread count of 1.
 */
package app.remote;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DefaultExecutorFactory implements ExecutorFactory {

  @Override
  public final ExecutorService newSingleThreadExecutor(ThreadFactory factory, int schedulingPolicy) {
    return this.newThreadPool(1, factory, 1);
  }

  @Override
  public final ExecutorService newThreadPool(int count, ThreadFactory factory, int schedulingPolicy) {
    // Core and maximum size are both count and the queue is unbounded, so extra tasks wait instead
    // of adding threads; idle threads exit after 60 seconds.
    ThreadPoolExecutor executor = new ThreadPoolExecutor(count, count, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), factory);
    executor.allowCoreThreadTimeOut(true);
    // The wrapper hides the ThreadPoolExecutor, so callers cannot cast it back and change its
    // settings.
    return Executors.unconfigurableExecutorService(executor);
  }
}
