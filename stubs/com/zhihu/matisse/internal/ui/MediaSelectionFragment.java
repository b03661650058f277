// Stand-in for Matisse 0.5.x (com.zhihu.matisse), which the registry does not serve.
// The grid of one album's media; the stand-in picker draws its grid itself and adds no such
// fragment, so only its refresh is here.
package com.zhihu.matisse.internal.ui;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public class MediaSelectionFragment extends Fragment {
    private RecyclerView recyclerView;

    /** Redraws the grid after the selection changed elsewhere (the preview). */
    public void refreshMediaGrid() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
