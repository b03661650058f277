package event;

/**
 * Posted when the main screen changes tab.
 */
public class TabSelectedEvent {
    private final int tabIndex;

    public TabSelectedEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
