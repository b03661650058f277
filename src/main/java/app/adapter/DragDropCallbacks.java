package app.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks for Adapters that manage reorderable lists using drag and drop.
 */
public interface DragDropCallbacks<VH extends RecyclerView.ViewHolder> {
    /**
     * @param viewHolder the ViewHolder of the item
     * @param position the position of the item
     * @return true, if the item can be moved, false if not
     */
    boolean canDrag(@NonNull final VH viewHolder, final int position);

    /**
     * Takes the same ViewHolder and position pair as canDrag.
     */
    void onDragStart(@NonNull final VH viewHolder, final int position);

    void onDragEnd(@NonNull final VH viewHolder, final int position);

    void onDrop(@NonNull final VH viewHolder, final int position);
}
