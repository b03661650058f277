package app.stub;

/**
 * Posted when the user turns to another tab of the select-a-deal pages.
 */
public class PageSelectedEvent {
}
