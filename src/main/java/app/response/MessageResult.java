/*
 * Holds a single message string set at construction, with no setter.
 */
package app.response;

public class MessageResult {

    private String message;

    public MessageResult(String message) {
        this.message=message;
    }

    public String getMessage() {
        return message;
    }
}
