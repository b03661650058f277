package app.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of AdapterEntries with a chainable API.
 */
public class AdapterEntryList {
    /**
     * Entries stay in insertion order, and last() relies on that order.
     */
    @NonNull
    private final List<AdapterEntry> entries = new ArrayList<>();

    /**
     * Adds a new AdapterEntry and the corresponding item to the list of entries.
     */
    @NonNull
    public AdapterEntryList add(@NonNull final RecyclerView.Adapter adapter, @Nullable final Object item) {
        // Duplicates are allowed. Every call appends a new entry.
        return add(new AdapterEntry(adapter, item));
    }

    /**
     * Adds a new AdapterEntry to the list of entries.
     */
    @NonNull
    public AdapterEntryList add(@NonNull final AdapterEntry entry) {
        entries.add(entry);
        return this;
    }

    /**
     * Adds a new AdapterEntry built from the target's adapter and item to the list of entries.
     */
    @NonNull
    public AdapterEntryList add(@NonNull final ItemTarget destination) {
        // The target's adapter and item are copied as they are now, and its position is dropped.
        // Pass a set target, because the target's adapter may be null.
        return add(destination.adapter, destination.item);
    }

    /**
     * Removes all entries from this list.
     */
    @NonNull
    public AdapterEntryList clear() {
        entries.clear();
        return this;
    }

    /**
     * @return the last entry in this list or null, if none exists
     */
    @Nullable
    public AdapterEntry last() {
        // Returns null for an empty list instead of throwing.
        AdapterEntry target = null;
        if (!entries.isEmpty()) {
            target = entries.get(entries.size() - 1);
        }
        return target;
    }

    @NonNull
    public List<AdapterEntry> getEntries() {
        // This is the live list, not a copy, so changes made through it alter this object.
        return entries;
    }
}
