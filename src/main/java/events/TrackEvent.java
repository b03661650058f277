package events;

import java.util.HashMap;
import java.util.Map;

/**
 * Posted on the app's EventBus by a search index tab when the user picks something that the search
 * screen logs: what was picked (an EventTracker name such as history or associate) and the values
 * that go with it.
 */
public class TrackEvent {
    public final String name;
    public final Map<String, Object> params;

    public TrackEvent(String name, HashMap<String, Object> params) {
        this.name = name;
        this.params = params != null ? params : new HashMap<>();
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
