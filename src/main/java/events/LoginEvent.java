package events;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;

/**
 * Posted on the app's bus when the user has logged in: with the signed-in user when the login
 * screen knows it, or null after a third-party login (the session then holds the user).
 */
public class LoginEvent {
    private final UserInfo user;

    public LoginEvent(UserInfo user) {
        this.user = user;
    }

    /** The signed-in user as the login screen had it, or null. */
    public UserInfo getUser() {
        return user;
    }
}
