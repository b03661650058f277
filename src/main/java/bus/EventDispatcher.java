package bus;

/**
 * The app-wide event bus under the name some screens use for it: the same bus as EventBus.
 */
public class EventDispatcher {

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }

    public static EventBus getDefault() {
        return EventBus.getInstance();
    }
}
