package pending;

import java.util.HashMap;

/**
 * Where a single-product search came from, for its search log: the object that started it (an
 * EventTracker name such as box, history or associate) and the values logged with it. A screen
 * that opens the search results hands one over through PendingRequestHolder.
 */
public class PendingRequest {

    private final String fromObj;
    private final HashMap<String, Object> dataMap;

    public PendingRequest(String fromObj, HashMap<String, Object> dataMap) {
        this.fromObj = fromObj;
        this.dataMap = dataMap;
    }

    public String getFromObj() {
        return fromObj;
    }

    /** The values to log; a copy, so each search adds its own keyword. */
    public HashMap<String, Object> getDataMap() {
        return dataMap == null ? null : new HashMap<>(dataMap);
    }
}
