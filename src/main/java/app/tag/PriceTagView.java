/*
 * Header showing a horizontal list of price units under a fixed title. The constructor builds the
 * adapter. createView inflates and wires the layout on its first call and returns the same root
 * afterwards. setData shows or hides the root and refreshes the adapter, so createView must run
 * first because setData uses rootView. Listener setters forward straight to the adapter, so they
 * may be called before createView.
 */
package app.tag;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.PriceTagSubAdapter;

import app.ad.model.PriceUnit;

import java.util.List;

/**
 * 价格标签（Header）
 */
public class PriceTagView {

    private Context context;

    private PriceTagSubAdapter adapter;

    private View rootView;

    private BaseSubAdapter.OnSubItemClickListener itemClickListener;
    private BaseSubAdapter.OnItemClick2Listener itemClickListener2;

    public PriceTagView(Context context) {
        this.context = context;
        adapter = new PriceTagSubAdapter(context, new com.alibaba.android.vlayout.layout.LinearLayoutHelper());
    }

    public View createView(ViewGroup container) {
        // The container only matters on the first call; later calls return the cached view even
        // when given another container.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_user_tag, container, false);

            rootView.setVisibility(View.GONE);

            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
            {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int pos = parent.getChildAdapterPosition(view);
                    // Spacing is truncated to whole pixels. At density 2.75 each item gets 27 px
                    // on the right, and the first also gets 55 px on the left.
                    outRect.right = (int) (10 * App.density);
                    if (pos == 0) {
                        outRect.left = (int) (20 * App.density);
                    }
                }
            });

            recyclerView.setAdapter(adapter);

            // 设置标题
            TextView tv = rootView.findViewById(R.id.txt_title);
            tv.setText("价格");

            rootView.findViewById(R.id.item_more).setVisibility(View.GONE);
        }
        return rootView;
    }

    public void setData(List<PriceUnit> list) {
        // A null or empty list hides the header but is still passed on to the adapter, followed by
        // a refresh.
        if (list == null || list.size() == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClick2Listener(BaseSubAdapter.OnItemClick2Listener listener) {
        this.itemClickListener2 = listener;
        if (adapter != null) {
            adapter.setOnItemClick2Listener(listener);
        }
    }

    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener listener) {
        this.itemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

}
