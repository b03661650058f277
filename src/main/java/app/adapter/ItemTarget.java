package app.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Mutable data class that references an item, its adapter and its position.
 */
public class ItemTarget {
    /**
     * The Adapter, in which the item is displayed. Allowed to be null,
     * if this object does not reference an item.
     */
    @Nullable
    public RecyclerView.Adapter adapter;
    /**
     * The referenced item. Allowed to be null,
     * if this object does not reference an item.
     */
    @Nullable
    public Object item;
    /**
     * The position of the item.
     * Set to {@link RecyclerView#NO_POSITION} if this is not loaded against
     * an item.
     */
    public int position = RecyclerView.NO_POSITION;

    /**
     * Resets all fields to the default values.
     */
    public void reset() {
        // Restores the same defaults the fields start with, so isSet() returns false afterwards.
        adapter = null;
        item = null;
        position = RecyclerView.NO_POSITION;
    }

    /**
     * @return true, if it contains a loaded item
     */
    public boolean isSet() {
        // The item is not checked. A target with a null item still counts as set when it has an
        // adapter and a position.
        return adapter != null && position != RecyclerView.NO_POSITION;
    }
}
