package selection;

/**
 * Posted when the number of selected items changes; the host updates the count it shows.
 */
public class SelectionCountEvent {
}
