/*
 * Binds one block per CategoryPage: a title, a tag row of child channel nodes, and a horizontal
 * list of the page's content items. Each bind builds a fresh LawyerCGItemAdapter for the nested
 * list and wires two callbacks back here: tag clicks go to onCategoryClick, which opens the node's
 * scheme and logs a menu event, and guide clicks go to onGuideItemClick, which logs an article
 * event. Both tracking methods send key/value lists through AlviDorUtils under an event name
 * ending in the normalized channelName, with sourcePage as the source.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.alvidor.AlviDorUtils;
import app.model.local.CategoryPage;
import app.router.DeepLinkRouter;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ChannelNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import me.next.tagview.BelvonorTagView.OnBindViewDataListener;

import java.util.ArrayList;

public class LawyerCategoryAdapter extends BaseSubAdapter<CategoryPage> {

    /**
     * Passed as the source page of both tracking calls.
     */
    private String sourcePage;

    /**
     * Normalized and appended to both tracking event names.
     */
    private String channelName;

    public LawyerCategoryAdapter(Context context, LayoutHelper mSpan) {
        super(context, mSpan);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Other holder types are ignored; onCreateViewHolder only ever returns
        // LawyerCategoryHolder.
        if (holder instanceof LawyerCategoryHolder) {
            LawyerCategoryHolder categoryHolder = (LawyerCategoryHolder) holder;
            CategoryPage item = data.get(position);
            categoryHolder.tipsView.setText(item.title);

            // The tag row is hidden when there are no child nodes; the nested list below is set up
            // either way.
            if (item.categories != null && item.categories.children != null && item.categories.children.size() > 0) {
                categoryHolder.tagView.setVisibility(View.VISIBLE);
                // The bind and click listeners are reset on every bind, so a recycled holder never
                // keeps a previous page's tags or callbacks.
                categoryHolder.tagView.setOnBindViewDataListener(new OnBindViewDataListener<ChannelNode>() {
                    @Override
                    public void onBindViewData(View view, ChannelNode node) {
                        ((TextView) view).setText(node.name);
                    }
                });
                categoryHolder.tagView.setTags(item.categories.children);
                // index is the tapped tag's position in children; onCategoryClick checks it again
                // against the current list.
                categoryHolder.tagView.setOnTagClickListener((index) -> {
                    onCategoryClick(item, index);
                });
            } else {
                categoryHolder.tagView.setVisibility(View.GONE);
            }
            // A new nested adapter per bind makes the horizontal list show only the current page's
            // items instead of reusing the previous holder's adapter.
            LawyerCGItemAdapter itemAdapter = new LawyerCGItemAdapter(context);
            itemAdapter.setOnItemClickListener((index, value) -> {
                onGuideItemClick(item, index, value);
            });
            itemAdapter.setItems(item.data);
            categoryHolder.recyclerView.setAdapter(itemAdapter);
        }
    }

    private void onCategoryClick(CategoryPage categoryPage, int position) {
        // Guards against missing children and any index outside 0..size-1, e.g. a list that shrank
        // after binding.
        if (categoryPage.categories == null || categoryPage.categories.children == null || position < 0 || position >= categoryPage.categories.children.size()) {
            return;
        }
        ChannelNode channelNode = categoryPage.categories.children.get(position);
        // Nodes without a scheme are neither routed nor tracked.
        if (channelNode != null && channelNode.scheme != null) {
            // Routing comes first; the menu event then sends the 1-based tag position as pt, so
            // the first tag reports "1".
            DeepLinkRouter.routeSchemeDefault(context, channelNode.scheme);

            // 埋点
            trackMenuClick(channelNode.name, (position + 1) + "", categoryPage.title);
        }
    }

    private void onGuideItemClick(CategoryPage categoryPage, int position, Object item) {
        // Values that are not an Article are dropped without tracking.
        if (item instanceof Article) {
            trackGuideClick((Article) item, categoryPage.title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_lawyer_category, parent, false);
        return new LawyerCategoryHolder(context, view);
    }



    /**
     * Sends type, keyid, title and zone, stripping separators from every text value except the id;
     * zone is the page title.
     */
    private void trackGuideClick(Article article, String zone) {
        ArrayList<KeyValue> params = new ArrayList<>();
        KeyValue kv1 = new KeyValue();
        kv1.key = "type";
        kv1.value = AlviDorUtils.stripSeparators(article.contentType);
        params.add(kv1);

        KeyValue kv2 = new KeyValue();
        kv2.key = "keyid";
        kv2.value = article.getId();
        params.add(kv2);

        KeyValue kv3 = new KeyValue();
        kv3.key = "title";
        kv3.value = AlviDorUtils.stripSeparators(article.getTitle());
        params.add(kv3);

        KeyValue kv4 = new KeyValue();
        kv4.key = "zone";
        kv4.value = AlviDorUtils.stripSeparators(zone);
        params.add(kv4);

        AlviDorUtils.trackChannelClick(context, "click-bizzone-article-local-channel-" + AlviDorUtils.normalizeCategory(channelName), sourcePage, params);
    }

    /**
     * Sends menu, pt and zone; pt goes as given while menu and zone have separators stripped.
     */
    private void trackMenuClick(String menu, String pt, String zone) {
        ArrayList<KeyValue> params = new ArrayList<>();

        KeyValue kv1 = new KeyValue();
        kv1.key = "menu";
        kv1.value = AlviDorUtils.stripSeparators(menu);
        params.add(kv1);

        KeyValue kv2 = new KeyValue();
        kv2.key = "pt";
        kv2.value = pt;
        params.add(kv2);

        KeyValue kv4 = new KeyValue();
        kv4.key = "zone";
        kv4.value = AlviDorUtils.stripSeparators(zone);
        params.add(kv4);
        AlviDorUtils.trackChannelClick(context, "click-bizzone-menu-local-channel-" + AlviDorUtils.normalizeCategory(channelName), sourcePage, params);
    }
}
