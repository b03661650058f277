package event;

/**
 * Posted on the app's EventBus when a single-product result list that a screen opened with an event
 * id has loaded its first page: that id (the screen checks it, so another open copy of the screen
 * ignores the event) and the number of matching products.
 */
public class SpResultCountEvent {
    public final int requestId;
    public final int count;

    public SpResultCountEvent(int requestId, int count) {
        this.requestId = requestId;
        this.count = count;
    }

    public int getRequestId() {
        return requestId;
    }

    public int getCount() {
        return count;
    }
}
