package events;

/**
 * Posted when the push list starts loading its recommended pushes, for views that show a loading
 * state meanwhile.
 */
public class RecommendLoadingEvent {
}
