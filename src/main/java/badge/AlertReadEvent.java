package badge;

/**
 * Posted when the user has read the rule alerts, so their count clears.
 */
public class AlertReadEvent {
}
