package guide;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import apilog.EventTracker;

/**
 * Reports the products of a post as seen, each once until clearHistory: the detail list (vertical)
 * holds the products' strip at row positionOffset, and the strip (a horizontal list) holds one
 * product a row. A product counts as seen when the strip's row shows in the detail list and the
 * product's row shows in the strip, checked when either list comes to rest and on refresh.
 */
public class ProductGuideAdapter extends RecyclerView.OnScrollListener {

    private final List<RecyclerView> lists = new ArrayList<>();
    private final List<SimpleProduct> products = new ArrayList<>();
    private final Set<String> reported = new HashSet<>();
    private int positionOffset = -1;

    public void attachRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null || lists.contains(recyclerView)) {
            return;
        }
        lists.add(recyclerView);
        recyclerView.addOnScrollListener(this);
    }

    public void setProducts(List<SimpleProduct> list) {
        products.clear();
        if (list != null) {
            products.addAll(list);
        }
    }

    public void clearHistory() {
        reported.clear();
    }

    /** The row of the detail list that holds the products' strip. */
    public void setPositionOffset(int offset) {
        positionOffset = offset;
    }

    public void refresh() {
        if (!lists.isEmpty()) {
            lists.get(0).post(this::reportVisible);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            reportVisible();
        }
    }

    private void reportVisible() {
        RecyclerView strip = null;
        boolean stripShown = true;
        for (RecyclerView list : lists) {
            RecyclerView.LayoutManager manager = list.getLayoutManager();
            if (manager == null) {
                continue;
            }
            if (manager.canScrollHorizontally()) {
                strip = list;
            } else if (positionOffset >= 0) {
                stripShown = manager.findViewByPosition(positionOffset) != null;
            }
        }
        if (strip == null || !stripShown || products.isEmpty()) {
            return;
        }
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            int position = strip.getChildAdapterPosition(child);
            if (position < 0 || position >= products.size()) {
                continue;
            }
            SimpleProduct product = products.get(position);
            // Deals are keyed by id, single products by spId (type "2" is a deal).
            boolean deal = "2".equals(product.getType());
            String key = deal ? product.getId() : product.getSpId();
            if (key == null || !reported.add(key)) {
                continue;
            }
            Map<String, Object> value = new HashMap<>();
            value.put("id", key);
            value.put("page", "post_detail");
            value.put("module", "post_goods");
            value.put("type", deal ? "deal" : "sp");
            value.put("position", position + 1);
            Map<String, Object> data = new HashMap<>();
            data.put("position_type", "h");
            new EventTracker(strip.getContext()).trackSpView(value, data);
        }
    }
}
