package event;

/**
 * Posted by the "my posts"/"my favourites" pages when their search box opens (true) or closes
 * (false), so the list pages below switch between the full list and search results.
 */
public class SearchStateEvent {

    private final boolean searching;

    public SearchStateEvent(boolean searching) {
        this.searching = searching;
    }

    public boolean isSearching() {
        return searching;
    }
}
