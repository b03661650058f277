package app.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Data entry that associates an Adapter with an item that it displays.
 */
public class AdapterEntry {
    /**
     * The adapter, where the item is displayed.
     */
    @NonNull
    public final RecyclerView.Adapter adapter;
    /**
     * The item, which is displayed by the above adapter.
     */
    @Nullable
    public final Object item;

    /**
     * Creates a new entry of an Adapter and an item it displays.
     */
    public AdapterEntry(@NonNull final RecyclerView.Adapter adapter, @Nullable final Object item) {
        // Both fields are final, so an entry cannot change once built. A null item is allowed.
        this.adapter = adapter;
        this.item = item;
    }
}
