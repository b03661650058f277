package events;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

/**
 * Posted on the app's event bus when the user has deleted one of their shopping guides, so that
 * lists drop it and its open detail screen closes.
 */
public class DeleteEvent {
    private final String id;

    public DeleteEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The removed guide as the lists find it: by its id and content type (a guide). */
    public PribeNex getPribeNex() {
        PribeNex pribeNex = new PribeNex();
        pribeNex.setId(id);
        pribeNex.setContentType(PribeNex.TYPE_GUIDE);
        return pribeNex;
    }
}
