package follow;

import app.auth.UserProfile;

/**
 * Posted on the bus when the user follows or unfollows someone, so that every screen showing that
 * user updates its follow button. The third argument is a flag that all posters pass as false.
 */
public class FollowEvent {
    private final String userId;
    private final boolean followed;
    private final boolean flag;
    private final UserProfile user;

    public FollowEvent(String userId, boolean followed, boolean flag, UserProfile user) {
        this.userId = userId;
        this.followed = followed;
        this.flag = flag;
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return followed;
    }
}
