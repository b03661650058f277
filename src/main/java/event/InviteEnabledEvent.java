package event;

/** The invite feature was switched on (the invite entries of the user pages show from now on). */
public class InviteEnabledEvent {
}
