package event;

/**
 * Posted on the app's EventBus when a single-product result list has loaded its first page: the
 * number of products that match the current filter, which the filter screens show on their
 * "done" buttons.
 */
public class SpCountEvent {
    public final int count;

    public SpCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
