/*
 * Immutable message that pairs an item index with its selected flag; both are fixed at
 * construction.
 */
package model2;

public class ViewEventMessage {
    private int index;
    private boolean selected;

    public ViewEventMessage(int index, boolean selected) {
        this.index = index;
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public boolean getSelected() {
        return selected;
    }
}
