package event;

/**
 * Asks the screen that made the request with this id to close.
 */
public class CloseActivityEvent {
    private final int requestId;

    public CloseActivityEvent(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }
}
