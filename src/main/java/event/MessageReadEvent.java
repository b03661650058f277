package event;

/**
 * Posted when the messages of one type have been read: the message lists clear that type's
 * unread mark. requestId is the id of the list that opened them.
 */
public class MessageReadEvent {
    private final int requestId;
    private final String type;

    public MessageReadEvent(int requestId, String type) {
        this.requestId = requestId;
        this.type = type;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getType() {
        return type;
    }
}
