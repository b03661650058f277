/*
 * Carries one upload event over AppEventBus: state 0 means started, 1 succeeded and 2 failed. The
 * tag holds the status text, and the message holds the source on success.
 */
package app.share3;

public class UploadMessage {

    private String message;
    private String tag = "";
    private int state;

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    public int getState() {
        return state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setState(int state) {
        this.state = state;
    }
}
