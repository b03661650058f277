package events;

/**
 * Asks the profile page of this user to open the backdrop (header background) chooser.
 */
public class ChooseBackdropEvent {
    private final String userId;

    public ChooseBackdropEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
