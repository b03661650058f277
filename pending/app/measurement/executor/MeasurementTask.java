/*
 * Base for a task bound to a CategoryType. The constructor builds and initializes a Measurement
 * tied to this task and a config. notifyListeners calls onDelivered on each DeliveryListener held
 * in the list.
 */
package app.measurement.executor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import settings.MeasurementConfig;

public class MeasurementTask {

    private final CategoryType owner;
    private final List listeners;
    protected final Measurement task;

    protected MeasurementTask(CategoryType owner, MeasurementConfig config) {
        com.google.android.gms.common.internal.m_2.k(owner);
        this.owner = owner;
        listeners = new ArrayList();
        // owner and listeners are assigned before the Measurement receives this, so it can already
        // read them. init runs before task is set.
        Measurement measurement = new Measurement(this, config);
        measurement.init();
        task = measurement;
    }

    /**
     * The measurement argument is not read; each listener gets the same onDelivered call.
     */
    protected final void notifyListeners(Measurement measurement) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((DeliveryListener) it.next()).onDelivered();
        }
    }

    protected void execute(Measurement measurement) {
        throw null;
    }

    protected final CategoryType getOwner() {
        return owner;
    }
}
