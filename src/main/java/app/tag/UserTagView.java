/*
 * Header listing user profiles horizontally in the same layout_user_tag layout the price header
 * uses. The constructor builds its own adapter, and createView inflates and sets up the list once.
 * setData copies the singleSelect flag into the adapter's show-more setting before passing it the
 * profiles, so setSingleSelect takes effect on the next setData call. createView must run before
 * setData, and setData itself does not call notifyDataSetChanged.
 */
package app.tag;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.UserTagSubAdapter;

import java.util.List;

import app.auth.UserProfile;

import display.DensityUtil;

/**
 * 用户标签（Header）
 */
public class UserTagView {

    private Context context;

    private UserTagSubAdapter adapter;

    private View rootView;

    private BaseSubAdapter.OnSubItemClickListener itemClickListener;

    private BaseSubAdapter.OnItemClick2Listener itemClickListener2;

    /**
     * Defaults to false, so show-more stays off until setSingleSelect(true) is followed by
     * setData.
     */
    private boolean singleSelect = false;

    public UserTagView(Context context) {
        this.context = context;
        adapter = new UserTagSubAdapter(context, new com.alibaba.android.vlayout.layout.LinearLayoutHelper());
    }

    public View createView(ViewGroup container) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_user_tag, container, false);

            rootView.setVisibility(View.GONE);

            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
            {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Every item gets 10 dp on the right. The first gets 9 dp on the left, and the
                    // last has its right replaced by 9 dp. A single item matches only the first
                    // branch, so it keeps 10 dp on the right.
                    int pos = parent.getChildAdapterPosition(view);
                    outRect.right = DensityUtil.dp(10);
                    if (pos == 0) {
                        outRect.left = DensityUtil.dp(9);
                    } else if (pos == adapter.getItemCount() - 1) {
                        outRect.right =  DensityUtil.dp(9);
                    }
                }
            });

            recyclerView.setAdapter(adapter);

            rootView.findViewById(R.id.item_more).setVisibility(View.GONE);
        }
        return rootView;
    }

    public void setData(List<UserProfile>  profiles) {
        adapter.setShowMore(singleSelect);
        // Both branches hand the list to the adapter, null included; only the root's visibility
        // differs.
        if (profiles == null || profiles.size() == 0) {
            rootView.setVisibility(View.GONE);
            adapter.setData(profiles);
        } else {
            rootView.setVisibility(View.VISIBLE);
            adapter.setData(profiles);
        }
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

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

}
