/*
 * Shows a horizontal strip of menu items as text chips inside a vlayout delegate. Tapping a chip
 * opens its deep-link scheme and logs an analytics event. setItems replaces the list reference,
 * and the caller must then notify the adapter. onBindViewHolder sets the margins, text and click
 * handler for each position, and a click goes through onItemClick to routing and then tracking.
 */
package com.draleren.expressnews.local.main.header;

import app.alvidor.AlviDorUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalMenuItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import app.share3.RecommendUtils;

import app.router.DeepLinkRouter;

import util.DisplayUtils;

import java.util.ArrayList;

public class LocalHomeActivityAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<LocalMenuItem> items = new ArrayList<>();
    /**
     * Sent as the pgn value with every click event.
     */
    private String pageName = "Local Home";

    public LocalHomeActivityAdapter(Context context){
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(this.getItemLayoutId(), parent, false);
        return new LocalHomeActivityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocalHomeActivityHolder){
            LocalHomeActivityHolder h = (LocalHomeActivityHolder)holder;
            // m3 is 5dp in pixels. The first chip gets 15dp on its left and the last chip 15dp on
            // its right, which pads both ends of the strip. A one-item list takes the first
            // branch.
            int m3 = DisplayUtils.dpToPx(5.0f);

            // The params object is changed in place, so every branch sets both margins. Otherwise
            // a recycled holder would keep the margins of its previous position.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)h.nameView.getLayoutParams();
            if (position == 0){
                lp.leftMargin = m3 * 3;
                lp.rightMargin = m3;
            } else if (position == items.size() - 1){
                lp.leftMargin = m3;
                lp.rightMargin = m3 * 3;
            } else {
                lp.leftMargin = m3;
                lp.rightMargin = m3;
            }

            LocalMenuItem cat = items.get(position);
            h.nameView.setText(cat.name);
            // cat and position are captured at bind time and passed on with the click.
            h.nameView.setOnClickListener(view -> onItemClick(cat, position, view));
        }
    }

    @Override
    public int getItemCount() {
        // setItems can store null, so the count falls back to 0.
        return items != null ? items.size() : 0;
    }

    public void setItems(ArrayList<LocalMenuItem> items){
        this.items = items;
    }

    private void onItemClick(LocalMenuItem cat, int position, View view){
        // An item without a scheme still logs the click but opens nothing.
        if (cat.scheme != null) {
            DeepLinkRouter.routeSchemeDefault(context, cat.scheme);
        }
        trackMenuClick(cat.name, position);
    }

    private void trackMenuClick(String name, int position){
        ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue> mp = new ArrayList<>();
        mp.add(new com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue("menu", name));
        // pt is 1-based, so the first chip reports 1.
        mp.add(new com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue("pt", String.valueOf(position + 1)));
        ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue> mr = new ArrayList<>();
        mr.add(new com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue("pgn", pageName));
        AlviDorUtils.trackCategoryEvent(context, "click-menu-activity-local-home", AlviDorUtils.getBizName(context), "local-menu", mp, mr);
    }

    private int getItemLayoutId(){
        return R.layout.view_local_home_activity_item;
    }

    public class LocalHomeActivityHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        LocalHomeActivityHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.text_name);
            // The rounded background does not depend on the item, so it is built once per holder
            // here rather than on each bind. The holder is a non-static inner class, which lets it
            // read the adapter's context.
            RecommendUtils.setUniformRoundedBackground(nameView, DisplayUtils.dpToPx(0.5f), context.getResources().getColor(R.color.color_c0c0c0),
                    context.getResources().getColor(R.color.color_c0c0c0),context.getResources().getColor(R.color.white),
                    context.getResources().getColor(R.color.white),DisplayUtils.dpToPx(4.0f));

        }
    }
}
