package events;

/**
 * A result code for the deal list, e.g. the kind of refresh to do when it shows again.
 */
public class ResultEvent {
    private final int code;

    public ResultEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
