/*
 * Lists Deal rows for a subject using the subjectdealitem layout. getView reuses a row's
 * ViewHolder from its tag, loads the logo through the base adapter's image loader, and fills in
 * the store name, title and price. When a deal has no price, titleEx goes in the price slot and
 * the struck-through list price is hidden. getItem and getItemId return null and 0, so rows cannot
 * be looked up through the adapter.
 */
package com.draleren.expressnews.pribenex.subject;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.belvonor.android.R;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.pribenex.main.PribeNexBaseAdapter;

import java.util.List;

public class SubjectdealAdapter extends PribeNexBaseAdapter {

    private Context mContext;
    /**
     * Kept by reference; a null list counts as empty.
     */
    private List<Deal> deals;

    public SubjectdealAdapter(Context mContext,List<Deal> deals) {
        super(mContext);
        this.mContext = mContext;
        this.deals = deals;
    }
    @Override
    public int getCount() {
        return deals == null ? 0 : deals.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.subjectdealitem, null);
            holder.storename = (TextView) convertView.findViewById(R.id.store_name);
            holder.dealdec = (TextView) convertView.findViewById(R.id.deal_dec);
            holder.price = (TextView) convertView.findViewById(R.id.deal_price);
            holder.mListPrice = (StrikeThroughTextView)convertView.findViewById(R.id.item_list_price);
            holder.logo = (ImageView) convertView.findViewById(R.id.deal_logo);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Reached only for positions below getCount, which is 0 for a null list.
        final Deal deal = deals.get(position);
        mImageLoader.displayImage(deal.imgUrl, holder.logo,optionsimg);
        holder.storename.setText(deal.storeName);
        holder.dealdec.setText(deal.title);

        // Example: an empty price shows titleEx and hides the list price. A price of 5 with a list
        // price of 9 shows 5 and a struck " 9 ". A price with an empty list price hides it.
        if(TextUtils.isEmpty(deal.price)){
            holder.price.setText(deal.titleEx);
            holder.mListPrice.setVisibility(View.GONE);
        }else{
            holder.price.setText(deal.price);
            if(!TextUtils.isEmpty(deal.listPrice)){
                holder.mListPrice.setVisibility(View.VISIBLE);
                holder.mListPrice.setText(" "+deal.listPrice+" ");
            } else{
                // On a reused row with no price, this branch is skipped, so the list price is
                // hidden in the branch above.
                holder.mListPrice.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's views in the convertView tag so they are looked up only when the row is
     * first inflated.
     */
    public class ViewHolder{
        private TextView storename;
        private TextView dealdec;
        private TextView price;
        StrikeThroughTextView mListPrice;
        private ImageView logo;

    }
}
