/*
 * Shows a list of ChannelNode tags as rows in a vlayout DelegateAdapter, each row holding the
 * parent name and, when it has children, a grid of up to six child names. setTags supplies the
 * rows and setAnalyticsParams the channel id and page source for click events; onCreateViewHolder
 * inflates a row and onBindViewHolder rebuilds its child cells on every bind. Each tap on a node
 * with a scheme is routed through DeepLinkRouter and then reported by trackMenuClick. Second-row
 * cells use an in-line lambda, while first-row cells use listener classes that call back through
 * the static perform methods.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ChannelNode;

import app.ad.model.SchemeInfo;
import app.alvidor.AlviDorUtils;
import app.router.DeepLinkRouter;

import java.util.ArrayList;

import display.DensityUtil;

public class MedicalChannelTagAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before setTags is called.
     */
    private ArrayList<ChannelNode> tags = new ArrayList<>();
    /**
     * Read only by trackMenuClick; both stay null until setAnalyticsParams is called.
     */
    private String channelId;
    private String pageSource;

    public void setAnalyticsParams(String channelId, String pageSource) {
        this.channelId = channelId;
        this.pageSource = pageSource;
    }

    public MedicalChannelTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        int position = i;
        if (holder instanceof ChannelTagHolder) {
            ChannelTagHolder channelTagHolder = (ChannelTagHolder) holder;
            ChannelNode tag = tags.get(position);
            // The row background is painted as a gradient derived from the tag's backgroundColor.
            ReportStyleUtil.applyGradientFromRange(context, channelTagHolder.contentLayout, tag.backgroundColor);
            channelTagHolder.nameText.setText(tag.name);
            // A tap on the parent name is reported with a fixed child label and child position 0,
            // so its pt value carries no child suffix.
            channelTagHolder.nameText.setOnClickListener(v -> onParentTagClick(tag, position, v));
            LayoutInflater layoutInflater;
            TextView txt_name;
            View itemView;
            // With children, the name becomes a fixed 100dp column at full row height and the
            // child area fills the rest.
            if (tag.children != null && tag.children.size() > 0) {
                channelTagHolder.tagLayout.setVisibility(View.VISIBLE);
                // Holders are recycled, so cells from an earlier bind must be cleared or they
                // would pile up on each rebind.
                channelTagHolder.tagLayout.removeAllViews();
                ViewGroup.LayoutParams layoutParams = channelTagHolder.nameText.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = DensityUtil.dpToPx(100f);
                // One to three children fit in a single horizontal row 60dp high, sharing the
                // width by weight.
                if (tag.children.size() <= 3) {
                    channelTagHolder.tagLayout.getLayoutParams().height = DensityUtil.dpToPx(60f);
                    channelTagHolder.tagLayout.setOrientation(LinearLayout.HORIZONTAL);
                    int childSize = tag.children.size();
                    for (int k = 0; k < childSize; k++) {
                        layoutInflater = LayoutInflater.from(context);
                        itemView = layoutInflater.inflate(R.layout.view_medical_channel_text, null);
                        txt_name = itemView.findViewById(R.id.text_name);
                        ChannelNode child = tag.children.get(k);
                        txt_name.setText(child.name);
                        // The listener gets the adapter, both nodes, the row position and the
                        // child index k for reporting.
                        txt_name.setOnClickListener(new ChannelTagClickListener2(this, child, tag, position, k));
                        LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                1);
                        // With exactly two children the first cell gets weight 2 against 1 for the
                        // second, so the two cells get unequal widths instead of an even split.
                        if (childSize == 2 && k == 0) {
                            subLayoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, 2);
                        }
                        channelTagHolder.tagLayout.addView(itemView, subLayoutParams);
                    }
                } else {
                    // Four or more children use two stacked 40dp rows with a 1dp divider between
                    // them: 40 + 1 + 40 = 81dp.
                    channelTagHolder.tagLayout.getLayoutParams().height = DensityUtil.dpToPx(81f);
                    channelTagHolder.tagLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout firstLayout = new LinearLayout(context);
                    firstLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(40f));
                    firstLayout.setLayoutParams(params);
                    int m;
                    // This branch is reached only with more than three children, so indices 0 to 2
                    // always exist.
                    for (m = 0; m < 3; m++) {
                        layoutInflater = LayoutInflater.from(context);
                        itemView = layoutInflater.inflate(R.layout.view_medical_channel_text, null);
                        txt_name = itemView.findViewById(R.id.text_name);
                        ChannelNode child = tag.children.get(m);
                        txt_name.setText(child.name);
                        txt_name.setOnClickListener(new ChannelTagClickListener(this, child, tag, position, m));
                        LinearLayout.LayoutParams subLayoutParams =
                            new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        firstLayout.addView(itemView, subLayoutParams);
                    }
                    // The same 40dp-high params object is reused for both rows.
                    channelTagHolder.tagLayout.addView(firstLayout, params);
                    View line = new View(context);
                    // A white 1dp view serves as the divider between the two rows.
                    line.setBackgroundColor(context.getResources().getColor(R.color.white));
                    channelTagHolder.tagLayout.addView(line,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dpToPx(1f)));
                    LinearLayout secondLayout = new LinearLayout(context);
                    secondLayout.setOrientation(LinearLayout.HORIZONTAL);
                    secondLayout.setLayoutParams(params);
                    // The second row holds at most three cells, so children past the sixth are not
                    // shown; with 8 children it shows indices 3, 4 and 5, and with 4 only index 3.
                    int childSize = tag.children.size();
                    if (childSize > 6) {
                        childSize = 6;
                    }
                    for (int k = 3; k < childSize; k++) {
                        layoutInflater = LayoutInflater.from(context);
                        itemView = layoutInflater.inflate(R.layout.view_medical_channel_text, null);
                        txt_name = itemView.findViewById(R.id.text_name);
                        ChannelNode child = tag.children.get(k);
                        txt_name.setText(child.name);
                        // The loop index is copied into a final local because the lambda cannot
                        // capture k.
                        final int tapPosition = k;
                        txt_name.setOnClickListener(v -> MedicalChannelTagAdapter.this.onOverflowTagClick(child,
                                tag, position, tapPosition, v));
                        LinearLayout.LayoutParams subLayoutParams =
                            new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        // subSize is the number of cells in the second row; with 5 children it is
                        // 2, so index 3 gets weight 2 and index 4 weight 1, mirroring the
                        // single-row case.
                        int subSize = childSize - 3;
                        if (subSize == 2 && k == 3) {
                            subLayoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, 2);
                        }
                        secondLayout.addView(itemView, new LinearLayout.LayoutParams(subLayoutParams));
                    }
                    channelTagHolder.tagLayout.addView(secondLayout, params);
                }
            } else {
                // Without children the name spans the full width at 60dp and the child area is
                // hidden, which also undoes the sizing a recycled holder may keep from a bind with
                // children.
                ViewGroup.LayoutParams layoutParams = channelTagHolder.nameText.getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx(60f);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                channelTagHolder.tagLayout.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = inflater.inflate(this.getItemLayoutId(), parent, false);
        return new ChannelTagHolder(view);
    }

    /**
     * Nothing happens, not even tracking, when the tag has no scheme; the row position is reported
     * 1-based.
     */
    private void onParentTagClick(ChannelNode tag, int position, View v) {
        SchemeInfo scheme = tag.scheme;
        if (scheme != null) {
            DeepLinkRouter.routeSchemeDefault(context, scheme);
            trackMenuClick(tag.name, "全部", position + 1, 0);
        }
    }

    /**
     * Reached through performChildTagClick; routes to the child's scheme and reports 1-based
     * parent and child positions.
     */
    private void onChildTagClick(ChannelNode child, ChannelNode parent, int parentPosition, int childPos, View v) {
        SchemeInfo scheme = child.scheme;
        if (scheme != null) {
            DeepLinkRouter.routeSchemeDefault(context, scheme);
            trackMenuClick(parent.name, child.name, parentPosition + 1, childPos + 1);
        }
    }

    /**
     * Reached through performSubTagClick; same routing and reporting as onChildTagClick.
     */
    private void onSubTagClick(ChannelNode child, ChannelNode parent, int parentPosition, int childPos, View v) {
        SchemeInfo scheme = child.scheme;
        if (scheme != null) {
            DeepLinkRouter.routeSchemeDefault(context, scheme);
            trackMenuClick(parent.name, child.name, parentPosition + 1, childPos + 1);
        }
    }

    /**
     * Used by the second-row lambda; childPos is the index into the full children list, so the
     * fourth child is reported as 4.
     */
    private void onOverflowTagClick(ChannelNode child, ChannelNode parent, int parentPosition, int childPos, View v) {
        SchemeInfo scheme = child.scheme;
        if (scheme != null) {
            DeepLinkRouter.routeSchemeDefault(context, scheme);
            trackMenuClick(parent.name, child.name, parentPosition + 1, childPos + 1);
        }
    }

    // Entry points used by the child tag click listener classes.
    public static void performSubTagClick(MedicalChannelTagAdapter adapter, ChannelNode child, ChannelNode parent,
            int parentPosition, int childPos, View v) {
        adapter.onSubTagClick(child, parent, parentPosition, childPos, v);
    }

    public static void performChildTagClick(MedicalChannelTagAdapter adapter, ChannelNode child, ChannelNode parent,
            int parentPosition, int childPos, View v) {
        adapter.onChildTagClick(child, parent, parentPosition, childPos, v);
    }

    /**
     * Builds two key-value pairs: menu is the parent and child names with separators stripped,
     * joined by a dash, and pt is the positions, for example parentPosition 2 with childPosition 5
     * gives "2-5", while childPosition 0 gives just "2".
     */
    private void trackMenuClick(String parentMenuName, String childMenuName, int parentPosition, int childPosition) {
        ArrayList<KeyValue> params = new ArrayList<>();
        KeyValue menuKv = new KeyValue();
        menuKv.key = "menu";
        menuKv.value = AlviDorUtils.stripSeparators(parentMenuName) + "-" + AlviDorUtils.stripSeparators(childMenuName);
        params.add(menuKv);
        KeyValue ptKv = new KeyValue();
        ptKv.key = "pt";
        ptKv.value = parentPosition + (childPosition > 0 ? ("-" + childPosition) : "");
        params.add(ptKv);
        // The event name is the fixed prefix followed by the normalized channel id set through
        // setAnalyticsParams.
        String evt = "click-menu-main-local-channel-" + AlviDorUtils.normalizeCategory(channelId);
        AlviDorUtils.trackChannelClick(context, evt, pageSource, params);
    }

    private int getItemLayoutId() {
        return R.layout.view_medical_channel_tag_item;
    }

    /**
     * The list is kept by reference and no change notification is sent here, so the caller must
     * refresh the adapter after setting tags.
     */
    public void setTags(ArrayList<ChannelNode> tags) {
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        // Guards against setTags having been given null.
        return tags != null ? tags.size() : 0;
    }

    /**
     * Binds the row's background container, the child-cell container and the parent name view by
     * id once per inflated row.
     */
    public class ChannelTagHolder extends RecyclerView.ViewHolder {
        final LinearLayout contentLayout;
        final LinearLayout tagLayout;
        final TextView nameText;

        public ChannelTagHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.layout_content);
            tagLayout = itemView.findViewById(R.id.layout_tag);
            nameText = itemView.findViewById(R.id.text_name);
        }
    }

}
