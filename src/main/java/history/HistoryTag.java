package history;

import model.TagInfo;

/**
 * A tag the user picked before, kept as JSON in the search history of the tag screen: its id, words,
 * type ("brand", "label", "affiliate" or "hashtag") and, for an activity tag, the id of its source.
 * It is a TagInfo, as the tag screens' used tags are, so HistoryTagsAdapter shows either.
 */
public class HistoryTag extends TagInfo {
    private int sourceId;

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
