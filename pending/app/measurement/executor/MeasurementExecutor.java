/*
 * Runs measurement jobs on at most one thread, created by MeasurementThreadFactory, and queues the
 * rest without bound.
 */
package app.measurement.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Single-thread {@link ThreadPoolExecutor} whose tasks report failures through {@link ReportingFutureTask}.
 */
final class MeasurementExecutor extends ThreadPoolExecutor {
    final CategoryType category;

    @Override
    protected final RunnableFuture newTaskFor(Runnable runnable, Object value) {
        // AbstractExecutorService calls this only from submit. A Runnable passed directly to
        // execute is not wrapped, so its failure bypasses ReportingFutureTask.
        ReportingFutureTask reportingFutureTask = new ReportingFutureTask(this, runnable, value);
        return reportingFutureTask;
    }

    public MeasurementExecutor(CategoryType category) {
        super(1, 1, (long) 1, TimeUnit.MINUTES, new LinkedBlockingQueue());
        this.category = category;
        MeasurementThreadFactory factory = new MeasurementThreadFactory(null);
        setThreadFactory(factory);
        // With core and maximum both 1 and a one-minute keep-alive, the sole thread ends after a
        // minute idle. The next job then starts a new, higher-numbered thread.
        allowCoreThreadTimeOut(true);
    }
}
