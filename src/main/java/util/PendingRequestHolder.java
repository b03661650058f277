package util;

import pending.PendingRequest;

/**
 * Hands the source of a search from the screen that starts the search results to the results
 * screen, which takes it once in onCreate (and clears it, so a later results screen does not
 * reuse it).
 */
public final class PendingRequestHolder {

    private static final PendingRequestHolder INSTANCE = new PendingRequestHolder();

    private PendingRequest pending;

    private PendingRequestHolder() {
    }

    public static PendingRequestHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setPending(PendingRequest pending) {
        this.pending = pending;
    }

    /** The request left for the next results screen, or null. */
    public synchronized PendingRequest takePending() {
        PendingRequest taken = pending;
        pending = null;
        return taken;
    }
}
