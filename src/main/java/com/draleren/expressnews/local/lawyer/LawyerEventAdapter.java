/*
 * Shows a list of local content items through LocalEventViewHolder as one section of a vlayout
 * DelegateAdapter. setEvents replaces the list, and onBindViewHolder binds each item and attaches
 * a click handler. A tap routes the item's scheme link, then passes its LocalGoodsDetail, when
 * present, to the listener set through setOnItemClickListener.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.draleren.expressnews.local.main.LocalEventViewHolder;

import app.callback.ValueSelectListener;

import app.router.DeepLinkRouter;

import java.util.ArrayList;

public class LawyerEventAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<LocalContentItem> events;
    private Context mContext;
    private ValueSelectListener itemClickListener;

    public LawyerEventAdapter(Context context) {
        events = new ArrayList<>();
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(LocalEventViewHolder.getLayoutId(), parent, false);
        return new LocalEventViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof LocalEventViewHolder) {
            LocalEventViewHolder viewHolder = (LocalEventViewHolder) holder;
            // The item and position are captured at bind time, so a click reports the position the
            // row had when it was last bound.
            final LocalContentItem item = events.get(position);
            viewHolder.bind(mContext,  events.get(position));
            viewHolder.itemLayout.setOnClickListener((view) -> {
                onEventClick(item, position, view);
            });
        }
    }

    private void onEventClick(LocalContentItem item, int position, View view) {
        // One tap can do both things: the scheme is routed first, then the listener is called only
        // when the item has a deal and a listener is set.
        if (item.getScheme() != null){
            DeepLinkRouter.routeSchemeDefault(mContext, item.getScheme());
        }
        LocalGoodsDetail dealModel = item.getLocalDeal();
        if (dealModel != null && itemClickListener != null) {
            itemClickListener.onValueSelected(position, dealModel);
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to setEvents counts as empty.
        return events != null ? events.size() : 0;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    public void setEvents(ArrayList<LocalContentItem> data) {
        // Keeps the given list itself and sends no change notification from here.
        this.events = data;
    }

    public void setOnItemClickListener(ValueSelectListener listener) {
        itemClickListener = listener;
    }
}
