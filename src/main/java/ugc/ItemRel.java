package ugc;

import java.io.Serializable;

/**
 * An item a post relates to: its type and id.
 */
public class ItemRel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String itemId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
