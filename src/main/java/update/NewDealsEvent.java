package update;

/**
 * Posted when new deals have come in for the deal list.
 */
public class NewDealsEvent {
}
