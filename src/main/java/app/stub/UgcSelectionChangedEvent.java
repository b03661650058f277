package app.stub;

/**
 * Posted when a post is selected or unselected in the user's post list.
 */
public class UgcSelectionChangedEvent {
}
