package app.hotlist;

/**
 * A row of a mixed list (the deal detail's hot disclosures): its view type and what it shows (a
 * title text, a disclosure, ...).
 */
public class HotListItem {
    public final int type;
    public final Object data;

    public HotListItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
