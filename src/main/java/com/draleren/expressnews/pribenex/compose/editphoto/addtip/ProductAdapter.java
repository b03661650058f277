/*
 * Gives a list widget one row for each product, showing only the product's name.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.Product;

import java.util.List;

/**
 * The products found by the add-product search, one name a row (the brand list's row, without its
 * delete icon). It shows the caller's list as it changes: notifyDataSetChanged after editing it.
 */
public class ProductAdapter extends BaseAdapter {
    private final List<Product> products;
    private final Context context;

    public ProductAdapter(List<Product> products, Context context) {
        this.products = products;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return products == null ? 0 : products.size();
    }

    @Override
    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is edited.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pribenex_list_item_brand, parent, false);
            // The delete icon is hidden only when a row is inflated; recycled rows keep it hidden
            // because nothing here shows it again.
            convertView.findViewById(R.id.history_brand_del).setVisibility(View.GONE);
        }
        TextView title = convertView.findViewById(R.id.item_title);
        Product product = getItem(position);
        // A null product or name clears the text, so a recycled row doesn't keep the last
        // product's name.
        title.setText(product == null || product.getName() == null ? "" : product.getName());
        return convertView;
    }
}
