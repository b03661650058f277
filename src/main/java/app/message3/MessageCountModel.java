package app.message3;

/**
 * The unread counts that the message service returns: the total for the tab badge, the alerts of
 * the subscription rules, new activities and messages, and whether someone new follows the user.
 */
public class MessageCountModel {
    private int count;
    private int alertCount;
    private int newActivityCount;
    private int newMessageCount;
    private boolean newFollowed;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }

    public int getNewActivityCount() {
        return newActivityCount;
    }

    public void setNewActivityCount(int newActivityCount) {
        this.newActivityCount = newActivityCount;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public boolean getNewFollowed() {
        return newFollowed;
    }

    public void setNewFollowed(boolean newFollowed) {
        this.newFollowed = newFollowed;
    }
}
