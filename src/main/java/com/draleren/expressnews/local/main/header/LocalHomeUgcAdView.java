/*
 * Shows a horizontal, spaced strip of local posts under a title that opens the nearby-posts page,
 * and logs which items were seen when ChannelUtils.isBelvonorChannel accepts the context. bindData
 * must run before any scroll: it stores the city and list that the scroll listener, createAd and
 * the click handlers read, and it queues and uploads the first one or two items at once. While the
 * strip scrolls, onScrolled caches a record for each item that becomes fully visible at one edge.
 * When that item later reaches the opposite edge, promoteCachedAd moves the record into pendingAds
 * if it has been visible for at least one second. onScrollStateChanged queues every fully visible
 * item and passes pendingAds to reportExposure, which serializes it, clears it and uploads the
 * batch.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.belvonor.android.databinding.ItemAdUgcLayoutBinding;
import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.home.UgcRecommendedAdAdapter;
import com.draleren.expressnews.home.viewholder.OnDealSpClickListener;

import app.router.DeepLinkRouter;
import app.util2.ChannelUtils;
import app.util2.Logger2;
import apilog.LogUploader;
import city.CityProvider;
import crash.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class LocalHomeUgcAdView extends FrameLayout {

    private Context context;
    private RecyclerView recyclerView;
    private UgcRecommendedAdAdapter<Article> adapter;
    private TextView titleView;


    /**
     * Records waiting for the next reportExposure call, which empties this list after serializing
     * it; both addPendingAd and promoteCachedAd append here.
     */
    private final List<DealImpLogBean> pendingAds = new ArrayList<>();
    /**
     * Records keyed by item id, made when an item becomes fully visible during a scroll and kept
     * until promoteCachedAd decides whether it stayed on screen long enough.
     */
    private final HashMap<String, DealImpLogBean> cachedAds = new HashMap<>();
    /**
     * Ids queued since the last bindData; addPendingAd and promoteCachedAd skip any id listed
     * here, so each item is logged at most once per binding.
     */
    private final List<String> shownIds = new ArrayList<>();

    /**
     * The bound list; the scroll callbacks index into it by adapter position and only log elements
     * that are PribeNex instances.
     */
    private ArrayList<Article> posts;


    /**
     * Edge positions last seen by onScrolled, so each edge is handled only when the item there
     * changes. Scrolling with dx > 0 updates lastFullyVisiblePos and firstVisiblePos; any other dx
     * updates firstFullyVisiblePos and lastVisiblePos.
     */
    private int firstFullyVisiblePos;
    private int lastFullyVisiblePos;

    private int firstVisiblePos;
    private int lastVisiblePos;

    /**
     * City set by bindData; createAd reads its id and the click handlers read its name, so those
     * paths need bindData to have run with a non-null city.
     */
    private CityInfo localInfo;

    /**
     * All three constructors call initView, so the views, adapter and scroll listener exist before
     * bindData is called.
     */
    public LocalHomeUgcAdView(@NonNull Context context) {
        super(context);

        initView();
    }

    public LocalHomeUgcAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LocalHomeUgcAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Sends one local-menu action for the Local Home page key, with the current city and the given
     * city name as its value; the event string tells the tap targets apart.
     */
    private void trackClick(String localName, String event) {
        AnalyticsEvent ae = new AnalyticsEvent();
        ae.city = CityProvider.getCurrentCity(context);
        ae.category = "local";
        ae.value = localName;
        String pageKey = AnalyticsKeyBuilder.pageKeyFor("Local Home");
        AnalyticsTracker.instance.trackActionWithDimensions("local-menu", event, pageKey, ae);
    }


    /**
     * First record of the last uploaded batch, compared against the next batch's first record to
     * detect a repeated upload.
     */
    private DealImpLogBean lastReportedAd;

    private void initView() {
        ItemAdUgcLayoutBinding binding = ItemAdUgcLayoutBinding.inflate(LayoutInflater.from(getContext()));
        // context must be set here, before SpacingDecoration is created below, because that
        // decoration's field initializer reads it.
        context = getContext();
        //标题
        binding.title.setVisibility(GONE);

        recyclerView = binding.ugcRecyclerView;
        titleView = binding.txtMore;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.view.getLayoutParams();
        // Converts 20 dp to pixels with App.density; at a density of 3 the top margin is 60 px.
        layoutParams.topMargin = (int) (App.density * 20);
        binding.view.setLayoutParams(layoutParams);
        adapter = new UgcRecommendedAdAdapter<>(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        //设置间距
        SpacingDecoration itemDecoration = new SpacingDecoration();
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Exposure tracking runs only on the channel that ChannelUtils.isBelvonorChannel
                // accepts. The other channels skip all the bookkeeping below.
                if (context != null && ChannelUtils.isBelvonorChannel(context)) {
                    // Clamps the fully visible range: -1 (no fully visible item) becomes 0, and
                    // the end is capped at the last index. With six posts and items 2 to 4 fully
                    // visible, positions 3, 4 and 5 are queued, because positions are 1-based.
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstPos = Math.max(0, lm.findFirstCompletelyVisibleItemPosition());
                    int lastPos = Math.min(lm.findLastCompletelyVisibleItemPosition(), posts.size() - 1);
                    Logger2.log(firstPos + "   " + lastPos);

                    for (int i = firstPos; i <= lastPos; i++) {
                        Object data = posts.get(i);
                        if (data instanceof PribeNex) {
                            PribeNex ms = (PribeNex) data;
                            addPendingAd(i + 1, ms.getId(), ms.contentType);
                        }
                    }

                    // Uploads everything now in pendingAds, including records that onScrolled
                    // promoted from cachedAds.
                    reportExposure(pendingAds);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (context != null && ChannelUtils.isBelvonorChannel(context)) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (lm == null) {
                        return;
                    }
                    int firstFullyVisiblePos = lm.findFirstCompletelyVisibleItemPosition();
                    int lastFullyVisiblePos = lm.findLastCompletelyVisibleItemPosition();

                    int firstVisiblePos = lm.findFirstVisibleItemPosition();
                    int lastVisiblePos = lm.findLastVisibleItemPosition();

                    // A negative value means that no item is fully visible, so nothing is tracked
                    // for this scroll step.
                    if (lastFullyVisiblePos < 0) {
                        return;
                    }
                    // With dx > 0 the newly fully visible item at the trailing edge is cached, and
                    // the item now first visible at the leading edge is checked for promotion. The
                    // else branch does the same with the two edges swapped.
                    if (dx > 0) {
                        if (LocalHomeUgcAdView.this.lastFullyVisiblePos != lastFullyVisiblePos) {
                            LocalHomeUgcAdView.this.lastFullyVisiblePos = lastFullyVisiblePos;

                            if (LocalHomeUgcAdView.this.lastFullyVisiblePos < posts.size()) {
                                Object data = posts.get(LocalHomeUgcAdView.this.lastFullyVisiblePos);
                                if (data instanceof PribeNex) {
                                    PribeNex ms = (PribeNex) data;
                                    // The stored position is 1-based, so index 0 is logged as
                                    // position 1.
                                    cacheAd(LocalHomeUgcAdView.this.lastFullyVisiblePos + 1, ms.getId(), ms.contentType);
                                }
                            }
                        }

                        if (LocalHomeUgcAdView.this.firstVisiblePos != firstVisiblePos) {
                            LocalHomeUgcAdView.this.firstVisiblePos = firstVisiblePos;
                            if (LocalHomeUgcAdView.this.firstVisiblePos >= 0 && LocalHomeUgcAdView.this.firstVisiblePos < posts.size()) {
                                Object data = posts.get(LocalHomeUgcAdView.this.firstVisiblePos);
                                if (data instanceof PribeNex) {
                                    PribeNex ms = (PribeNex) data;
                                    promoteCachedAd(ms.getId());
                                }
                            }
                        }
                    } else {
                        if (LocalHomeUgcAdView.this.firstFullyVisiblePos != firstFullyVisiblePos) {
                            LocalHomeUgcAdView.this.firstFullyVisiblePos = firstFullyVisiblePos;
                            if (LocalHomeUgcAdView.this.firstFullyVisiblePos >= 0 && LocalHomeUgcAdView.this.firstFullyVisiblePos < posts.size()) {
                                Object data = posts.get(LocalHomeUgcAdView.this.firstFullyVisiblePos);
                                if (data instanceof PribeNex) {
                                    PribeNex ms = (PribeNex) data;
                                    cacheAd(LocalHomeUgcAdView.this.firstFullyVisiblePos + 1, ms.getId(), ms.contentType);
                                }
                            }
                        }

                        if (LocalHomeUgcAdView.this.lastVisiblePos != lastVisiblePos) {
                            LocalHomeUgcAdView.this.lastVisiblePos = lastVisiblePos;

                            if (LocalHomeUgcAdView.this.lastVisiblePos >= 0 && LocalHomeUgcAdView.this.lastVisiblePos < posts.size()) {
                                Object data = posts.get(LocalHomeUgcAdView.this.lastVisiblePos);
                                if (data instanceof PribeNex) {
                                    PribeNex ms = (PribeNex) data;
                                    promoteCachedAd(ms.getId());
                                }
                            }
                        }
                    }
                }
            }
        });

        addView(binding.getRoot());
    }

    private void cacheAd(int position, String id, String contentType) {
        // Each call makes a new record stamped with the current time and replaces any earlier
        // record for the same id, which restarts that item's one-second clock.
        DealImpLogBean ad = createAd(position, String.valueOf(position), id, contentType);
        cachedAds.put(ad.getId(), ad);
    }

    private void reportExposure(List<DealImpLogBean> ads) {
        if (ads == null || ads.size() == 0) {
            return;
        }
        // Only the first record's position, creation time and id are compared. On a match the code
        // reports a Throwable through ErrorReporter and returns before the list is cleared, so
        // those records stay pending.
        if (lastReportedAd != null) {
            //正常情况下不会出现重复上报的情况，此时判断和上次上报的数据是否一样，如果一样说明上报了重复的数据
            if (lastReportedAd.getPosition() == ads.get(0).getPosition() && lastReportedAd.getCreateTime() == ads.get(0).getCreateTime()
                    && TextUtils.equals(lastReportedAd.getId(), ads.get(0).getId())) {
                ErrorReporter.CrashLogger.report(
                        new Throwable(getClass().getSimpleName() + "  --old--  " + lastReportedAd.toString() + "  --new--  " + ads.get(0).toString()));
                return;
            }
        }
        lastReportedAd = ads.get(0);
        JSONArray param = null;
        try {
            // Serializes with fastjson with circular-reference detection turned off, so repeated
            // objects are written out in full, then parses the result into an org.json JSONArray.
            // If either step throws, param stays null.
            String json = JSON.toJSONString(ads, SerializerFeature.DisableCircularReferenceDetect);
            param = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This clears the caller's list, which is pendingAds for both callers, so the next batch
        // starts empty.
        ads.clear();

        LogUploader.getInstance().upload(param);
    }

    /**
     * Moves a cached record into pendingAds only if at least 1000 ms have passed since cacheAd
     * created it; younger records are dropped without being queued. For example, a record cached
     * at t=5000 and checked at t=5800 is dropped, but one checked at t=6200 is queued. Empty ids,
     * ids already shown and ids not in the cache are ignored.
     */
    private void promoteCachedAd(String id) {
        if (TextUtils.isEmpty(id) || shownIds.contains(id)) return;
        long currentTime = System.currentTimeMillis();
        DealImpLogBean ad = cachedAds.get(id);
        if (ad != null) {
            long dist = currentTime - ad.getCreateTime();
            if (dist >= 1000) {
                pendingAds.add(ad);
                shownIds.add(id);
            }
            cachedAds.remove(id);
        }
    }

    public void bindData(CityInfo info, ArrayList<Article> posts) {
        // A null or empty list only hides the view; the city, list and caches from the previous
        // binding are left as they were.
        if (posts == null || posts.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            // Clearing the caches and shownIds lets items in the new list be logged again, even if
            // the same ids were logged before.
            cachedAds.clear();
            shownIds.clear();
            this.localInfo = info;
            this.posts = posts;

            recyclerView.scrollToPosition(0);
            setVisibility(VISIBLE);

            titleView.setVisibility(VISIBLE);
            // Puts the city name into the title text; localInfo is dereferenced here, so a null
            // city fails at this line.
            titleView.setText(String.format("查看「%s」附近的晒晒圈", localInfo.getName()));

            titleView.setOnClickListener(v -> onTitleClick(v));
            adapter.setItems(posts);
            adapter.setOnDmItemClickListener(new OnDealSpClickListener() {
                @Override
                public void onSpClick(int group, Object item) {
                    trackClick(localInfo.getName(), "click-ugc-local-home");
                    Article edata = (Article) item;
                    DeepLinkRouter.openPribeNexDefault(context, edata, null);
                }

                @Override
                public void onSearchSpClick() {
                    trackClick(localInfo.getName(), "click-ugc-local-home-entry-all");
                    openNearby();
                }
            });

            // count is the last index queued at bind time: 1 when there are at least two posts,
            // otherwise 0. The first two items, or the only one, are therefore logged without
            // waiting for a scroll.
            int count = posts.size() > 1 ? 1 : 0;
            for (int i = 0; i <= count; i++) {
                Object data = posts.get(i);
                if (data instanceof PribeNex) {
                    PribeNex ms = (PribeNex) data;
                    addPendingAd(i + 1, ms.getId(), ms.contentType);
                }
            }
            reportExposure(pendingAds);
        }
    }

    /**
     * 视图可见的时候，需要记录，下次滑动要统计
     */
    public void addPendingAd(int position, String id, String contentType) {

        // Skips empty ids and ids already queued since the last bindData; createAd stamps the
        // record with the current time.
        if (TextUtils.isEmpty(id) || shownIds.contains(id)) return;
        DealImpLogBean localShowAd = createAd(position, String.valueOf(position), id, contentType);
        pendingAds.add(localShowAd);
        shownIds.add(id);
    }

    /**
     * The record carries the item id, content type, 1-based position and its string form as the
     * source, fixed local_home and moon_show labels, and an extra map with position_type h and the
     * bound city id. Its creation time drives both the one-second check in promoteCachedAd and the
     * repeat check in reportExposure.
     */
    private DealImpLogBean createAd(int position, String source, String id, String contentType) {
        HashMap<String, Object> channelExt = new HashMap<>();
        channelExt.put("position_type", "h");
        channelExt.put("city_id", localInfo.getId());
        DealImpLogBean impLogBean = new DealImpLogBean(id, contentType, "", position, source, "local_home", "moon_show");
        impLogBean.setAd_type("local_home");
        impLogBean.setCreateTime(System.currentTimeMillis());
        impLogBean.setExtra(channelExt);
        return impLogBean;
    }

    private void onTitleClick(View v) {
        openNearby();
    }

    /**
     * 查看附近的晒晒圈
     */
    private void openNearby() {
        // Uses the nested position's coordinates when present and otherwise the city's own lon and
        // lat; with no city bound, an empty LocationRelation is passed to the router.
        LocationRelation locationRelation = new LocationRelation();
        if (localInfo != null) {
            if (localInfo.getPosition() != null) {
                locationRelation.setLon(localInfo.getPosition().getLon());
                locationRelation.setLat(localInfo.getPosition().getLat());
            } else {
                locationRelation.setLon(localInfo.getLon());
                locationRelation.setLat(localInfo.getLat());
            }
            locationRelation.setRelationName(localInfo.getRelationName());
            locationRelation.setCityId(localInfo.getId());
        }
        DeepLinkRouter.openPribeNexNearbyWithAddress(context, locationRelation);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Adds a dip15 gap on both sides of the first item and on the right of every later item, so
     * neighbouring items are one gap apart and the strip has a gap at each end.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing = context.getResources().getDimensionPixelSize(R.dimen.dip15);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            if (itemPosition == 0) {
                // 第一项的左间距和右间距相同
                outRect.left = spacing;
                outRect.right = spacing;
            } else if (parent.getAdapter() != null && itemPosition == parent.getAdapter().getItemCount() - 1) {
                // 最后一项只设右间距
                outRect.right = spacing;
            } else {
                // 其他项只设右间距
                outRect.right = spacing;
            }
        }
    }
}
