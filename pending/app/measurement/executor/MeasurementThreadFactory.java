/*
 * Names each new thread measurement-N and wraps it in a MeasurementThread.
 */
package app.measurement.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class MeasurementThreadFactory implements ThreadFactory {
    private static final AtomicInteger threadCount = new AtomicInteger();

    @Override
    public final Thread newThread(Runnable runnable) {
        // The counter is static and starts at zero. The first thread is measurement-1, and numbers
        // keep rising across all factories.
        int nextId = threadCount.incrementAndGet();
        String s = "measurement-".concat(String.valueOf(nextId));
        Thread r = new MeasurementThread(runnable, s);
        return r;
    }

    MeasurementThreadFactory(SpItem ignored) {
    }
}
