package events;

import app.auth.UserProfile;

/**
 * Posted on the app's bus when the user has logged in: with the signed-in user when the login
 * screen knows it, or null after a third-party login (the session then holds the user).
 */
public class LoginEvent extends UserStateChangedEvent {
    private final UserProfile user;

    public LoginEvent(UserProfile user) {
        this.user = user;
    }

    /** The signed-in user as the login screen had it, or null. */
    public UserProfile getUser() {
        return user;
    }
}
