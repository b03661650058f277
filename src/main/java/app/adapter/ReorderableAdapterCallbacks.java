package app.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter callback interface for reorderable lists spanning several
 * {@link RecyclerView.Adapter}s.
 */
public interface ReorderableAdapterCallbacks<VH extends RecyclerView.ViewHolder> extends DragDropCallbacks<VH> {
    /**
     * Called to pass a list of RecyclerView.Adapters.
     */
    void setAdapters(@NonNull final List<RecyclerView.Adapter> adapters);

    /**
     * Called to reset the internal state of this Callback.
     */
    void release();

    /**
     * @param target the new target
     * @param position the position of the target
     */
    void onTargetChanged(@NonNull final ItemTarget target, final int position);

    /**
     * @param entry The AdapterEntry that holds the item we want to find in the data set
     * @param entrySize The size of the data set held by the AdapterEntry.adapter
     * @return the position of the item
     */
    int findPosition(@NonNull final AdapterEntry entry, final int entrySize);
}
