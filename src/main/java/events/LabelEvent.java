package events;

import app.model4.SpItem;

/**
 * Posted when a product that a post or an article links to was edited again: the kind of content
 * ("post", ...), where the label sits (type: 3 is a label in the text) and the product as saved.
 */
public class LabelEvent {
    private final String contentType;
    private final int type;
    private final SpItem data;

    public LabelEvent(String contentType, int type, SpItem data) {
        this.contentType = contentType;
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public SpItem getData() {
        return data;
    }
}
