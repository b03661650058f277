package events;

/**
 * Asks the detail screen with this page id to open its comments, at a parent comment and, with requestReply, ready to reply.
 */
public class CommentsRequestEvent {
    private final int activityId;
    private final String parentCommentId;
    private final boolean requestReply;

    public CommentsRequestEvent(int activityId, String parentCommentId) {
        this(activityId, parentCommentId, false);
    }

    public CommentsRequestEvent(int activityId, String parentCommentId, boolean requestReply) {
        this.activityId = activityId;
        this.parentCommentId = parentCommentId;
        this.requestReply = requestReply;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public boolean isRequestReply() {
        return requestReply;
    }
}
