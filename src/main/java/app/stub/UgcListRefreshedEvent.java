package app.stub;

/**
 * Posted when the user's post list has been loaded again.
 */
public class UgcListRefreshedEvent {
}
