/*
 * Shows dish comments in a vertical RecyclerView, with an optional "more" link and divider. The
 * layout and an adapter holding an empty list are created once in the constructor, all hidden.
 * bindComments swaps in the comments and decides what is visible. Taps on the link are passed to
 * the listener set through setOnMoreClickListener.
 */
package app.dish.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.CommentsInfo;
import com.draleren.expressnews.local.venue.recommendation.adapter.DishCommentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DishCommentView {

    private final Activity activity;
    private View rootView;
    private LinearLayout contentLayout;
    private DishCommentListAdapter adapter;
    private TextView moreText;
    private View dividerLine;
    private OnMoreClickListener moreListener;

    public DishCommentView(Activity activity) {
        this.activity = activity;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_dish_comment, null);
        contentLayout = rootView.findViewById(R.id.ll_content);
        // The content, divider and link start hidden, so nothing appears until non-empty comments
        // are bound.
        contentLayout.setVisibility(View.GONE);
        dividerLine = rootView.findViewById(R.id.view_line);
        moreText = rootView.findViewById(R.id.txt_more);

        dividerLine.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);

        moreText.setOnClickListener(v -> onMoreClick(v));

        RecyclerView recyclerView = rootView.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is kept so later binds can hand it new data instead of building a new
        // adapter.
        recyclerView.setAdapter(adapter = new DishCommentListAdapter(activity, new ArrayList<>()));

    }

    public void bindComments(List<CommentsInfo.CommentText> comments, boolean showMore) {
        // A null or empty list hides the whole block, while the link and divider inside it keep
        // their previous visibility.
        if (comments == null || comments.size() <= 0) {
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            // The cast requires the caller to pass an ArrayList; any other List implementation
            // fails here with a ClassCastException.
            adapter.setComments((ArrayList<CommentsInfo.CommentText>) comments);
            // The link and divider always change together and show only when showMore is true.
            moreText.setVisibility(showMore ? View.VISIBLE: View.GONE);
            dividerLine.setVisibility(showMore ? View.VISIBLE: View.GONE);
        }
    }

    private void onMoreClick(View v) {
        moreListener.onMoreClick();
    }

    public View getView() {
        return rootView;
    }

    public void setOnMoreClickListener(DishCommentView.OnMoreClickListener listener) {
        this.moreListener = listener;
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
