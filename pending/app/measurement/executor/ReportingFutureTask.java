/*
 * FutureTask.run calls setException when the wrapped job throws. This override reports the failure
 * first, then stores it as usual.
 */
package app.measurement.executor;

import android.util.Log;

import java.util.concurrent.FutureTask;

/**
 * A {@link FutureTask} that passes failures to the owner's uncaught exception handler, if there is one.
 */
final class ReportingFutureTask extends FutureTask {
    final MeasurementExecutor executor;

    @Override
    protected final void setException(Throwable e) {
        MeasurementExecutor executor = this.executor;
        CategoryType category = executor.category;
        // The handler is looked up on the executor's CategoryType at failure time. When it is
        // null, the code goes to the GAv4 logging branch instead.
        Thread.UncaughtExceptionHandler handler = CategoryType.getUncaughtExceptionHandler(category);
        if (handler != null) {
            // Thread.currentThread() here is the worker running the job, so the handler receives
            // that thread.
            handler.uncaughtException(Thread.currentThread(), e);
        } else if (Log.isLoggable("GAv4", Log.ERROR)) {
            String s = String.valueOf(e);
            "MeasurementExecutor: job failed with ".concat(s);
        }
        // Keeps the normal future contract: get() still throws ExecutionException after the
        // handler has seen the failure.
        super.setException(e);
    }

    ReportingFutureTask(MeasurementExecutor executor, Runnable runnable, Object value) {
        super(runnable, value);
        this.executor = executor;
    }
}
