/*
 * Builds a plain list screen in code and fills it from one aggregate request. onCreate puts a
 * RecyclerView backed by a TextRowsAdapter into fragment_container. It then sends the "aggId"
 * extra to SpApi.loadSpDetail. On a successful AggInfoResult, show() rebuilds two lists that share
 * indexes: the products, and the titles handed to the adapter. A tapped row's position is
 * therefore used to look up the product id to open.
 */
package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.AggInfoResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpApi;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.model4.AggregateGroup;
import app.model4.UgcProduct;
import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;
import callback.ApiCallback;

/**
 * The single products of one aggregate of the single-product home ("aggId"): its title over its
 * products; a tap opens the product.
 */
public class SPContentListActivity extends SlideBackAppCompatActivity {

    /**
     * Holds the product at the same index as its title row, so a row position given by the adapter
     * reads straight into this list.
     */
    private final TextRowsAdapter rows = new TextRowsAdapter();
    private final List<UgcProduct> products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_titled_screen);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(rows);
        ((android.view.ViewGroup) findViewById(R.id.fragment_container)).addView(list);

        // The extra is read as a plain Object and turned into text with String.valueOf, so any
        // extra type is accepted. With no extras or no "aggId", nothing is requested and the list
        // stays empty.
        Object aggId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("aggId");
        if (aggId != null) {
            new SpApi(this).loadSpDetail(String.valueOf(aggId), new ApiCallback(this) {
                @Override
                public void onSuccess(Object result, Object tag) {
                    super.onSuccess(result, tag);
                    // A result of any other type, or null, leaves the screen as it is.
                    if (result instanceof AggInfoResult) {
                        show(((AggInfoResult) result).getResponseData());
                    }
                }
            }, null);
        }
    }

    private void show(AggregateGroup group) {
        // A null group changes nothing: the title and the rows keep what they had.
        if (group == null) {
            return;
        }
        ((TextView) findViewById(R.id.txtTitle)).setText(group.getTitle());
        // The list is cleared before it is refilled, so a later result replaces the rows instead
        // of adding to them, and indexes stay aligned with the titles.
        products.clear();
        List<String> titles = new ArrayList<>();
        // A group without a product list still shows its title, over no rows.
        if (group.getSpList() != null) {
            for (UgcProduct product : group.getSpList()) {
                products.add(product);
                titles.add(product.getDisplayTitle());
            }
        }
        // The click lambda reads products only when a row is tapped, so it always indexes into the
        // latest list.
        rows.setRows(titles, position -> DeepLinkRouter.openSpDetailById(this, products.get(position).id));
    }
}
