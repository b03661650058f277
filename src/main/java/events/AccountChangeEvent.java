package events;

/**
 * Posted on the app's bus when the signed-in account has changed (another account logged in or
 * the account was bound to another sign-in).
 */
public class AccountChangeEvent {
}
