/*
 * Plain holder for a sort key, a display label and an arbitrary attached object, with getters and
 * setters and no validation. All three fields stay null until set, and SortKeyComparator orders
 * instances by key.
 */
package app.sorting;

public class SortableItem {
    private String key;
    private String label;
    private Object tag;

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public Object getTag() {
        return tag;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
