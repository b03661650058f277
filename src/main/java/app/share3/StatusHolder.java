/*
 * Mutable holder for a message, an integer code and an enabled flag, with plain getters and
 * setters and no checks. Until set, message is null, code is 0 and enabled is false.
 */
package app.share3;

public class StatusHolder {
    private String message;
    private int code;
    private boolean enabled;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
