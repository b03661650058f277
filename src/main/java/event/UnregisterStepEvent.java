package event;

/**
 * Posted by the account removal steps: whether the user goes on (true) or backs out, and on the
 * last step the reason picked and the words added to it.
 */
public class UnregisterStepEvent {

    private final boolean next;
    private final String reason;
    private final String reasonDetail;

    public UnregisterStepEvent(boolean next) {
        this(next, null, null);
    }

    public UnregisterStepEvent(boolean next, String reason, String reasonDetail) {
        this.next = next;
        this.reason = reason;
        this.reasonDetail = reasonDetail;
    }

    public boolean isNext() {
        return next;
    }

    public String getReason() {
        return reason;
    }

    public String getReasonDetail() {
        return reasonDetail;
    }
}
