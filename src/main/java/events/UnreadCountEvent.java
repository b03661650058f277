package events;

/**
 * Posted when the user has read the messages, so the message badges clear.
 */
public class UnreadCountEvent {
}
