package event;

import app.message3.MessageCountModel;

/**
 * Posted when new unread counts arrive; the tabs and badges update from its model.
 */
public class MessageEvent {
    private final MessageCountModel model;

    public MessageEvent(MessageCountModel model) {
        this.model = model;
    }

    public MessageCountModel getModel() {
        return model;
    }

    public MessageCountModel getData() {
        return model;
    }

    public MessageCountModel getCountModel() {
        return model;
    }
}
