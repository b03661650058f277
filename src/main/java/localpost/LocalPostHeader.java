/*
 * Builds and drives a header view showing a horizontal list of local posts with a share button and
 * "All" links. The constructor inflates the layout and wires click and scroll listeners, then
 * hides the body until showPosts supplies data. showPosts stores the city list both in the cities
 * field and in the shared filter; the share click passes that filter to the post-compose route,
 * and the image and "All" clicks open the first city's tag. Callers attach the view from getView
 * and may register an ActionListener that is closed before compose opens.
 */
package localpost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.mb.library.app.App;
import com.draleren.expressnews.local.MyRecycleView;
import com.draleren.expressnews.local.main.header.LocalPostAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import app.callback.ActionListener;

import java.util.ArrayList;
import java.util.List;

import app.search.PostComposeParams;

import app.router.DeepLinkRouter;

public class LocalPostHeader {


    private final int mode = 1;

    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private View rootView;

    private MyRecycleView recyclerView;

    // 本地贴帖子列表有无数据提示
    private TextView noPostsView;
    /**
     * Container for the whole post area; stays hidden until showPosts is called with hasPosts
     * true.
     */
    private View bodyLayout;
    /**
     * Created with null data in initViews and refilled through updateData in showPosts.
     */
    private LocalPostAdapter adapter;

    private TextView shareButton;
    private View imgAllView;
    private TextView allText;
    private RelativeLayout titleLayout;
    private TextView titleText;

    /**
     * Optional; when set, its onClose runs just before compose opens for a logged-in user.
     */
    private ActionListener listener;

    /**
     * The Activity serves as both context and navigation host. initViews must run before
     * resetView, because showPosts touches views that initViews assigns.
     */
    public LocalPostHeader(Activity context) {
        this.context = context;
        this.activity = context;
        inflater = LayoutInflater.from(context);
        initViews();
        resetView();
    }

    /**
     * Marks the shared filter as a first entry, then opens compose with it when logged in;
     * otherwise sets loginRequested and starts the login screen instead of composing.
     */
    private void onShareClick(View view) {

        filter.isfrist = true;

        if (UserSessionHelper.isLoggedIn()) {
            if (listener != null) {
                listener.onClose();
            }
            DeepLinkRouter.openPostCompose(activity, filter, null, null);
        } else {
            loginRequested = true;
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }

    }

    /**
     * Opens the tag page for the first stored city, and does nothing until showPosts has stored a
     * non-empty city list.
     */
    private void onImageClick(View view) {
        if (cities != null && cities.size() > 0) {
            DeepLinkRouter.openTagByName(activity, cities.get(0));
        }
    }

    /**
     * Same behaviour as onImageClick, bound to the "All" text label.
     */
    private void onAllClick(View view) {
        if (cities != null && cities.size() > 0) {
            DeepLinkRouter.openTagByName(activity, cities.get(0));
        }
    }

    /**
     * headerType 0 appends a locale-specific suffix to title; any other value shows a fixed
     * caption and ignores title. isReddit selects the Chinese strings over the English ones. For
     * example, headerType 0 with title "Sydney" and isReddit false yields "SydneyLocal Posts",
     * because the suffix is appended with no separator.
     */
    public void setTitle(int headerType, String title, boolean isReddit, int dp) {
        if (headerType == 0) {
            titleText.setText(title + (isReddit ? "周边好物" : "Local Posts"));
        } else {
            titleText.setText(isReddit ? "他们晒了这家店" : "Users Posts");
        }
        allText.setText(isReddit ? "全部" : "All");
    }

    /**
     * Inflates with no parent, so the caller must attach the result of getView. Every lookup and
     * listener below depends on this inflation.
     */
    public void initViews() {
        rootView = inflater.inflate(R.layout.local_post_layout, null);
        bodyLayout = rootView.findViewById(R.id.gridview_body_layout);
        bodyLayout.setVisibility(View.GONE);

        imgAllView = rootView.findViewById(R.id.img_all);
        shareButton = rootView.findViewById(R.id.canjia_shaitu);
        noPostsView = rootView.findViewById(R.id.no_posts);

        // Method references bind this instance, so the handlers read the current cities, filter
        // and listener at click time.
        shareButton.setOnClickListener(this::onShareClick);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Declared final so the anonymous scroll listener below can capture it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.smoothScrollToPosition(0);
        adapter = new LocalPostAdapter(context, null);
        recyclerView.setAdapter(adapter);
        // The cast relies on the layout giving the list LinearLayout parameters; when no
        // parameters are set, sizing is skipped.
        LinearLayout.LayoutParams rv = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        if (rv != null) {
            // Height is two-thirds of the short screen side, rounded to nearest by adding 0.5
            // before truncation: a side of 1000 gives 666.67, plus 0.5 is 667.17, so the height is
            // 667.
            float h = App.screenShortSide / 1.5f;
            rv.height = (int) (h + 0.5f);
            recyclerView.setLayoutParams(rv);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Refreshed on each scroll event; LinearLayoutManager reports -1 when no item is
                // visible.
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                lastVisible = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        titleLayout = rootView.findViewById(R.id.title_layout);
        titleText = rootView.findViewById(R.id.txt_gridview_links);
        allText = rootView.findViewById(R.id.txt_mnoscroll_all);
        imgAllView.setOnClickListener(this::onImageClick);
        allText.setOnClickListener(this::onAllClick);
    }

    /**
     * Stay 0 until the first scroll event updates them.
     */
    int firstVisible = 0;
    int lastVisible = 0;

    /**
     * With hasPosts false, only the body is hidden and the stored cities and adapter are left as
     * they are. With hasPosts true, the cities field is replaced even by null, but filter.cities
     * is overwritten only by a non-empty list, so an older list can stay in the filter. The list
     * and its links show only when both posts and cities are non-empty.
     */
    public void showPosts(List<PribeNex> moonShows, ArrayList<String> cities, int headerType, boolean hasPosts) {
        if (hasPosts) {
            bodyLayout.setVisibility(View.VISIBLE);
            this.cities = cities;
            if (cities != null && cities.size() > 0) {
                filter.cities = this.cities;
            }

            if (moonShows != null && moonShows.size() > 0 && cities != null && cities.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter receives the first city along with the posts.
                adapter.updateData(moonShows, this.cities.get(0));
                allText.setVisibility(View.VISIBLE);
                imgAllView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                allText.setVisibility(View.GONE);
                imgAllView.setVisibility(View.GONE);
            }
        } else {
            bodyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The remaining arguments are ignored, because the hasPosts false branch reads none of them.
     */
    private void resetView() {
        showPosts(null, null, -1, false);
    }

    public View getView() {
        return rootView;
    }

    /**
     * Replaces any earlier listener; passing null stops the close call before compose.
     */
    public void setOnClickCreatePribeNexListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Set by showPosts; both click handlers read only its first entry.
     */
    ArrayList<String> cities = null;
    /**
     * One instance per header, mutated in place by showPosts and onShareClick and handed to the
     * compose route.
     */
    PostComposeParams filter = new PostComposeParams();
    /**
     * Set true by onShareClick when the user is not logged in; this class never clears it.
     */
    boolean loginRequested;
}
