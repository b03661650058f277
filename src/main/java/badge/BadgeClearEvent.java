package badge;

/**
 * Posted to clear the main tab's badge.
 */
public class BadgeClearEvent {
}
