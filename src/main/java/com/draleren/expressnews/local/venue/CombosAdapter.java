/*
 * Lists product bundles as cards, each with a title, a description and a nested list of its
 * products. Each product row is built by inflating one small layout per ProductSpec into a
 * LinearLayout. The rows are rebuilt on every bind, so a recycled card always reflects its current
 * bundle. setItems swaps the list that getItemCount and binding read.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ProductBundle;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ProductSpec;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;

public class CombosAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Replaced wholesale by setItems; a null list yields zero items.
     */
    private ArrayList<ProductBundle> items = new ArrayList<>();


    public CombosAdapter(Context context) {
        this.context = context;
    }

    static class ComboViewHolder extends RecyclerView.ViewHolder {
        LinearLayout productsLayout;
        TextView titleView;
        TextView tipsView;
        TextView descView;


        ComboViewHolder(View view) {
            super(view);

            productsLayout = view.findViewById(R.id.layout_product);
            titleView = view.findViewById(R.id.text_title);
            tipsView = view.findViewById(R.id.text_tips);
            descView = view.findViewById(R.id.text_combo_desc);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new ComboViewHolder(view);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    protected int getItemLayoutId() {
        return R.layout.view_combos_item;
    }


    public void setItems(ArrayList<ProductBundle> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe only because onCreateViewHolder always returns a ComboViewHolder.
        ComboViewHolder vh = (ComboViewHolder) holder;

        ProductBundle bundle = items.get(position);

        vh.titleView.setText(bundle.title);
        vh.descView.setText(bundle.desc);

        // A null or empty product list hides the whole product block.
        if (bundle.products != null && bundle.products.size() > 0) {
            vh.productsLayout.setVisibility(View.VISIBLE);
            // Recycled holders still hold the previous bundle's rows, so without clearing, rows
            // from earlier binds would pile up.
            vh.productsLayout.removeAllViews();

            for (ProductSpec spec : bundle.products) {
                // Inflated without a parent, so the row's layout parameters come from addView
                // rather than from its XML root.
                View child = LayoutInflater.from(context).inflate(R.layout.view_combos_product_item, null);
                ((TextView) child.findViewById(R.id.text_title)).setText(spec.name);
                // Example: a num of 2 gives "(2份)"; the count is turned into a string first, so %s
                // formats it directly.
                String countDesc = String.format("(%s份)", String.valueOf(spec.num));
                ((TextView) child.findViewById(R.id.text_num)).setText(countDesc);
                ((TextView) child.findViewById(R.id.text_price)).setText(spec.price);

                // Rows are appended in the order of bundle.products.
                vh.productsLayout.addView(child);
            }
        } else {
            vh.productsLayout.setVisibility(View.GONE);
        }
    }


}
