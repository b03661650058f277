/*
 * Creates executor services from a thread factory, either single-threaded or with a given thread
 * count, plus a scheduling-policy argument.
 */
package app.remote;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {

  ExecutorService newSingleThreadExecutor(ThreadFactory factory, int schedulingPolicy);

  ExecutorService newThreadPool(int count, ThreadFactory factory, int schedulingPolicy);
}
