package event;

/** Asks the settings screen to open the black list (and count it again). */
public class ShowBlackListEvent {
}
