/*
 * Splits a flat product list into pages of three and shows each page as one item of a horizontal
 * list. Each page holds a vertical RecyclerView driven by SingleProductAwardItemAdapter.
 * getItemCount rounds the product count up to whole pages. onBindViewHolder hands each page its
 * slice of the list together with the page index as a rank offset, so ranks run on across pages.
 * The choice listener is forwarded at every bind, so setting it takes effect on the next bind.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomItemDecoration;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.List;

import listener.AwardItemChoiceListener;
import app.model4.ProductDetail2;

public class SingleProductAwardCyAdapter extends BaseSubAdapter {

    private LayoutInflater inflater;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private AwardItemChoiceListener awardChoiceListener;

    public SingleProductAwardCyAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sp_award_cy,parent, false);
        return new CyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CyViewHolder viewHolder = (CyViewHolder)holder;
        if (data != null) {
            ViewGroup.LayoutParams lp = viewHolder.itemsRecyclerView.getLayoutParams();
            // Each page is 0.7 of App.screenShortSide, truncated to whole pixels; for example,
            // 1080 gives 756.
            lp.width = (int) (App.screenShortSide * 0.7);
            viewHolder.itemsRecyclerView.setLayoutParams(lp);
            SingleProductAwardItemAdapter adapter = (SingleProductAwardItemAdapter)viewHolder.itemsRecyclerView.getAdapter();
            if (adapter != null) {
                int pageItemNum = 3;
                int fromIndex = position * pageItemNum;
                // Example with 7 products: page 0 gets indices 0 to 3 and page 1 gets 3 to 6. The
                // last page runs to data.size(), so it takes the single remaining product instead
                // of reading past the end.
                int toIndex = position == getItemCount() - 1 ? data.size() : fromIndex + pageItemNum;
                // The item adapter multiplies this page index by 3, so that factor must stay equal
                // to pageItemNum.
                adapter.setRankOffset(position);
                // subList returns a view of data; the item adapter's setData copies it into its
                // own list.
                List<ProductDetail2> list = data.subList(fromIndex, toIndex);
                adapter.setData(list);
                adapter.setOnAwardItemChoiceListener(awardChoiceListener);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        } else {
            // one page per three products, the last page takes the rest
            int itemNum = 0;
            if (this.data != null) {
                int pageItemNum = 3;
                // Ceiling division: 7 products give 2 + 1 = 3 pages, 6 give 2, and an empty list
                // gives 0.
                itemNum = this.data.size() % pageItemNum > 0 ? this.data.size() / pageItemNum + 1 : this.data.size() / pageItemNum;
            }
            return itemNum;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 123;
    }

    class CyViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView itemsRecyclerView;

        public CyViewHolder (@NonNull View itemView) {
            super(itemView);
            this.itemsRecyclerView = (RecyclerView)itemView.findViewById(R.id.cySpAward);
            if (recycledViewPool != null) {
                this.itemsRecyclerView.setRecycledViewPool(recycledViewPool);
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SingleProductAwardCyAdapter.this.context);
            // The inner list uses the default vertical LinearLayoutManager, with spacing built
            // from the pad20 dimension.
            CustomItemDecoration itemDecoration = new CustomItemDecoration(0,SingleProductAwardCyAdapter.this.context.getResources().getDimensionPixelSize(R.dimen.pad20),0);
                // The inner adapter starts empty; it gets its slice, rank offset and listener at
                // bind time.
                SingleProductAwardItemAdapter adapter = new SingleProductAwardItemAdapter(context, new LinearLayoutHelper());
                this.itemsRecyclerView.setLayoutManager(linearLayoutManager);
                this.itemsRecyclerView.addItemDecoration(itemDecoration);
                this.itemsRecyclerView.setAdapter(adapter);
        }
    }

    public SingleProductAwardCyAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, RecyclerView.RecycledViewPool recycledViewPool) {
        this(context, layoutHelper);
        this.recycledViewPool = recycledViewPool;
    }

    public void setOnAwardItemChoiceListener(AwardItemChoiceListener awardChoiceListener) {
        this.awardChoiceListener = awardChoiceListener;
    }
}
