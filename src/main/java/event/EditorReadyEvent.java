package event;

/**
 * Posted by the article editor's web view once the editor page has loaded and can take content;
 * the editor screen then dismisses its loading dialog.
 */
public class EditorReadyEvent {
}
