/*
 * Fills a grid of related articles (guides and posts) on a deal page, one square card per item.
 * getView reuses a recycled view and its tagged holder, then bindGuideItem sets the like state and
 * count, a type mark, a product count badge, the cover image sized to the cell, cleaned
 * description text and the author, and wires the click and like handlers. Tapping a card opens the
 * article through the deep-link router and records an analytics action tagged with the page
 * source. The items field is the caller's list itself, so changes to it appear after
 * notifyDataSetChanged.
 */
package deal.detail2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.auth.UserProfile;
import display.DensityUtil;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.pribenex.LikeClickListener;
import app.router.DeepLinkRouter;
import app.ui.BaseArrayAdapter;
import app.util2.PribeNexUtils;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.viewholder.post.PostGridViewHolder;

import java.util.ArrayList;

public class PribeNexGuideAdapter extends BaseArrayAdapter<Article> {
    
    private Activity activity;
    private int imageSize;
    private String pageSource;

    public PribeNexGuideAdapter(Activity activity, ArrayList<Article> items, String pageSource) {
        super(activity, 0);
        // Keeps the caller's list reference rather than a copy.
        this.items = items;
        this.activity = activity;
        // Half of the short screen side minus 24dp; for example a 1080 px side with 24dp = 72 px
        // gives (1080 - 72) >> 1 = 504.
        this.imageSize = (App.screenShortSide - DensityUtil.dpToPx(24f)) >> 1;
        this.pageSource = pageSource;
    }

    private void bindGuideItem(PostGridViewHolder viewHolder, Article item) {
        // A null item hides its cell instead of leaving stale content from a recycled view.
        if (item != null) {
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.itemCheck.setVisibility(View.GONE);
            viewHolder.itemTagInfo.setVisibility(View.GONE);
            viewHolder.likeView.setChecked(item.getIsLike());
            // A count of zero or less shows no number.
            if (item.getLikeNum() > 0) {
                viewHolder.likeView.setText(String.valueOf(item.getLikeNum()));
            } else {
                viewHolder.likeView.setText("");
            }

            // Only guides get the type icon; posts and any other type keep the mark's space but
            // hide it.
            if ("guide".equals(item.contentType)) {
                viewHolder.itemMark.setVisibility(View.VISIBLE);
                viewHolder.itemMark.setImageResource(R.drawable.icon_article_type);
            } else if ("post".equals(item.contentType)) {
                viewHolder.itemMark.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.itemMark.setVisibility(View.INVISIBLE);
            }

            // The badge shows how many linked products the article has.
            if (item.getSp() != null && item.getSp().size() > 0) {
                viewHolder.buyLayout.setVisibility(View.VISIBLE);
                viewHolder.picPayIcon.setText(String.valueOf(item.getSp().size()));
            } else {
                viewHolder.buyLayout.setVisibility(View.GONE);
            }

            int size = imageSize;
            // The cast assumes the image sits in a ConstraintLayout; the same size is used for
            // width and height to keep it square.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHolder.pribenexImage.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            
            // Stays null for types other than guide and post, or when no usable image is found,
            // and is passed on as null.
            String imageUrl = null;
            if ("guide".equals(item.contentType)) {
                if (item.image != null && !TextUtils.isEmpty(item.image.getUrl())) {
                    imageUrl = item.image.getUrl();
                }
            } else if ("post".equals(item.contentType)) {
                // Posts use their first image and require getImages to be non-null.
                if (item.getImages().size() > 0 && item.getImages().get(0) != null && !TextUtils.isEmpty(item.getImages().get(0).getUrl())) {
                    imageUrl = item.getImages().get(0).getUrl();
                }
            }
            
            String finalUrl = ImageUrlUtils.buildSizedUrl(imageUrl, size, layoutParams.height, 1);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.pribenexImage, finalUrl);

            String description = PribeNexUtils.cleanText(item.getTitle(), item.getDescription());
            viewHolder.pribenexDescription.setText(description);

            UserProfile author = item.getAuthor();
            viewHolder.userIcon.bindUser(author);
            viewHolder.userName.setText(author != null ? author.getName() : "");

            // Listeners are set on every bind so a recycled view acts on its current item.
            viewHolder.itemView.setOnClickListener(view -> onGuideClick(item, view));
            viewHolder.likeLayout.setOnClickListener(new LikeClickListener(context, item, viewHolder, ""));
        } else {
            viewHolder.itemView.setVisibility(View.GONE);
        }
    }

    private void onGuideClick(Article item, View view) {
        DeepLinkRouter.openPribeNexDefault(activity, item, null);

        AnalyticsEvent event = new AnalyticsEvent();
        event.contentId = pageSource;
        AnalyticsTracker.instance.trackActionWithDimensions("UIAction", "DealDetailPage-RelatedPribenex", null, event);
    }

    @NonNull
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder is stored as the view's tag on first inflation and read back on reuse.
        Object holder;
        if (view == null) {
            view = inflateLayoutIn(R.layout.griditem_sub_pribenex_item_listview, viewGroup);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = view.getTag();
        }
        bindViewHolder(holder, items.get(i));
        return view;
    }

    @Override
    protected View createItemView(int position, View convertView) {
        return null;
    }

    /**
     * Holder creation and binding cast to PostGridViewHolder and Article, so they must be used
     * only with these types.
     */
    protected Object createViewHolder(View itemView) {
        return new PostGridViewHolder(itemView);
    }

    protected void bindViewHolder(Object holder, Object item) {
        bindGuideItem((PostGridViewHolder) holder, (Article) item);
    }
}
