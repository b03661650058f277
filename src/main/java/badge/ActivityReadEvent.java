package badge;

/**
 * Posted when the user has read the activity conversations, so their badge clears.
 */
public class ActivityReadEvent {
}
