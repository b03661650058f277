package event;

/**
 * Posted when the push settings changed (push turned on or off, all alerts deleted): the push
 * message lists drop what they hold.
 */
public class PushRefreshEvent {
}
