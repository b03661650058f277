/*
 * Holds its own copy of the entrance banners, filled in the constructor and replaced as a whole by
 * setEntrances, and binds each one to a tile with the banner's title and image. Tapping a tile
 * routes its link through DeepLinkRouter; a banner with neither a scheme nor a scheme url does
 * nothing on tap.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;

import java.util.ArrayList;
import java.util.List;

import app.image2.GlideImageUtils;
import app.router.DeepLinkRouter;

/**
 * The home list's quick entrances (DealListAdapter's QUICK_ENTRANCE row): a grid tile for each
 * entrance, its icon above its title; a tap routes the entrance's link (its scheme, else its
 * scheme url) as HomeListQuickEntranceVp2Adapter does: app links to their screens, web links to WapStoreAct.
 */
public class QuickEntranceAdapter extends RecyclerView.Adapter<QuickEntranceAdapter.EntranceHolder> {
    private final Context context;
    /**
     * A private copy, so later changes to the caller's list show only after they are passed to
     * setEntrances.
     */
    private final ArrayList<Banner> entrances = new ArrayList<>();

    public QuickEntranceAdapter(Context context, List<Banner> entrances) {
        this.context = context;
        if (entrances != null) {
            this.entrances.addAll(entrances);
        }
    }

    /** Replaces the entrances shown; null shows none. */
    public void setEntrances(List<Banner> entrances) {
        this.entrances.clear();
        if (entrances != null) {
            this.entrances.addAll(entrances);
        }
        // Any part of the list may have changed, so every tile is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EntranceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.entrance_item_layout, parent, false);
        return new EntranceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EntranceHolder holder, int position) {
        Banner entrance = entrances.get(position);
        holder.titleView.setText(entrance.title);
        // These tiles do not use the layout's tip, so it is hidden on each bind.
        holder.tipView.setVisibility(View.GONE);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.imageView, entrance.image);
        // The listener is set again on each bind and captures this binding's banner, so a recycled
        // tile opens the entrance it shows now.
        holder.itemView.setOnClickListener(v -> open(entrance));
    }

    private void open(Banner entrance) {
        // The scheme wins when both are set; with an empty scheme and a set schemeUrl, the url is
        // routed.
        String link = TextUtils.isEmpty(entrance.scheme) ? entrance.schemeUrl : entrance.scheme;
        if (!TextUtils.isEmpty(link)) {
            DeepLinkRouter.routeSchemeStringDefault(context, link);
        }
    }

    @Override
    public int getItemCount() {
        return entrances.size();
    }

    static class EntranceHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;
        final TextView tipView;

        EntranceHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_item);
            titleView = itemView.findViewById(R.id.text_item);
            tipView = itemView.findViewById(R.id.entrance_tip);
        }
    }
}
