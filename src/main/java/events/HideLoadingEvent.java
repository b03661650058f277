package events;

/**
 * Posted when a page's content has loaded, so the host hides its loading bar.
 */
public class HideLoadingEvent {
}
