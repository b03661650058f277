package events;

/**
 * Posted when the user follows or unfollows someone: whose id, whether now followed, and whether the screen that shows that user should say so in a toast.
 */
public class FollowChangedEvent {
    private final String userId;
    private final boolean followed;
    private final boolean showToast;

    public FollowChangedEvent() {
        this(null, false, false, null);
    }

    public FollowChangedEvent(String userId, boolean followed, boolean showToast, Object user) {
        this.userId = userId;
        this.followed = followed;
        this.showToast = showToast;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isShowToast() {
        return showToast;
    }
}
