/*
 * Holds the process-wide ExecutorFactory, starting as a DefaultExecutorFactory; the field is
 * volatile, so every read sees the latest written value across threads.
 */
package app.remote;

public final class ExecutorProvider {

  private static final ExecutorFactory DEFAULT_EXECUTOR_FACTORY;

  static {
    DEFAULT_EXECUTOR_FACTORY = new DefaultExecutorFactory();
  }

  private static volatile ExecutorFactory executorFactory = ExecutorProvider.DEFAULT_EXECUTOR_FACTORY;


  public static ExecutorFactory getExecutorFactory() {
    return ExecutorProvider.executorFactory;
  }
}
