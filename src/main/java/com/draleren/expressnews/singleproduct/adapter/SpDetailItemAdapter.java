/*
 * A vlayout sub-adapter that always shows one row: a titled section with a nested list whose kind
 * depends on the type string given at construction. The data setters store a product list, subject
 * list, AggregateGroup or ProductGroup and call notifyDataSetChanged so that row rebinds. The flag
 * and id setters do not notify, so their values apply from the next bind or click.
 * onCreateViewHolder passes type and slideBack to SpDetailItemViewHolder, which builds the nested
 * adapter. onBindViewHolder picks a branch from type and that adapter's class, fills it, and
 * routes clicks to analytics and to openTypeList, which opens the view-all screen for the type.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.singleproduct.SPHotListActivityKt;
import com.draleren.expressnews.singleproduct.SPTagActivity;

import app.callback3.ActionHandler;
import app.model4.AggregateGroup;
import app.model4.ProductDetail2;
import app.model4.ProductGroup;
import app.model4.SubjectInfo;

import java.util.ArrayList;

public class SpDetailItemAdapter extends BaseSubAdapter<SubjectInfo> {

    /**
     * Fixed at construction. It decides both the nested adapter the holder creates and the branch
     * taken in onBindViewHolder, so the two must agree.
     */
    private String type;
    /**
     * Starts empty, so the size check in onBindViewHolder works before setSpList is called. It
     * feeds the hot, same and seen lists.
     */
    private ArrayList<ProductDetail2> spList = new ArrayList<>();
    private ArrayList<SubjectInfo> subjectList = new ArrayList<>();
    /**
     * Read only in the type_fans branch.
     */
    private AggregateGroup pribeNex;
    /**
     * Read only in the type_new branch.
     */
    private ProductGroup newSp;
    /**
     * Defaults to showing the gap. It is read only when binding type_new.
     */
    private boolean showGap = true;
    /**
     * Read only when the similar-items list is opened; if setSpId was never called, the extra is
     * null.
     */
    private String spId;
    private LayoutInflater inflater;
    /**
     * Read only in onCreateViewHolder, so it must be set before the holder is created to take
     * effect.
     */
    private ActionHandler slideBack;
    /**
     * Switches the tracking labels between the category page and the hashtag-detail page.
     */
    private boolean inCategory;

    public SpDetailItemAdapter(Context context, LayoutHelper layoutHelper, String type) {
        super(context, layoutHelper);
        this.type = type;
        // Uses the context field set by the super constructor, so it must come after super.
        inflater = LayoutInflater.from(this.context);
    }

    public void setPribeNex(AggregateGroup pribeNex) {
        this.pribeNex = pribeNex;
        // With getItemCount fixed at 1, this rebinds the single section row.
        notifyDataSetChanged();
    }

    public void setNewSp(ProductGroup newSp) {
        this.newSp = newSp;
        notifyDataSetChanged();
    }

    public void setSpList(ArrayList<ProductDetail2> spList) {
        this.spList = spList;
        notifyDataSetChanged();
    }

    public void setSubjectList(ArrayList<SubjectInfo> subjectList) {
        this.subjectList = subjectList;
        notifyDataSetChanged();
    }

    public void setShowGap(boolean showGap) {
        // No notify here; the value is picked up on the next bind.
        this.showGap = showGap;
    }

    public void setInCategory(boolean inCategory) {
        this.inCategory = inCategory;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SpDetailItemViewHolder viewHolder = (SpDetailItemViewHolder) holder;
        if ("type_same".equals(type) && spList.size() < 20) {  //相似同款不足20个时，不显示查看全部
            viewHolder.titleLayout.setEnabled(false);
            viewHolder.viewAllView.setVisibility(View.GONE);
        }
        // The listener is reattached on every bind. Whether it fires depends on the enabled state
        // of titleLayout, set by the holder or just above.
        viewHolder.titleLayout.setOnClickListener(this::onMoreClick);
        // The holder created this adapter from the same type, so these instanceof checks route
        // each type to its matching branch.
        RecyclerView.Adapter adapter = viewHolder.recyclerView.getAdapter();
        if ("type_subject".equals(type) && adapter instanceof SpDetailItemSubjectAdapter) {
            SpDetailItemSubjectAdapter subjectAdapter = (SpDetailItemSubjectAdapter) adapter;
            subjectAdapter.replaceData(subjectList);
        } else if ("type_fans".equals(type) && adapter instanceof SubjectPribeNexSpAdapter) {
            // pribeNex must be set before the first bind for the fans type, or this throws a
            // NullPointerException. The same holds for newSp in the new branch.
            viewHolder.titleView.setText(pribeNex.getTitle());
            viewHolder.subTitleView.setText(pribeNex.getSubTitle());
            SubjectPribeNexSpAdapter moonAdapter = (SubjectPribeNexSpAdapter) adapter;
            // The track info labels the nested list's events as coming from the category page or
            // the hashtag-detail page.
            moonAdapter.setTrackInfo(inCategory ? "spcategory" : "sphashtagdetail", "ugcpicsp");
            moonAdapter.setItems(pribeNex.getSpList());
            // The clicked position is passed on but ignored; only the page label varies.
            moonAdapter.setTrackerListener(this::trackUgcClick);
        } else if ("type_new".equals(type) && adapter instanceof HorizontalSPsAdapter) {
            if (showGap) {
                viewHolder.gapView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.gapView.setVisibility(View.GONE);
            }
            viewHolder.titleView.setText(newSp.getTitle());
            HorizontalSPsAdapter spsAdapter = (HorizontalSPsAdapter) adapter;
            spsAdapter.setRipParams("spDetail", "newSp");
            spsAdapter.setListType(type);
            spsAdapter.replaceProducts(newSp.getSpList());
            // A new listener is set on every bind, replacing the previous one.
            spsAdapter.setOnItemMoreListener(new HorizontalSPsAdapter.OnItemMoreListener() {
                @Override
                public void onProductClicked(String type, String spId, int viewId) {
                    // The type parameter shadows the field. Only "type_new" is tracked, and spId
                    // and viewId are not used.
                    switch (type){
                        case "type_new":
                            trackClick(inCategory ? "click-dm-sphome-category-new-spdetail" : "click-dm-hashtagdetail-new-spdetail");
                            break;
                    }
                }

                @Override
                public void onMoreClicked(String type) {
                    openTypeList(type);
                }
            });
        } else if (adapter instanceof HorizontalSPsAdapter) {
            HorizontalSPsAdapter spsAdapter = (HorizontalSPsAdapter) adapter;
            switch (type) {
                case "type_hot":
                    spsAdapter.setRipParams("spDetail", "hotSp");
                    break;
                case "type_same":
                    spsAdapter.setRipParams("spDetail", "similarSp");
                    break;
                case "type_seen":
                    spsAdapter.setRipParams("spDetail", "viewedSp");
                    break;
            }
            spsAdapter.setListType(type);
            spsAdapter.replaceProducts(spList);
            spsAdapter.setOnItemMoreListener(new HorizontalSPsAdapter.OnItemMoreListener() {
                @Override
                public void onProductClicked(String type, String spId, int viewId) {
                    switch (type){
                        case "type_hot":
                            trackClick("click-dm-spdetail-hot-spdetail");
                            break;
                        case "type_same":
                            trackClick("click-dm-spdetail-similarsp-spdetail");
                            break;
                        case "type_seen":
                            trackClick("click-dm-spdetail-viewed-spdetail");
                            break;
                    }
                }

                @Override
                public void onMoreClicked(String type) {
                    openTypeList(type);
                }
            });
        }
    }

    private void trackUgcClick(int position) {
        trackClick(inCategory ? "click-dm-sphome-category-ugcpicsp-spdetail" : "click-dm-hashtagdetail-ugcpicsp-spdetail");
    }

    @Override
    public int getItemCount() {
        // The whole section is one row, even when its lists are empty.
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it to the parent; RecyclerView attaches it later.
        View view = inflater.inflate(R.layout.item_sp_detail_product_each, parent, false);
        return new SpDetailItemViewHolder(view, context, slideBack, type);
    }

    /**
     * Uses the adapter's own type, unlike the listener callbacks, which pass the type reported by
     * the nested adapter.
     */
    private void onMoreClick(View view) {
        openTypeList(type);
    }

    /**
     * Each case logs a click and then starts a list activity, with the category and display name
     * as extras. For type_fans, type_like, type_third or any other type, nothing happens.
     */
    private void openTypeList(String type) {
        switch (type) {
            case "type_subject":
                trackClick("click-dm-spdetail-topic-all");
                Intent spSubjectIntent = new Intent(context, MainActivity.class);
                // Opens MainActivity with index 1 rather than a dedicated list screen.
                spSubjectIntent.putExtra("index", 1);
                context.startActivity(spSubjectIntent);
                break;
            case "type_same":
                trackClick("click-dm-spdetail-similarsp-all");
                Intent sameIntent = new Intent(context, SPTagActivity.class);
                sameIntent.putExtra("mCategoryId", "Same");
                sameIntent.putExtra("name", "相似同款");
                sameIntent.putExtra("spId", spId);
                context.startActivity(sameIntent);
                break;
            case "type_seen":
                trackClick("click-dm-spdetail-viewed-all");
                Intent seenIntent = new Intent(context, SPTagActivity.class);
                seenIntent.putExtra("mCategoryId", "Seen");
                seenIntent.putExtra("name", "我看过的");
                context.startActivity(seenIntent);
                break;
            case "type_new":
                trackClick("click-dm-spdetail-new-all");
                Intent newIntent = new Intent(context, SPTagActivity.class);
                newIntent.putExtra("mCategoryId", "new");
                newIntent.putExtra("name", "最新好货");
                context.startActivity(newIntent);
                break;
            case "type_hot":
                trackClick("click-dm-spdetail-hot-all");
                Intent spHotIntent = new Intent(context, SPHotListActivityKt.class);
                spHotIntent.putExtra("categoryId", "hot");
                spHotIntent.putExtra("name", "Top榜");
                context.startActivity(spHotIntent);
                break;
        }
    }

    private void trackClick(String cur) {
        // Every event in this adapter shares the category "dm-sp-click" and the page "spdetail";
        // only the label varies.
        AnalyticsTracker.Companion.trackCategoryEvent("dm-sp-click", cur, "spdetail");
    }

    public void setSpId(String spId) {
        // Needs no notify, because spId is read only when the similar-items list is opened.
        this.spId = spId;
    }

    public void setSlideBack(ActionHandler slideBack) {
        // Has no effect on a holder that already exists, because the value is only read when a
        // holder is created.
        this.slideBack = slideBack;
    }
}
