/*
 * Builds the deal page's block of store comment collections and exposes it as one single-view sub
 * adapter of a vlayout list. getAdapter wraps the inflated root layout in a SingleViewSubAdapter
 * once and hides it. updateComments clears the root, adds one horizontal row for each collection
 * with a positive total and at least one tab, and shows the adapter once a row is added. isEmpty
 * reports whether the adapter stayed hidden. getAdapter must run before updateComments or isEmpty,
 * because both use the adapter it creates.
 */
package deal.detail2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comment.StoreCollection;

import au.com.belvonor.android.R;

import com.belvonor.android.databinding.LayoutCommentMeasureBinding;
import com.belvonor.android.databinding.LayoutDealCommentCollectionBinding;
import com.draleren.expressnews.comment.CommentMeasureAdapter;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;

public class CommentCollectionHolder {
    private final LayoutDealCommentCollectionBinding binding;
    /**
     * Null until the first getAdapter call; the same instance is reused afterwards.
     */
    private SingleViewSubAdapter singleViewAdapter;
    
    private final Context context;

    public CommentCollectionHolder(Context context) {
        this.context = context;
        binding = LayoutDealCommentCollectionBinding.inflate(LayoutInflater.from(context));
    }

    /**
     * Spacing by position: the first item gets dip15 on the left and dip4 on the right, the last
     * gets dip15 on the right, and every other item gets dip4 on the right. A lone item matches
     * position 0 first, so it ends with dip4 on the right, not dip15.
     */
    static class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {
        
        private final Context context;

        public HorizontalSpacingDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Start from zero so only the sides set in the branch below get spacing.
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            if (position == 0) {
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.dip15);
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip4);
            } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip15);
            } else {
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip4);
            }
        }
    }

    /**
     * Inflates one row: a header showing the collection name and total, and a horizontal list of
     * the collection's tabs tied to this store and deal. The lint suppression covers String.format
     * using the default locale.
     */
    @SuppressLint("DefaultLocale")
    private View createCommentView(StoreCollection storeCollection, String dealId) {
        LayoutCommentMeasureBinding commentBinding = LayoutCommentMeasureBinding.inflate(LayoutInflater.from(context));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        commentBinding.recycleView.setLayoutManager(layoutManager);
        commentBinding.recycleView.addItemDecoration(new HorizontalSpacingDecoration(context));
        CommentMeasureAdapter commentMeasureAdapter = new CommentMeasureAdapter(context);
        commentBinding.recycleView.setAdapter(commentMeasureAdapter);
        
        // Header text is name, a space, then the total; for example name "Reviews" with total 12
        // gives "Reviews 12".
        commentBinding.txtCollection.setText(String.format("%s %d", storeCollection.getName(), storeCollection.getTotalNum()));
        commentMeasureAdapter.setDealInfo(storeCollection.getStoreId(), dealId, storeCollection.getCollectionType(), storeCollection.getStoreName());
        commentMeasureAdapter.setItems(storeCollection.getTabs());
        
        return commentBinding.getRoot();
    }

    public SingleViewSubAdapter getAdapter() {
        if (singleViewAdapter == null) {
            singleViewAdapter = new SingleViewSubAdapter(context, new LinearLayoutHelper(), 212);
            // Full width and wrap-content height, so the block spans the list and grows with the
            // rows added later.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            binding.getRoot().setLayoutParams(layoutParams);
            singleViewAdapter.setSingleView(binding.getRoot());
        }
        // Runs on every call, so each call leaves the block hidden until updateComments finds a
        // collection to show.
        singleViewAdapter.hide();
        return singleViewAdapter;
    }

    public void updateComments(ArrayList<StoreCollection> collections, String dealId) {
        // Clearing first means repeated updates replace the rows instead of stacking duplicates;
        // collections must be non-null.
        binding.getRoot().removeAllViews();
        singleViewAdapter.hide();
        for (StoreCollection storeCollection : collections) {
            // Skips collections with a zero total or with no tabs, so they never produce an empty
            // row.
            if (storeCollection.getTotalNum() > 0 && storeCollection.getTabs() != null
                    && storeCollection.getTabs().size() > 0) {
                View itemView = createCommentView(storeCollection, dealId);
                binding.getRoot().addView(itemView);
                singleViewAdapter.show();
            }
        }

        // Tells the host list to lay the block out again after rows and visibility changed.
        singleViewAdapter.notifyDataSetChanged();
    }

    /**
     * True before any update and whenever the last update found no qualifying collection.
     */
    public boolean isEmpty() {
        return singleViewAdapter.isHidden();
    }
}
