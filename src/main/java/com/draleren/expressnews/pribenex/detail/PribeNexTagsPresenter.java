/*
 * Shows the post's tags as a wrapping cloud and routes a tapped tag to its target. onViewInflated
 * sets up a flexbox list with a top gap for each tag and a TagCloudSubAdapter. bindShow stores the
 * post, merges the topic, operation and public-test tags in collectTags, hides the block when
 * there are none, and posts a refresh. A tap routes by the tag's scheme when it has one, and by
 * title, type and id otherwise. The tap is then tracked with an action chosen by the tag's type.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GoodsCollection;
import com.alibaba.android.vlayout.LayoutHelper;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import model.TagInfo;

import app.ad.model.SchemeInfo;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.router.DeepLinkRouter;

import display.DensityUtil;

public class PribeNexTagsPresenter extends BaseDetailHolder<PribeNex> {

    private TagCloudSubAdapter tagAdapter;

    public PribeNexTagsPresenter(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    protected void onViewInflated(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new FlexboxLayoutManager(context));
        // Used only to build the tag adapter; the cloud's own placement comes from the flexbox
        // layout manager.
        LinearLayoutHelper helper = new LinearLayoutHelper();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Truncated without rounding: at density 2.75, 7dp is 19.25 and becomes 19px.
                // Every item gets this gap, including those in the first row.
                outRect.top = (int) (7 * App.density);
            }
        });

        tagAdapter = new TagCloudSubAdapter(context, helper);
        tagAdapter.setOnItemClickListener(this::onTagClicked);
        recyclerView.setAdapter(tagAdapter);
    }

    @Override
    protected LayoutHelper createLayoutHelper() {
        DefaultLayoutHelper layoutHelper = new DefaultLayoutHelper();
        layoutHelper.setBgColor(-1);
        layoutHelper.setMarginLeft(DensityUtil.dp(15));
        layoutHelper.setMarginRight(DensityUtil.dp(15));
        layoutHelper.setMarginTop(DensityUtil.dp(7));
        return layoutHelper;
    }

    public void bindShow(PribeNex pribeNex) {
        // Stored first because collectTags reads data rather than taking a parameter.
        data = pribeNex;
        if (pribeNex == null) {
            setVisible(false);
            return;
        }

        ArrayList<TagInfo> tags = collectTags();
        // Set even when the list is empty, so a post without tags clears the previous cloud.
        tagAdapter.setData(tags);
        boolean hasTags = !tags.isEmpty();
        setVisible(hasTags);
        if (hasTags) {
            // 布局完成后再刷新一次
            itemView.post(this::refreshTags);
        }
    }

    private void refreshTags() {
        // Refreshes the base holder's sub adapter at index 0 rather than calling tagAdapter
        // directly.
        RecyclerView.Adapter rvAdapter = getSubAdapter(0);
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * The result holds topic tags first, then the kept operation tags, then the public-test tag.
     * Example: topic [A] and operation [A topic, B brand, C topic] give [A, C]. B is dropped
     * because it is not a topic, and the second A because it is already present.
     */
    private ArrayList<TagInfo> collectTags() {
        ArrayList<TagInfo> dest = new ArrayList<>();
        ArrayList<TagInfo> topicTags = data.getTopicTags();
        if (topicTags != null) {
            dest.addAll(topicTags);
        }

        // 运营标签只保留话题类型，且去掉已存在的话题
        List<TagInfo> operateTags = data.getOperateTags();
        if (operateTags != null) {
            // Filtering a copy leaves the post's own operation tag list unchanged.
            List<TagInfo> operList = new ArrayList<>(operateTags);
            Iterator<TagInfo> iterator = operList.iterator();
            while (iterator.hasNext()) {
                TagInfo operateTag = iterator.next();
                if (!"topic".equals(operateTag.getType())) {
                    iterator.remove();
                } else {
                    // Only the post's topic tags are compared here, by equals, so two equal
                    // operation tags both survive.
                    for (TagInfo topic : dest) {
                        if (topic.equals(operateTag)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
            dest.addAll(operList);
        }

        GoodsCollection publicTestInfo = data.getPublicTestInfo();
        if (publicTestInfo != null) {
            TagInfo tagInfo = new TagInfo();
            tagInfo.setTitle(publicTestInfo.getCollectionName());
            tagInfo.setType("public_test");
            SchemeInfo schemeInfo = new SchemeInfo();
            // Because this tag always gets a scheme, tapping it goes through routeSchemeDefault.
            schemeInfo.scheme = "shopapp://collection/show?type=reports&store_id=" + publicTestInfo.getStoreId();
            tagInfo.setScheme(schemeInfo);
            dest.add(tagInfo);
        }

        return dest;
    }


    private void onTagClicked(int position, Object item) {
        // The cast relies on the adapter holding only TagInfo items, which is what collectTags
        // builds.
        TagInfo tagInfo = (TagInfo) item;
        SchemeInfo scheme = tagInfo.getScheme();
        if (scheme != null) {
            DeepLinkRouter.routeSchemeDefault(context, scheme);
        } else {
            DeepLinkRouter.openTagDetail(context, tagInfo.getTitle(), tagInfo.getType(), tagInfo.getId());
        }

        // Tracking runs after routing and uses the same tag's type and title.
        trackTagClick(tagInfo.getType(), tagInfo.getTitle());
    }

    private void trackTagClick(String type, String title) {
        String event = "";
        // A null type is handled like an unlisted type. Any type not listed leaves
        // event empty, and the empty action is still tracked.
        switch (type == null ? "" : type) {
            case "brand":
                event = "click-dm-ugcpicdetail-content-brand";
                break;
            case "sp":
                event = "click-dm-ugcpicdetail-content-product";
                break;
            case "user":
                event = "click-dm-ugcpicdetail-content-user";
                break;
            case "topic":
                event = "click-dm-ugcpicdetail-topic";
                break;
            case "location":
                event = "click-dm-ugcpicdetail-content-location";
                break;
        }
        AnalyticsEvent eventInfo = new AnalyticsEvent();
        // The category joins the fixed prefix with the post id, and the label carries the tag
        // title.
        eventInfo.category = "ugc," + data.getId();
        eventInfo.site = "dm";
        eventInfo.label = title;
        // For the public_test tag built in collectTags, this sends an empty action.
        AnalyticsTracker.instance.trackActionWithDimensions("dm-ugcpic-click", event, AnalyticsKeyBuilder.pageKeyFor("ugcpicdetail"), eventInfo);
    }

}
