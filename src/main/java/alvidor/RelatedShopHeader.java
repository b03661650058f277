/*
 * Builds the block in code as a white vertical column of a title, a three-column grid and a 10dp
 * grey divider, then hands that column to a SingleViewSubAdapter as its only view. setData copies
 * the incoming businesses into the shared shops list, which the inner ShopAdapter reads for its
 * count and rows, and then refreshes the grid and shows or hides the outer row. The title, padding
 * and span setters change the views at once, but setMaxCount only applies at the next setData.
 */
package alvidor;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.MerchantSummary;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

import java.util.ArrayList;
import java.util.List;

import app.router.DeepLinkRouter;

/**
 * The "related businesses" block of a detail list: a title row over a grid of the businesses
 * (logo and name), each opening its scheme. getAdapter() is the block as one row of a
 * DelegateAdapter; it shows nothing until setData gives it businesses.
 */
public class RelatedShopHeader {

    private final Context context;
    private final SingleViewSubAdapter adapter;
    private final LinearLayout root;
    private final TextView titleView;
    private final View bottomDivider;
    private final RecyclerView grid;
    private final GridLayoutManager gridManager;
    /**
     * Owned copy of the shown businesses: never null-containing and never longer than maxCount,
     * since setData filters on the way in.
     */
    private final List<MerchantSummary> shops = new ArrayList<>();
    /**
     * No limit by default; zero or a negative value lets setData keep nothing, which hides the
     * whole row.
     */
    private int maxCount = Integer.MAX_VALUE;

    public RelatedShopHeader(Context context) {
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams because the root becomes an item of the outer list, not of
        // another layout.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(dp(15), dp(12), dp(15), dp(8));
        root.addView(titleView);
        grid = new RecyclerView(context);
        gridManager = new GridLayoutManager(context, 3);
        grid.setLayoutManager(gridManager);
        // Keeps the inner grid from taking part in nested scrolling, so it lays out at full height
        // and only the outer list scrolls.
        grid.setNestedScrollingEnabled(false);
        grid.setAdapter(new ShopAdapter());
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomDivider = new View(context);
        bottomDivider.setBackgroundColor(0xFFF2F2F2);
        root.addView(bottomDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(10)));
        adapter = new SingleViewSubAdapter(context, new LinearLayoutHelper(), 0x5e0f);
        adapter.setSingleView(root);
        // setHidden's flag is inverted (false hides): hidden until setData brings businesses.
        adapter.setHidden(false, false);
    }

    /** The block as one row of a DelegateAdapter (no row while there are no businesses). */
    public SingleViewSubAdapter getAdapter() {
        return adapter;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The title row's and the bottom divider's visibility (View.VISIBLE, GONE...). */
    public void setHeaderVisibility(int titleVisibility, int dividerVisibility) {
        titleView.setVisibility(titleVisibility);
        bottomDivider.setVisibility(dividerVisibility);
    }

    /** Horizontal padding of the grid, and its top/bottom padding, in dp. */
    public void setPadding(int horizontalDp, int verticalDp) {
        grid.setPadding(dp(horizontalDp), dp(verticalDp), dp(horizontalDp), dp(verticalDp));
    }

    public void setSpanCount(int spanCount) {
        // GridLayoutManager rejects a span count below 1 with an exception, so 0 or a negative
        // count becomes 1.
        gridManager.setSpanCount(Math.max(1, spanCount));
    }

    /** At most this many businesses are shown. */
    public void setMaxCount(int maxCount) {
        // Shops already shown are not trimmed; call setData again for a new cap to apply.
        this.maxCount = maxCount;
    }

    public void setData(ArrayList<MerchantSummary> list) {
        shops.clear();
        if (list != null) {
            for (MerchantSummary shop : list) {
                // With maxCount 4 and six entries of which the second is null, the first four
                // non-null entries are kept and the last is dropped.
                if (shop != null && shops.size() < maxCount) {
                    shops.add(shop);
                }
            }
        }
        // The grid's adapter reads shops directly, so it must be told after every change to the
        // list.
        grid.getAdapter().notifyDataSetChanged();
        adapter.setHidden(!shops.isEmpty(), true);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.75, 15dp is 41.25 + 0.5 = 41.75, giving 41.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private final class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(dp(5), dp(5), dp(5), dp(10));
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView logo = new ImageView(context);
            logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(logo, new LinearLayout.LayoutParams(dp(60), dp(60)));
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setMaxLines(1);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setGravity(Gravity.CENTER);
            item.addView(name);
            // ViewHolder is abstract, so an empty anonymous subclass is enough when the views are
            // found by child index.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MerchantSummary shop = shops.get(position);
            LinearLayout item = (LinearLayout) holder.itemView;
            // Child 0 is the logo and child 1 the name, in the order onCreateViewHolder added
            // them; reordering there breaks these casts.
            ImageView logo = (ImageView) item.getChildAt(0);
            TextView name = (TextView) item.getChildAt(1);
            // Falls back to the English name when the local name is null or empty.
            name.setText(!TextUtils.isEmpty(shop.name) ? shop.name : shop.nameEn);
            if (!TextUtils.isEmpty(shop.logo)) {
                Glide.with(context).load(shop.logo).into(logo);
            } else {
                // Cancels any load still pending for a recycled view, so an earlier business's
                // logo cannot arrive after the image is cleared.
                Glide.with(context).clear(logo);
                logo.setImageDrawable(null);
            }
            item.setOnClickListener(v -> {
                // A business without a scheme still takes the tap but opens nothing.
                if (shop.scheme != null) {
                    DeepLinkRouter.routeSchemeDefault(context, shop.scheme);
                }
            });
        }

        @Override
        public int getItemCount() {
            return shops.size();
        }
    }
}
