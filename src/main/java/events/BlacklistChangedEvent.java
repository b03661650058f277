package events;

import app.auth.UserProfile;

/**
 * Posted on the app's bus when the signed-in user has blocked (black) or unblocked a user: the
 * profile shown updates its state and the user tab its blacklist count.
 */
public class BlacklistChangedEvent {
    private final String userId;
    private final boolean black;
    private final UserProfile user;

    public BlacklistChangedEvent(String userId, boolean black, UserProfile user) {
        this.userId = userId;
        this.black = black;
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    /** True when the user was blocked, false when unblocked. */
    public boolean isBlack() {
        return black;
    }

    public UserProfile getUser() {
        return user;
    }
}
