package event;

/**
 * Posted when a list's selection is cleared, so the other lists clear theirs.
 */
public class SelectionResetEvent {
}
