package feedback;

/**
 * Posted when one page confirmed the feedback tip; the sender's hash tells it apart.
 */
public class FeedbackEvent {
    private final int sourceHash;

    public FeedbackEvent(int sourceHash) {
        this.sourceHash = sourceHash;
    }
}
