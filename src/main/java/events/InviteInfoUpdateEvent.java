package events;

/**
 * Posted on the app's event bus when the server has answered about the user's invitation, so that
 * screens showing invite rewards reload them.
 */
public class InviteInfoUpdateEvent {
}
