package event;

/**
 * Asks the page that shows a list to open its filter drawer. A page that hosts several lists
 * passes its hash, and only the page with that hash opens; 0 means any page.
 */
public class FilterEvent {

    private final int ownerHash;

    public FilterEvent() {
        this(0);
    }

    public FilterEvent(int ownerHash) {
        this.ownerHash = ownerHash;
    }

    public int ownerHash() {
        return ownerHash;
    }
}
