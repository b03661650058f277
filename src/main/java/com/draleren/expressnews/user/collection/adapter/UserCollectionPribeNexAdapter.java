/*
 * Shows saved posts and guides in a grid, where both go through one PostGridViewHolder layout and
 * bindPribeNex takes a guide Article as a PribeNex. The constructor subscribes to the RxBus on the
 * main thread. Like events posted from another context update the matching item's like flag and
 * count in items and refresh that row. Selection uses the base class's string-keyed selectKey and
 * removeKey with type "post" or "guide". onDestroy clears the bus subscription.
 */
package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.draleren.expressnews.dataengine.user.model.FeedContent;
import com.draleren.expressnews.dataengine.user.model.CollectionKey;
import com.draleren.expressnews.viewholder.post.PostGridViewHolder;

import bus.RxBus;

import events.LikeChangedEvent;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.pribenex.PribeNexLikeListener;

import app.crypto.CountFormatter;

import events.LikeEvent;

import app.router.DeepLinkRouter;

import mainthread.MainSchedulers;

import app.auth.UserProfile;

import app.util2.PribeNexUtils;

public class UserCollectionPribeNexAdapter extends UserCollectionBaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Holds the bus subscription until onDestroy clears it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public UserCollectionPribeNexAdapter(Context context, UserCollectionBaseAdapter.OnItemLongClickListener onItemLongClickListener, UserCollectionBaseAdapter.OnItemActionListener changeListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        adapterType = 4;
        this.longClickListener = onItemLongClickListener;
        this.actionListener = changeListener;

        // Events arrive on the main thread, so changing items and notifying the adapter happen
        // there; stream errors are only printed.
        disposables.add(RxBus.getDefault().toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(o -> onBusEvent(o), Throwable::printStackTrace));
    }

    /**
     * Events whose sender hash equals this context's hashCode are skipped, so only like changes
     * made elsewhere are applied. LikeChangedEvent updates guides and LikeEvent updates posts; any
     * other object on the bus is ignored.
     */
    private void onBusEvent(Object obj) throws Throwable {
        if (obj instanceof LikeChangedEvent) { // 点赞数据
            LikeChangedEvent eventLike = (LikeChangedEvent) obj;
            if (eventLike.getSenderHash() != context.hashCode()) {
                updateGuideLike(eventLike.getId(), eventLike.isLike());
            }
        } else if (obj instanceof LikeEvent) {
            LikeEvent postLikeEvent = (LikeEvent) obj;
            if (postLikeEvent.getSenderHash() != context.hashCode()) {
                updatePostLike(postLikeEvent.getId(), postLikeEvent.isLike());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        String dataType = "";
        // An out-of-range position or a null item keeps the empty type and ends up as -1.
        if (position < items.size() && items.get(position) != null) {
            dataType = items.get(position).getDataType();
        }
        if (TextUtils.equals(dataType, "post")) {
            return 0;
        } else if (TextUtils.equals(dataType, "guide")) {
            return 1;
        }

        // Rows of type -1 still get the shared layout from onCreateViewHolder, but
        // onBindViewHolder binds nothing for them.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is worked out again to pick which nested object to read. The casts rely on
        // onCreateViewHolder always producing a PostGridViewHolder.
        int type = getItemViewType(position);
        if (type == 0) {
            PribeNex pribeNex = items.get(position).getPost();
            PostGridViewHolder viewHolder = (PostGridViewHolder) holder;
            bindPribeNex(viewHolder, pribeNex, "post");
        } else if (type == 1) {
            Article guideItem = items.get(position).getGuide();
            PostGridViewHolder viewHolder = (PostGridViewHolder) holder;
            bindPribeNex(viewHolder, guideItem, "guide");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; posts and guides share one layout.
        View view = inflater.inflate(R.layout.griditem_sub_pribenex_item, parent, false);
        return new PostGridViewHolder(view);
    }

    /**
     * type is the selection key type passed in by the caller, while contentType from the data
     * chooses the icon and the image path. A null item leaves the row untouched.
     */
    private void bindPribeNex(PostGridViewHolder viewHolder, final PribeNex pribeNex, final String type) {
        if (pribeNex == null) return;
        // Clears a mask left from a recycled row; setForeground needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewHolder.itemContent.setForeground(null);
        }
        if (selectMode) {
            viewHolder.selectIndicator.setVisibility(View.VISIBLE);
            if (isSelected(type, pribeNex.getId())) {
                viewHolder.selectIndicator.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.mask_common_grid_item, null);
                    viewHolder.itemContent.setForeground(drawable);
                }
            } else {
                viewHolder.selectIndicator.setSelected(false);
            }
        } else {
            viewHolder.selectIndicator.setVisibility(View.GONE);
        }
        viewHolder.itemView.setVisibility(View.VISIBLE);
        // View count and tag info are always hidden in this adapter.
        viewHolder.viewCount.setVisibility(View.GONE);
        viewHolder.itemTagInfo.setVisibility(View.GONE);
        viewHolder.likeView.setChecked(pribeNex.getIsLike());
        // A zero or negative like count shows no number, only the checked state.
        if (pribeNex.getLikeNum() > 0) {
            viewHolder.likeView.setText(CountFormatter.formatCount(pribeNex.getLikeNum()));
        } else {
            viewHolder.likeView.setText("");
        }
        // If this is guide item, show the icon
        if ("guide".equals(pribeNex.contentType)) {
            viewHolder.itemMark.setVisibility(View.VISIBLE);
            viewHolder.itemMark.setImageResource(R.drawable.icon_article_type);
        } else if ("post".equals(pribeNex.contentType)) {
            viewHolder.itemMark.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.itemMark.setVisibility(View.INVISIBLE);
        }
        // The buy area appears only when there is at least one sp entry, and it shows how many
        // there are.
        if (pribeNex.getSp() != null && pribeNex.getSp().size() > 0) {
            viewHolder.buyLayout.setVisibility(View.VISIBLE);
            viewHolder.picPayIcon.setText(String.valueOf(pribeNex.getSp().size()));
        } else {
            viewHolder.buyLayout.setVisibility(View.GONE);
        }

        // A guide with an image uses a fixed ratio, (float) 3 / 4 = 0.75. A guide without an image
        // url shows the placeholder instead.
        if (TextUtils.equals(pribeNex.contentType, "guide") && pribeNex instanceof Article) {
            Article guideItem = (Article) pribeNex;
            if (guideItem.image == null || TextUtils.isEmpty(guideItem.image.getUrl())) {
                viewHolder.pribenexImage.setImageResource(R.drawable.deal_placeholder);
            } else {
                viewHolder.pribenexImage.setAspectRatio((float) 3 / 4);

                String thumb = ImageUrlUtils.buildUrlWithQuality(guideItem.image.getUrl(), 640, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, viewHolder.pribenexImage, thumb);
            }
        } else {
            // Only the first image is used; an empty list or a null first entry shows the
            // placeholder.
            if (pribeNex.getImages().size() > 0 && pribeNex.getImages().get(0) != null) {
                if (TextUtils.isEmpty(pribeNex.getImages().get(0).getUrl())) {
                    viewHolder.pribenexImage.setImageResource(R.drawable.deal_placeholder);
                } else {
                    // The ratio is height over width of the first image, so 1200 high by 800 wide
                    // gives 1.5. If either side is 0 it stays 1.0, which keeps the ratio finite.
                    float ratio = 1.0f;
                    PribeNexImage fImage = pribeNex.getImages().get(0);
                    if (fImage.getWidth() != 0 && fImage.getHeight() != 0) {
                        ratio = fImage.getHeight() * 1f / fImage.getWidth();
                    }

                    viewHolder.pribenexImage.setAspectRatio(ratio);

                    String thumb = ImageUrlUtils.buildUrlWithQuality(pribeNex.getImages().get(0).getUrl(), 640, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, viewHolder.pribenexImage, thumb);
                }
            } else {
                viewHolder.pribenexImage.setImageResource(R.drawable.deal_placeholder);
            }
        }
        viewHolder.pribenexDescription.setText(PribeNexUtils.cleanText(pribeNex.title, pribeNex.getDescription()));
        UserProfile user = pribeNex.getAuthor();

        viewHolder.userIcon.setUser(user);

        // The author may be null, in which case the name falls back to empty text.
        viewHolder.userName.setText(user != null ? user.getName() : "");
        viewHolder.itemView.setOnClickListener(v -> onItemClick(viewHolder, type, pribeNex, v));
        // In select mode the like area toggles selection like the row itself does. Outside select
        // mode, PribeNexLikeListener handles the like.
        if (selectMode) {
            viewHolder.likeLayout.setOnClickListener(v -> onLikeClick(viewHolder, type, pribeNex, v));
        } else {
            viewHolder.likeLayout.setOnClickListener(new PribeNexLikeListener(context, pribeNex, viewHolder, ""));
        }
        viewHolder.itemView.setOnLongClickListener(v -> onItemLongClick(type, pribeNex, v));
    }

    /**
     * In select mode, the indicator's current state decides the action. The string-keyed removeKey
     * or selectKey updates the map and notifies actionListener when one is set, and only this row
     * is repainted. Outside select mode the item opens through DeepLinkRouter.
     */
    private void onItemClick(PostGridViewHolder viewHolder, String type, PribeNex pribeNex, View v) {
        if (selectMode) {
            if (viewHolder.selectIndicator.isSelected()) {
                removeKey(type, pribeNex.getId());
                viewHolder.selectIndicator.setSelected(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewHolder.itemContent.setForeground(null);
                }
            } else {
                selectKey(type, pribeNex.getId());
                viewHolder.selectIndicator.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.mask_common_grid_item, null);
                    viewHolder.itemContent.setForeground(drawable);
                }
            }
        } else {
            DeepLinkRouter.openPribeNexDefault(context, pribeNex, "");
        }
    }

    /**
     * Repeats the select-mode branch of onItemClick. Outside select mode it does nothing, so a
     * listener left from an earlier bind cannot toggle the selection.
     */
    private void onLikeClick(PostGridViewHolder viewHolder, String type, PribeNex pribeNex, View v) {
        if (selectMode) {
            if (viewHolder.selectIndicator.isSelected()) {
                removeKey(type, pribeNex.getId());
                viewHolder.selectIndicator.setSelected(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewHolder.itemContent.setForeground(null);
                }
            } else {
                selectKey(type, pribeNex.getId());
                viewHolder.selectIndicator.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.mask_common_grid_item, null);
                    viewHolder.itemContent.setForeground(drawable);
                }
            }
        }
    }

    /**
     * The key comes from type and id, so an empty id passes null to the listener. Returning false
     * leaves the long press unconsumed.
     */
    private boolean onItemLongClick(String type, PribeNex pribeNex, View v) {
        if (longClickListener != null) {
            CollectionKey collectionKey = toCollectionKey(type, pribeNex.getId());
            longClickListener.onItemLongClick(collectionKey);
        }
        return false;
    }

    /**
     * Changes only the first guide whose id matches. The item's like flag is set to the event's
     * value, and the count rises by one on a like or falls by one on an unlike, never below zero.
     * For example, 5 becomes 6 on a like and 0 stays 0 on an unlike.
     */
    private void updateGuideLike(String id, boolean isLike) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            FeedContent feedContent = items.get(i);
            if (feedContent != null && feedContent.getGuide() != null) {
                if (TextUtils.equals(feedContent.getGuide().getId(), id)) {
                    feedContent.getGuide().setIsLike(isLike);
                    int like = feedContent.getGuide().getLikeNum();
                    if (isLike) {
                        like++;
                    } else {
                        if (like > 0) {
                            like--;
                        }
                    }
                    feedContent.getGuide().setLikeNum(like);
                    position = i;
                    break;
                }
            }
        }
        // position stays -1 when nothing matched, so no row is refreshed.
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    /**
     * Follows the same rules as updateGuideLike, applied to post items.
     */
    private void updatePostLike(String id, boolean isLike) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            FeedContent feedContent = items.get(i);
            if (feedContent != null && feedContent.getPost() != null) {
                if (TextUtils.equals(feedContent.getPost().getId(), id)) {
                    feedContent.getPost().setIsLike(isLike);
                    int like = feedContent.getPost().getLikeNum();
                    if (isLike) {
                        like++;
                    } else {
                        if (like > 0) {
                            like--;
                        }
                    }
                    feedContent.getPost().setLikeNum(like);
                    position = i;
                    break;
                }
            }
        }
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public void onDestroy() {
        // Disposes the bus subscription, so no further like events reach this adapter.
        disposables.clear();
    }
}
