/*
 * Inflates a flexbox tag cloud for a guide and turns tag clicks into navigation plus a click event
 * recorded under the guide id passed to the constructor. The constructor wires the layout,
 * adapter, click listener and spacing, and setItems then fills the adapter. getRootView returns
 * the inflated view for the caller to add to its own layout.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import app.ad.model.SchemeInfo;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.router.DeepLinkRouter;

import model.TagInfo;

import java.util.ArrayList;

public class TagGroupHolder {
    View rootView;
    Context context;
    RecyclerView tagRecyclerView;
    TagCloudSubAdapter tagAdapter;
    ArrayList<TagInfo> guideItems;
    /**
     * Guide id, written into each click event's category as "guide,<id>".
     */
    String guideId;

    public TagGroupHolder(Context context, ViewGroup parent, String id) {
        this.context = context;
        this.guideId = id;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_tag_view, parent, false);
        tagRecyclerView = rootView.findViewById(R.id.tagview);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        tagRecyclerView.setLayoutManager(layoutManager);
        // FlexboxLayoutManager wraps the tags into rows, so this adapter's LinearLayoutHelper does
        // not decide placement here.
        tagAdapter = new TagCloudSubAdapter(this.context, new LinearLayoutHelper());
        tagAdapter.setOnItemClickListener(this::onTagClick);
        tagRecyclerView.setAdapter(tagAdapter);
        tagRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every tag gets 10 dp of right and bottom spacing, except the last tag, which
                // gets no right spacing. At density 3.0 that is 30 px each.
                int position = parent.getChildAdapterPosition(view);
                outRect.right = (int) (10 * App.density);
                if (position == tagAdapter.getItemCount() - 1) {
                    outRect.right = 0;
                }
                outRect.bottom = (int) (10 * App.density);
            }
        });
    }

    private void onTagClick(int position, Object o) {
        TagInfo tagInfo = (TagInfo) o;
        // A tag's own scheme takes priority. Without one, the tag is opened by type and id. The
        // click is tracked after navigation either way.
        SchemeInfo schemeInfo = tagInfo.getScheme();
        if (schemeInfo != null) {
            DeepLinkRouter.routeSchemeDefault(context, schemeInfo);
        } else {
            DeepLinkRouter.openTagById(context, tagInfo.getType(), tagInfo.getId());
        }
        trackGuideClick(tagInfo.getType(), tagInfo.getTitle());
    }

    public void setItems(ArrayList<TagInfo> guideItems) {
        // Keeps the list reference and hands it to the adapter, which redraws the cloud.
        this.guideItems = guideItems;
        tagAdapter.setData(guideItems);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 攻略详情页的相关点击事件跟踪
     */
    private void trackGuideClick(String type, String title) {
        // Only brand and topic tags get an action name. Any other type is sent with an empty
        // action. A null type is not handled by this switch.
        String curAction = "";
        switch (type) {
            case "brand":
                curAction = "click-dm-guidedetail-brand";
                break;
            case "topic":
                curAction = "click-dm-guidedetail-topic";
                break;
            default:
                break;
        }
        AnalyticsEvent logEvent = new AnalyticsEvent();
        logEvent.c = "guide," + this.guideId;
        logEvent.d = "dm";
        logEvent.i = title;
        AnalyticsTracker.instance.trackActionWithDimensions("dm-guide-click", curAction, AnalyticsKeyBuilder.pageKeyFor("guidedetail"), logEvent);
    }
}
