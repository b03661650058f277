package events;

/**
 * The signed-in state changed (a login or a logout); LoginEvent and LogoutEvent are the two kinds,
 * so a listener that only needs to reload on either checks for this type.
 */
public class UserStateChangedEvent {
}
