package events;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

/**
 * Posted on the app's event bus when the user has deleted one of their posts, so that lists drop
 * it and its open detail screen closes.
 */
public class RemoveEvent {
    private final String postId;

    public RemoveEvent(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

    public String getId() {
        return postId;
    }

    /** The removed post as the lists find it: by its id and content type (a post). */
    public PribeNex getPribeNex() {
        PribeNex pribeNex = new PribeNex();
        pribeNex.setId(postId);
        pribeNex.setContentType(PribeNex.TYPE_POST);
        return pribeNex;
    }
}
