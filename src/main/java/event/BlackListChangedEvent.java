package event;

/** A user was added to (or taken off) the signed-in user's black list. */
public class BlackListChangedEvent {
    private final boolean added;

    public BlackListChangedEvent(boolean added) {
        this.added = added;
    }

    public boolean isAdded() {
        return added;
    }
}
