package buy;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

/**
 * Posted when the "buy now" button inside an article page is tapped: the purchase info of the button,
 * with the id of the detail screen whose page sent it (the screens open only their own).
 */
public class ImmediateBuyEvent extends PribeNex.ImmediateBuyInfo {
    private final int eventId;

    public ImmediateBuyEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
