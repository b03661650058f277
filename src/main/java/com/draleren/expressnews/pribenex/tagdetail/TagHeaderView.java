/*
 * Builds the header for a tag detail page: a logo, three count lines, a follow control, a
 * related-deals button and a horizontal strip of related tags. The constructor inflates the layout
 * named by getLayoutId, finds the views and wires the strip to an adapter over the tags list this
 * class owns. bindHeader or bindDetail then fills the logo, counts and follow state from an
 * Interactable, and setTags refills the shared tag list in place. getLayoutId runs from the
 * constructor, before any subclass field is set.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import au.com.belvonor.android.R;

import app.ad.model.SchemeInfo;
import app.callback3.ActionHandler;
import app.image2.GlideImageUtils;
import app.router.DeepLinkRouter;
import app.util.SpanUtils;
import app.util2.RecyclerUtils;

import com.mb.library.ui.slideback.SlideBackCompatibleRecyclerView;
import com.mb.library.ui.widget.DmDividerItemDecoration;

import app.social.Interactable;

import model.BrandTag;
import model.TagInfo;

import java.util.ArrayList;

public class TagHeaderView {

    protected RelativeLayout followLayout;
    protected LinearLayout relatedLayout;
    protected TextView followButton;
    protected ImageView followIcon;
    private TextView relatedButton;

    private SlideBackCompatibleRecyclerView tagsRecyclerView;
    /**
     * Shared with tagAdapter, which is built over this same list. It is cleared and refilled but
     * never replaced, so the adapter keeps seeing the current tags.
     */
    private final ArrayList<BrandTag> tags = new ArrayList<>();
    private BTagRecyclerAdapter tagAdapter;

    private ImageView logoImage;
    /**
     * Index 0 shows the post count, 1 the guide count and 2 the like count, matching the ids
     * txt0_num to txt2_num.
     */
    private final TextView[] countViews = new TextView[3];

    private final Context context;
    private View headerView;

    public TagHeaderView(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * Existing item decorations are removed before the divider is added, so running this again
     * does not stack a second gap. Because includeEdge is set, the 10 dp divider also sits before
     * the first tag and after the last.
     */
    protected void initRecycler() {
        tagAdapter = new BTagRecyclerAdapter(context, tags);
        tagsRecyclerView.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(this::_onItemClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagsRecyclerView.setLayoutManager(layoutManager);
        RecyclerUtils.removeAllItemDecorations(tagsRecyclerView);
        DmDividerItemDecoration divider = new DmDividerItemDecoration(context, 0, R.drawable.dm_recycler_horiz_divider_10dp);
        divider.setIncludeEdge(true);
        tagsRecyclerView.addItemDecoration(divider);
    }

    private void _onItemClick(AdapterView adapter, View view, int position, long id) {

        // A tag with a scheme is routed through the deep link router. Otherwise the tag detail
        // activity opens with the tag's title under the "flagtagname" extra. A position at or past
        // the list size does nothing.
        if (position < tags.size()) {
            TagInfo info = tags.get(position);
            SchemeInfo schemeInfo = info.getScheme();
            if (schemeInfo != null) {
                DeepLinkRouter.routeSchemeDefault(context, schemeInfo);
            } else {
                Intent detailIntent = new Intent(context, TagDetailActV3.class);
                detailIntent.putExtra("flagtagname", info.getTitle());
                context.startActivity(detailIntent);
            }
        }
    }

    public void initViews() {
        // getLayoutId can be overridden, so a subclass layout may be inflated here. That layout
        // must contain every id looked up below, or bindHeader will dereference nulls.
        headerView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        logoImage = headerView.findViewById(R.id.image_logo);
        countViews[0] = headerView.findViewById(R.id.txt0_num);
        countViews[1] = headerView.findViewById(R.id.txt1_num);
        countViews[2] = headerView.findViewById(R.id.txt2_num);

        followLayout = headerView.findViewById(R.id.follow_layout);
        followIcon = headerView.findViewById(R.id.follow_icon);
        followButton = headerView.findViewById(R.id.follow_bt);
        relatedLayout = headerView.findViewById(R.id.related_layout);
        relatedButton = headerView.findViewById(R.id.related_btn);

        tagsRecyclerView = headerView.findViewById(R.id.tags_recycler_view);
        // The strip can only be set up once its view has been found, so initRecycler comes last.
        initRecycler();
    }

    public void setSlideBackListener(ActionHandler actionHandler) {
        // Guarded because findViewById returns null when the inflated layout has no tag strip.
        if (tagsRecyclerView != null) {
            tagsRecyclerView.setSlideBackCompatibleViewTouchListener(actionHandler);
        }
    }

    public void bindHeader(Interactable header) {
        if (header == null) {
            return;
        }

        // The logo shows only for a non-empty URL; otherwise it is removed from the layout with
        // GONE.
        if (logoImage != null) {
            if (!android.text.TextUtils.isEmpty(header.getLogoUrl())) {
                logoImage.setVisibility(View.VISIBLE);
                int placeholderResId1 = R.drawable.icon_tag_store;
                GlideImageUtils.displayForContext(context, placeholderResId1, logoImage, header.getLogoUrl());
            } else {
                logoImage.setVisibility(View.GONE);
            }
        }

        // In each array the first entry styles the number and the second the unit. The number gets
        // text_color_33 at sp15, the unit text_color_99 at sp12, and neither is underlined. The
        // sizes come from getDimension in pixels and are truncated to int.
        int[] colors = new int[]{R.color.text_color_33, R.color.text_color_99};
        int[] underlines = new int[]{0, 0};
        int[] fontSizes = new int[]{(int) context.getResources().getDimension(R.dimen.sp15), (int) context.getResources().getDimension(R.dimen.sp12)};

        // The selected state mirrors the like flag, so a state-list background on the layout can
        // change with it. The text and icon below follow the same flag.
        followLayout.setSelected(header.getIsLike());

        setCountText(header.getPostNum(), countViews[0], "晒货", colors, underlines, fontSizes);
        setCountText(header.getGuideNum(), countViews[1], "文章", colors, underlines, fontSizes);
        setCountText(header.getLikeNum(), countViews[2], "关注", colors, underlines, fontSizes);

        if (header.getIsLike()) {
            followButton.setText("已关注");
            followIcon.setImageResource(R.drawable.follow_plus_write_pressed);

        } else {
            followButton.setText("关注");
            followIcon.setImageResource(R.drawable.follow_plus_write);
        }

        relatedButton.setText("相关折扣");

    }

    /**
     * Binds a tag page's follow target (hashtag, brand, store or activity): its logo, counts and
     * follow state when it carries them (an Interactable); anything else leaves the header as it is.
     */
    public void bindDetail(Object detail) {
        if (detail instanceof Interactable) {
            bindHeader((Interactable) detail);
        }
    }

    public void setTags(ArrayList<BrandTag> list) {
        // A null or empty list only hides the strip; the previous tags stay in the list and the
        // adapter.
        if (list != null && list.size() > 0) {
            tagsRecyclerView.setVisibility(View.VISIBLE);
            tags.clear();
            tags.addAll(list);
            tagAdapter.notifyDataSetChanged();
        } else {
            tagsRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * A count of zero or less hides the line. For a count of 12 with the unit 文章, the view shows
     * "12" then 文章, and each part is styled by the matching index of the arrays.
     */
    private void setCountText(int count, TextView countView, String unit, int[] colors, int[] underlines, int[] fontSizes) {
        String[] texts = new String[]{String.valueOf(count), unit};
        CharSequence spanned = SpanUtils.buildColoredText(context, texts, colors, underlines, fontSizes);
        countView.setText(spanned);
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public View getFollowLayout() {
        return followLayout;
    }

    /**
     * Subclasses override this to inflate another header layout. It is read once, during
     * construction.
     */
    public int getLayoutId() {
        return R.layout.tagheaderview_v2_general;
    }

    public View getHeaderView() {
        return headerView;
    }
}
