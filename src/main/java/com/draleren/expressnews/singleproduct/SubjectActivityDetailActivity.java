/*
 * Shows one subject as a two-part vlayout list: a description block, then a two-column grid of
 * group titles and their products. onCreate builds the list, then observes
 * ApiSpDataManagerKt.getSubjectInfo with both the id and the name from the intent. A Success
 * passes its SubjectDetail to show(), which flattens each group into SubjectNode rows for the grid
 * adapter. An Error adds a no-data view to the same container. The title first shows the intent's
 * name, and show() replaces it with the subject's own title.
 */
package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.kotlin.repository.net.NetResult;
import com.draleren.expressnews.singleproduct.adapter.SingleProductDescSubAdapter;
import com.draleren.expressnews.singleproduct.adapter.SingleProductSubjectsAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.model4.ProductDetail2;
import app.model4.SpItem;
import app.model4.SubjectDetail;
import app.model4.SubjectInfo;
import app.model4.SubjectNode;
import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;

/**
 * A single-product subject ("single_product_subject_id", or by "single_product_subject_name" when
 * the id is not positive): its title, subtitle and description, and the groups it holds with their
 * products, as SubjectAdDetailActivity lays a subject out (a product opens its page).
 */
public class SubjectActivityDetailActivity extends SlideBackAppCompatActivity {

    /**
     * Both adapters are kept as fields because show() fills them after the request returns.
     */
    private SingleProductDescSubAdapter descAdapter;
    /**
     * The span lookup reads this field only while laying out. By then it has been assigned, even
     * though the lookup is created before the adapter that needs the grid.
     */
    private SingleProductSubjectsAdapter groupsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_titled_screen);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // Without the extra the id is -1, and only the name passed next identifies the subject.
        int subjectId = getIntent().getIntExtra("single_product_subject_id", -1);
        String subjectName = getIntent().getStringExtra("single_product_subject_name");
        ((TextView) findViewById(R.id.txtTitle)).setText(subjectName);

        RecyclerView list = new RecyclerView(this);
        VirtualLayoutManager manager = new VirtualLayoutManager(this);
        list.setLayoutManager(manager);
        descAdapter = new SingleProductDescSubAdapter(this, new LinearLayoutHelper());
        // Two columns, so a span of 1 is half the row and a span of 2 is all of it.
        GridLayoutHelper grid = new GridLayoutHelper(2);
        grid.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) { // a product takes one column, a group's title the row
                // The position passed in counts over the whole delegate list, so getStartPosition
                // is subtracted to get the grid adapter's own index. For example, if the
                // description takes position 0, global position 3 is grid item 2. View type 32
                // takes one column; every other type takes both.
                return groupsAdapter.getItemViewType(position - getStartPosition()) == 32 ? 1 : 2;
            }
        });
        groupsAdapter = new SingleProductSubjectsAdapter(this, grid);
        // Passes the tapped item's spId and its 1-based position as text; position 0 is sent as
        // "1".
        groupsAdapter.setOnItemClickListener((position, item) -> DeepLinkRouter.openDealListing(this,
                ((SpItem) item).spId, "sptopicdetail", "spflow", String.valueOf(position + 1)));
        // Adapters lay out in list order: the description first, then the groups.
        DelegateAdapter delegate = new DelegateAdapter(manager);
        delegate.setAdapters(Arrays.asList(descAdapter, groupsAdapter));
        list.setAdapter(delegate);
        ((android.view.ViewGroup) findViewById(R.id.fragment_container)).addView(list);

        // The provider keeps one instance per activity, including across configuration changes.
        // Observing with the activity stops updates once it is destroyed.
        ApiSpDataManagerKt api = new ViewModelProvider(this).get(ApiSpDataManagerKt.class);
        api.getSubjectInfo(subjectId, subjectName).observe(this, result -> {
            if (result instanceof NetResult.Success) {
                show(((NetResult.Success<SubjectDetail>) result).getData());
            } else if (result instanceof NetResult.Error) { // a failed load: the load-failed state, as SubjectAdDetailActivity's
                // The no-data view is added to fragment_container next to the list, not in its
                // place.
                com.mb.library.ui.widget.CustomLoadingBar failed = new com.mb.library.ui.widget.CustomLoadingBar(this, null);
                failed.setEmptyButtonVisibility(android.view.View.GONE);
                failed.setEmptyImageViewResource(R.drawable.icon_no_data_default);
                failed.setEmptyTextViewText(getString(R.string.no_data_tip_subject_history));
                ((android.view.ViewGroup) findViewById(R.id.fragment_container)).addView(failed);
                failed.handleLoadResultDefault(0, false);
            }
        });
    }

    private void show(SubjectDetail subject) {
        // A null subject leaves the title as the name taken from the intent.
        if (subject == null) {
            return;
        }
        ((TextView) findViewById(R.id.txtTitle)).setText(subject.getTitle());
        List<SubjectNode> nodes = new ArrayList<>();
        // A null group list yields no grid rows; only the description is shown.
        for (SubjectInfo group : subject.getGroup() != null ? subject.getGroup() : new ArrayList<SubjectInfo>()) {
            SubjectNode node = new SubjectNode(); // the group's title (1), then its products (2)
            node.setDataType(1);
            node.setSubjectInfo(group);
            node.setSubjectPosts(group.posts);
            nodes.add(node);
            // A group without products gives only its title node.
            for (ProductDetail2 sp : group.getSpList() != null ? group.getSpList() : new ArrayList<ProductDetail2>()) {
                SubjectNode spNode = new SubjectNode();
                spNode.setDataType(2);
                // The product goes through JSON and back to become an SpItem. Fields whose JSON
                // names match are carried over; the rest keep SpItem's defaults.
                spNode.setSpDetail(JSON.parseObject(JSON.toJSONString(sp), SpItem.class));
                nodes.add(spNode);
            }
        }
        // The description adapter takes a list, so the single subject is wrapped in a one-item
        // list.
        descAdapter.setData(Collections.singletonList(subject));
        groupsAdapter.setData(nodes);
    }
}
