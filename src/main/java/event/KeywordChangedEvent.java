package event;

/**
 * Posted while the user types in the search box of the "my posts"/"my favourites" pages, with the
 * current text, so the list pages filter by it.
 */
public class KeywordChangedEvent {

    private final String keyword;

    public KeywordChangedEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
