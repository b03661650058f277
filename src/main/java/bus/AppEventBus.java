package bus;

/**
 * The app-wide event bus under the name some screens use for it: the same bus as EventBus, so an
 * event posted on either reaches the listeners of both.
 */
public class AppEventBus {

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }

    public static EventBus getDefault() {
        return EventBus.getInstance();
    }

    public static EventBus instance() {
        return EventBus.getInstance();
    }
}
