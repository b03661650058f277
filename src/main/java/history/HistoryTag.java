package history;

import java.io.Serializable;

/**
 * A tag the user picked before, kept as JSON in the search history of the tag screen: its id, words,
 * type ("brand", "label", "affiliate" or "hashtag") and, for an activity tag, the id of its source.
 */
public class HistoryTag implements Serializable {
    private String id;
    private String title;
    private String type;
    private int sourceId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
