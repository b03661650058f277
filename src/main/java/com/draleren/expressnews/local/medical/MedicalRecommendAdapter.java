/*
 * Lays out one section per DealVenueList group in a vertical vlayout list. Each section has a
 * title and a nested, non-scrolling list of venues rendered by a fresh MedicalDealAdapter. When a
 * nested row is tapped, that adapter routes the venue's scheme and calls back here, and trackClick
 * reports the click under a tag built from the channel id. setChannel supplies the channel id and
 * page tag that are read at click time, so it needs to run before rows can be tapped, while
 * setGroups replaces the groups and refreshes the list.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.DealVenueList;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;

import app.alvidor.AlviDorUtils;

public class MedicalRecommendAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stored as given by setGroups; a null list counts as no sections.
     */
    private ArrayList<DealVenueList> groups = new ArrayList<>();
    private String channelId;
    private String pageTag;

    public MedicalRecommendAdapter(Context context) {
        this.context = context;
    }

    public void setChannel(String channelId, String pageTag) {
        this.channelId = channelId;
        this.pageTag = pageTag;
    }

    public void setGroups(ArrayList<DealVenueList> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new MedicalRecommendHolder(view);
    }

    private int getItemLayoutId() {
        return R.layout.view_medical_deal;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MedicalRecommendHolder) {
            final MedicalRecommendHolder itemHolder = (MedicalRecommendHolder) holder;
            final DealVenueList group = groups.get(position);
            itemHolder.tipsText.setText(group.title);
            // A new child adapter is built on every bind, so the nested list always shows this
            // group's venues and its click callback refers to this group.
            MedicalDealAdapter adapter = new MedicalDealAdapter(context);
            // The child adapter only calls back for venues whose scheme it routed, so only those
            // clicks are tracked.
            adapter.setOnItemClickListener((pos, value) -> onChildItemClicked(group, pos, value));
            adapter.setVenues(group.data);
            itemHolder.recyclerView.setAdapter(adapter);
        }
    }

    private void onChildItemClicked(DealVenueList group, int position, Object value) {
        // Values that are not DealVenue are ignored and nothing is tracked.
        if (value instanceof DealVenue) {
            DealVenue venue = (DealVenue) value;
            trackClick(venue, group.title);
        }
    }

    // Reports a click on a recommended venue with its zone, id and names
    private void trackClick(DealVenue venue, String title) {
        // The pairs go in the order zone, bid, bname, where zone is the cleaned group title and
        // bname joins the cleaned primary and English names with a hyphen, as in Name-NameEn.
        ArrayList<KeyValue> list = new ArrayList<>();
        KeyValue value0 = new KeyValue();
        value0.key = "zone";
        value0.value = AlviDorUtils.stripSeparators(title);
        list.add(value0);
        KeyValue value1 = new KeyValue();
        value1.key = "bid";
        value1.value = venue.getId();
        list.add(value1);
        KeyValue value2 = new KeyValue();
        value2.key = "bname";
        value2.value = AlviDorUtils.stripSeparators(venue.getName()) + "-" + AlviDorUtils.stripSeparators(venue.getNameEn());
        list.add(value2);
        // The tag ends with the normalized channel id, so clicks are reported per channel, using
        // whatever channelId and pageTag setChannel last stored.
        String tag = "click-rcmd-biz-local-channel-" + AlviDorUtils.normalizeCategory(channelId);
        AlviDorUtils.trackChannelClick(context, tag, pageTag, list);
    }

    public class MedicalRecommendHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private TextView tipsText;

        public MedicalRecommendHolder(@NonNull View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recycler_view);
            // The nested list is laid out in full inside the outer list, so it never scrolls itself
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(manager);
            this.tipsText = view.findViewById(R.id.text_tips);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Stacks the group sections one after another in a single vertical column.
        return new LinearLayoutHelper();
    }
}
