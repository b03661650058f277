package event;

/**
 * Posted by the article editor's fragments: finished shows the "done" step of the editor's next
 * button (the keyboard is up), enabled says whether the content may go on to the next step.
 */
public class ContentStateEvent {
    private final boolean finished;
    private final boolean enabled;

    public ContentStateEvent(boolean finished) {
        this(finished, true);
    }

    public ContentStateEvent(boolean finished, boolean enabled) {
        this.finished = finished;
        this.enabled = enabled;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
