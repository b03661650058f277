package events;

/**
 * Asks the detail screen with this page id to go back to its content page.
 */
public class ShowContentPageEvent {
    private final int activityId;

    public ShowContentPageEvent(int activityId) {
        this.activityId = activityId;
    }

    public int getActivityId() {
        return activityId;
    }
}
