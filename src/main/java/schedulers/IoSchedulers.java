package schedulers;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** The scheduler for blocking work (network, disk), under the names its callers use. */
public final class IoSchedulers {
    private IoSchedulers() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler get() {
        return io();
    }

    public static Scheduler ioThread() {
        return io();
    }

    public static Scheduler scheduler() {
        return io();
    }
}
