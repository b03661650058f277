/*
 * Sets priority 10, lower than the default 0, on the running thread itself before executing its
 * Runnable.
 */
package app.measurement.executor;

final class MeasurementThread extends Thread {
    @Override
    public final void run() {
        android.os.Process.setThreadPriority(10);
        super.run();
    }

    MeasurementThread(Runnable runnable, String name) {
        super(runnable, name);
    }
}
