package event;

import app.auth.ShareInfo;

/**
 * Posted on the app's EventBus when a single-product combined list (a tag or aggregation page
 * opened with an event id) has loaded its first page: the page's title, the cover (the first
 * product's image), its link and its share data, which the hosting screen shows in its header.
 */
public class SpRefreshEvent {
    public final int eventId;
    public final String title;
    public final String imageUrl;
    public final String referUrl;
    public final ShareInfo share;

    public SpRefreshEvent(int eventId, String title, String imageUrl, String referUrl, ShareInfo share) {
        this.eventId = eventId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.referUrl = referUrl;
        this.share = share;
    }

    public int getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public ShareInfo getShare() {
        return share;
    }
}
