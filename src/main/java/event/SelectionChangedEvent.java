package event;

/**
 * Posted when the user selects or unselects an item in one of the select-a-post lists; the host updates its selection bar.
 */
public class SelectionChangedEvent {
}
