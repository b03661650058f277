package qa;

import events.ShowContentPageEvent;

/**
 * Posted when the comments of the page with this id ask to go back to the content page (the
 * comment page's "<" and 去原帖): the same event that BaseDetailWithCommentActivity takes as
 * ShowContentPageEvent.
 */
public class CommentNavigationEvent extends ShowContentPageEvent {

    public CommentNavigationEvent(int eventId) {
        super(eventId);
    }
}
