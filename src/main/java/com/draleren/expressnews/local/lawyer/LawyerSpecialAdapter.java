/*
 * Binds a list of Deal objects to rows of R.layout.view_lawyer_special_item, each showing the
 * deal's name and a description that is hidden when empty. setItems copies the given list into the
 * adapter's own list. A click listener set on each bound row reports that row's current position
 * and Deal to the ValueSelectListener, when one is set.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.callback.ValueSelectListener;
import app.model.local.Deal;
import au.com.belvonor.android.R;

/**
 * LawyerSpecialSection's list of special columns (deals bound to a lawyer): each row shows the
 * column's name and description; a tap reports the row's Deal to the listener.
 */
public class LawyerSpecialAdapter extends RecyclerView.Adapter<LawyerSpecialAdapter.Holder> {

    private final Context context;
    /**
     * Owned by the adapter: setItems refills this same list instead of keeping the caller's, so
     * later edits to the caller's list don't reach the rows.
     */
    private final List<Deal> items = new ArrayList<>();
    private ValueSelectListener listener;

    public LawyerSpecialAdapter(Context context) {
        this.context = context;
    }

    /** The list is copied; callers refresh with notifyDataSetChanged. */
    public void setItems(List<Deal> data) {
        // Clearing first means a null argument leaves the adapter empty rather than keeping the
        // old rows; nothing here notifies observers, so the caller must.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    public void setOnItemClickListener(ValueSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.view_lawyer_special_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Deal deal = items.get(position);
        holder.name.setText(deal.name);
        holder.desc.setText(deal.description);
        // GONE rather than INVISIBLE, so a row with a null or empty description collapses to its
        // name; it is set on every bind because holders are recycled from rows that had one.
        holder.desc.setVisibility(TextUtils.isEmpty(deal.description) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind time, so the reported index
            // and Deal stay right after rows move; NO_POSITION, such as a row being removed, is
            // ignored.
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.onValueSelected(index, items.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView desc;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.special_name);
            desc = view.findViewById(R.id.special_desc);
        }
    }
}
