package event;

/**
 * Carries the impressions that a page has collected, to be logged.
 */
public class ImpressionLogEvent {
    private final java.util.List<?> impressions;

    public ImpressionLogEvent(java.util.List<?> impressions) {
        this.impressions = impressions;
    }

    public java.util.List<?> getImpressions() {
        return impressions;
    }
}
