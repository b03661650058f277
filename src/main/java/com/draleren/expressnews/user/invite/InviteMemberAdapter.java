/*
 * A vlayout delegate adapter that lists invitee tasks in one linear section, creating an
 * InviteMemberViewHolder per row and binding each InviteeTask with the stored activity context.
 * setItems replaces the whole list and triggers a full rebind.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.dataengine.user.model.InviteeTask;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;

public class InviteMemberAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context activityContext;
    /**
     * Owned list that is never reassigned; setItems copies into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private ArrayList<InviteeTask> items = new ArrayList<>();
    public InviteMemberAdapter(Context activityContext) {
        this.activityContext = activityContext;
    }

    /**
     * Expects a non-null list; an empty one leaves the section with zero rows.
     */
    public void setItems(ArrayList<InviteeTask> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position past the end of the list leaves that holder unbound instead of throwing.
        if (position >= items.size()) return;

        InviteeTask item = this.items.get(position);
        // The cast holds because onCreateViewHolder builds an InviteMemberViewHolder for every
        // view type.
        InviteMemberViewHolder viewHolder = (InviteMemberViewHolder) holder;
        viewHolder.bind(activityContext, item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activityContext).inflate(InviteMemberViewHolder.getLayoutId(), parent, false);
        return new InviteMemberViewHolder(v);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
