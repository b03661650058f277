/*
 * A horizontal strip of suggested users with a title that opens KolTopListActivity. The strip
 * stays hidden until setDataList receives a non-empty list. setUsedPage chooses pageType, which
 * picks the analytics labels and page key from the parallel arrays and decides whether a dimension
 * tracker is attached. Clicks on a user image or a follow button, reported through the adapter's
 * callbacks, only send analytics events.
 */
package com.draleren.expressnews.kol.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.kol.activity.KolTopListActivity;
import com.draleren.expressnews.kol.adapter.UserListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.auth.UserProfile;

public class MayLikeUserView extends LinearLayout implements AdapterView.OnItemClickListener {

    private RecyclerView recyclerView;
    private View titleLayout;
    private View titleDivider;
    private AnalyticsEvent tracker;
    private UserListAdapter adapter;
    private final ArrayList<UserProfile> userList = new ArrayList<>();
    /**
     * Index into the four arrays below: 0 for followNone, 1 for followFeed, 2 for findFeed. It
     * stays at 0 until setUsedPage sets it.
     */
    private int pageType = 0;
    /**
     * The four arrays are parallel, with each entry in the same pageType order.
     */
    private final String[] moreClickEvents = {
            "click-dm-ugc-feednone-userguesslike-more",
            "click-dm-ugc-follow-feed-youmaylike-all",
            "click-dm-ugc-home-youmaylike-all",
    };
    private final String[] userImageClickEvents = {
            "click-dm-ugc-feednone-userguesslike",
            "click-dm-ugc-follow-feed-youmaylike-userimage",
            "click-dm-ugc-home-youmaylike-userimage",
    };
    private final String[] followClickEvents = {
            "click-dm-ugc-feednone-userguesslike-follow",
            "click-dm-ugc-follow-feed-youmaylike-follow",
            "click-dm-ugc-home-youmaylike-follow",
    };
    private final String[] pageSources = {
            "ugc-feednone",
            "ugcfollow",
            "ugchome",
    };

    public MayLikeUserView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LinearLayout.inflate(getContext(), R.layout.may_youlike_users_recyclerview, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        titleLayout = findViewById(R.id.title_layout);
        titleDivider = findViewById(R.id.title_divider);
        // Both the list and the title stay hidden until setDataList receives users.
        recyclerView.setVisibility(GONE);
        titleLayout.setVisibility(GONE);
        titleLayout.setOnClickListener(this::onMoreClick);
        int spacingPreInDp = 10;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setOnFlingListener(null);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.smoothScrollToPosition(0);
        recyclerView.requestDisallowInterceptTouchEvent(true);
        // Pads the outer edges of the strip, left before the first item and right after the last,
        // converting dp to px with rounding. At density 3.0, 10 dp gives 30.5, which becomes 30. A
        // single item gets only the left padding, because the first branch wins.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    outRect.left = (int) (spacingPreInDp * App.density + 0.5);
                } else if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = (int) (spacingPreInDp * App.density + 0.5);
                }
            }
        });
        adapter = new UserListAdapter(getContext(), userList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setTrackerListener(this::onUserImageClick);
        adapter.setFollowTrackerListener(this::onFollowClick);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The label is recorded before the activity starts. FLAG_ACTIVITY_NEW_TASK is needed because
     * the view's context may not be an Activity.
     */
    private void onMoreClick(View v) {
        AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click",
                moreClickEvents[pageType], AnalyticsKeyBuilder
                        .pageKeyFor(pageSources[pageType]), tracker);
        Intent intent = new Intent(getContext(), KolTopListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void onUserImageClick(int position) {
        AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click",
                userImageClickEvents[pageType], AnalyticsKeyBuilder
                        .pageKeyFor(pageSources[pageType]), tracker);
    }

    private void onFollowClick(int position) {
        // A position past the end of the list sends no event.
        if (position >= userList.size()) {
            return;
        }
        UserProfile userProfile = userList.get(position);
        // 社区主页只在关注（而非取消关注）时埋点
        if (pageType != 2 || (userProfile != null && !userProfile.getIsFollowed())) {
            AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click",
                    followClickEvents[pageType],
                    AnalyticsKeyBuilder.pageKeyFor(pageSources[pageType]), tracker);
        }

    }

    public void setDataList(List<UserProfile> userProfileList) {
        // Clearing first means a null or empty argument leaves the adapter empty and hides the
        // strip.
        userList.clear();
        if (userProfileList != null && userProfileList.size() > 0) {
            userList.addAll(userProfileList);
            adapter.notifyDataSetChanged();
            // Each new list is shown from its first item.
            recyclerView.smoothScrollToPosition(0);
            recyclerView.setVisibility(VISIBLE);
            titleLayout.setVisibility(VISIBLE);
        } else {
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(GONE);
            titleLayout.setVisibility(GONE);
        }
    }

    public void setUsedPage(String page) {
        // The tracker is reset on each call and rebuilt only for findFeed and followFeed. A null
        // or unknown page leaves pageType at its previous value.
        tracker = null;
        if (page != null) {
            switch (page) {
                case "findFeed":
                    // 社区主页
                    pageType = 2;
                    tracker = new AnalyticsEvent();
                    tracker.category = "ugc";
                    tracker.source = "dm";
                    break;
                case "followFeed":
                    // 关注
                    pageType = 1;
                    tracker = new AnalyticsEvent();
                    tracker.category = "ugc";
                    tracker.source = "dm";
                    break;
                case "followNone":
                    // 无关注内容
                    pageType = 0;
                    break;
            }
        }

    }

    public MayLikeUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MayLikeUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Shows or hides only the divider under the title, whatever the data state.
     */
    public void setTitleDividerVisible(boolean visible) {
        titleDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
