/*
 * Binds one page of channel entrance tags into grid cells, each showing an image, an optional
 * highlight badge and a name, with a click handler. A click resolves the tag's scheme. Paths
 * starting with "/feed" open local screens for the selected city: a category or scene list, or a
 * tab list for other final path segments. Any other scheme goes through DeepLinkRouter. Every
 * click is then tracked with the tag name and its 1-based position, using the pageName the owner
 * sets.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.category.ChannelCategory;
import app.alvidor.AlviDorUtils;
import app.image2.GlideImageUtils;
import app.router.DeepLinkRouter;
import display.DensityUtil;
import app.util.ScoreParser;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.local.main.category.LocalCategoryActivity;
import com.draleren.expressnews.local.main.home.LocalTabsListActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

import java.net.URLDecoder;
import java.util.ArrayList;

public class LocalHomeTagItemAdapter extends BaseSubAdapter<ChannelCategory> {

    private String pageName = "Local Home";

    public LocalHomeTagItemAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Maps screenType to mConViewType: "new" is 1, "activity" is 2 and "guide" is 3. Any other
     * value leaves the extra unset.
     */
    private void openTabList(String title,String cityId,String screenType) {

        Intent intent= new Intent(context, LocalTabsListActivity.class);
        if ("new".equals(screenType)) {
            intent.putExtra("mConViewType", 1);
        } else if("activity".equals(screenType)) {
            intent.putExtra("mConViewType", 2);
        } else if ("guide".equals(screenType)) {
            intent.putExtra("mConViewType", 3);
        }
        intent.putExtra("cityId", cityId);
        intent.putExtra("mTitle", title);
        context.startActivity(intent);
    }

    /**
     * Does nothing unless a selected city with a non-empty id exists. Any exception is caught and
     * printed, so a bad path simply opens nothing.
     */
    private void handleFeedUri(Uri uri, String title) {
        try {
            CityInfo cityInfo = SharedSettings.getSelectedCityFromContext(context);
            String path = uri.getPath();
            if (cityInfo != null && !TextUtils.isEmpty(cityInfo.getId())) {
                String cityId = cityInfo.getId();
                // Uses the last decoded path segment, so "/feed/category" splits into "", "feed",
                // "category" and gives pathId "category".
                String[] route = URLDecoder.decode(path, "utf-8").split("/");
                String pathId = route[route.length - 1];
                // Category and scene both open LocalCategoryActivity. They differ in isScenceList
                // and in which extra carries the "id" query parameter.
                if ("category".equals(pathId) || "scene".equals(pathId)){
                    Intent intent = new Intent(context, LocalCategoryActivity.class);
                    intent.putExtra("cityId", cityId);
                    if ("category".equals(pathId)) {
                        intent.putExtra("isScenceList", false);
                        intent.putExtra("categoryId", uri.getQueryParameter("id"));
                    } else {
                        intent.putExtra("isScenceList", true);
                        intent.putExtra("scenceId", uri.getQueryParameter("id"));
                    }
                    context.startActivity(intent);
                } else {
                    // Other segments such as "new" or "guide" open the tab list, titled with the
                    // cell's displayed name.
                    openTabList(title,cityId, pathId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTagClick(ChannelCategory item, TagItemViewHolder tagHolder, int position, View view) {
        // A tag without a scheme navigates nowhere but is still tracked below.
        if (item.getScheme() != null) {
            Uri uri = Uri.parse(item.getScheme().scheme);
            if (uri.getPath() != null && uri.getPath().startsWith("/feed")) {
                // The title comes from the bound TextView, which is empty when the tag has no
                // name.
                handleFeedUri(uri, tagHolder.titleView.getText().toString());
            } else {
                DeepLinkRouter.routeSchemeDefault(context, item.getScheme());
            }
        }

        trackMenuClick(item.getName_ch(), position);
    }

    private void trackMenuClick(String menu, int position) {
        ArrayList<KeyValue> newlist = new ArrayList<>();

        newlist.add(new KeyValue( "icon",menu));
        // Position is 1-based within this adapter's data, so the cell at position 0 is reported as
        // "1".
        newlist.add(new KeyValue( "pt",String.valueOf(position + 1)));

        ArrayList<KeyValue> attributes = new ArrayList<>();
        attributes.add((new KeyValue( "pgn", pageName)));
        AlviDorUtils.trackCategoryEvent(context,
                "click-menu-top-local-home",
                AlviDorUtils.getBizName(context),
                "local-menu", newlist, attributes);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagItemViewHolder) {
            ChannelCategory item = data.get(position);
            TagItemViewHolder tagHolder = (TagItemViewHolder) holder;

            // A fifth of the screen's short side matches the five grid columns, and it is used
            // only to offset the badge.
            int itemWidth = App.screenShortSide / 5;
            if (!TextUtils.isEmpty(item.getHighlight())) {
                // New layout params are built on every bind, so a recycled holder does not keep an
                // old alignment rule or margin.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DensityUtil.dp2px(4);
                // Badge placement depends on the parsed highlight score: 4 or more pins it right
                // with a 4dp margin, below 2 puts it at half the item width, and anything else at
                // half the width minus 4dp. For example, a 1080px short side gives itemWidth 216
                // and a left margin of 108.
                if (ScoreParser.parseScore(item.getHighlight()) >= 4) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.rightMargin = DensityUtil.dp2px(4);
                } else if (ScoreParser.parseScore(item.getHighlight()) < 2) {
                    layoutParams.leftMargin = itemWidth / 2;
                } else {
                    layoutParams.leftMargin = itemWidth / 2 - DensityUtil.dp2px(4);
                }
                tagHolder.tipView.setGravity(Gravity.CENTER);
                tagHolder.tipView.setPadding(DensityUtil.dp2px(2), 0, DensityUtil.dp2px(2), 0);
                tagHolder.tipView.setLayoutParams(layoutParams);
                tagHolder.tipView.setVisibility(View.VISIBLE);
                tagHolder.tipView.setText(item.getHighlight());
            } else {
                tagHolder.tipView.setVisibility(View.GONE);
            }
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, tagHolder.image, item.getImageUrl());

            // Visibility is restored first because a recycled holder may have been hidden by an
            // earlier bind with no name.
            tagHolder.titleView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getName_ch())) {
                tagHolder.titleView.setText(item.getName_ch());
            } else {
                tagHolder.titleView.setText("");
                tagHolder.titleView.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, so it captures this cell's item and
            // position.
            tagHolder.container.setOnClickListener(v -> onTagClick(item, tagHolder, position, v));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_local_home_tag_item, parent, false);
        return new LocalHomeTagItemAdapter.TagItemViewHolder(view);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    private class TagItemViewHolder extends BaseSubViewHolder {
        final ImageView image;
        final TextView titleView;
        final TextView tipView;
        final RelativeLayout container;

        public TagItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.img_relativeview);
            image = itemView.findViewById(R.id.image_item);
            tipView = itemView.findViewById(R.id.entrance_tip);
            // The badge text size is fixed at 8sp once per holder, not per bind.
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            titleView = itemView.findViewById(R.id.text_item);
        }
    }
}
