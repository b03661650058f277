package event;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;

import java.util.List;

/**
 * Posted on the app's bus when the user's guide channels have changed (reordered or chosen in the
 * channel settings): the hash of the screen that posted it and the new channel list.
 */
public class CategoriesEvent {
    private final int senderHash;
    private final List<CategoryNode> categories;

    public CategoriesEvent(int senderHash, List<CategoryNode> categories) {
        this.senderHash = senderHash;
        this.categories = categories;
    }

    public int getSenderHash() {
        return senderHash;
    }

    public List<CategoryNode> getCategories() {
        return categories;
    }
}
