package event;

/**
 * Posted when sending a post or an article has ended, with whether it succeeded.
 */
public class FinishEvent {

    private final boolean success;

    public FinishEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
