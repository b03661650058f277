/*
 * Binds album items into rows with a cover, a title, a description line and a creator label.
 * onCreateViewHolder inflates one binding per holder. onBindViewHolder fills that binding from
 * getData() at the given position and hides rows whose item is null. Whether the album counts as
 * the session user's own decides the suffix on the description line, whether the author avatar and
 * name show, and the creator label. Clicks go through dispatchItemClick to the inherited listener.
 */
package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.auth.UserProfile;
import app.crypto.CountFormatter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import com.belvonor.android.databinding.ItemFavoritesListBinding;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.user.UserSessionHelper;

public class FavoritesListAdapter extends BaseSubAdapter<Album2> {

    /**
     * Passes the bound position and item to the listener through onItemClick6, does nothing when
     * no listener is set, and ignores the view argument.
     */
    private void dispatchItemClick(int position, Album2 itemData, View itemView) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, itemData);
        }
    }

    public FavoritesListAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper agent) {
        super(context, agent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoritesViewHolder(ItemFavoritesListBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FavoritesListAdapter.FavoritesViewHolder) {
            final Album2 item = getData().get(position);
            if (item == null) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                // Holders are reused, so a row hidden earlier for a null item must be made visible
                // again here.
                holder.itemView.setVisibility(View.VISIBLE);
                FavoritesViewHolder viewHolder = (FavoritesViewHolder) holder;

                String coverUrl = ImageUrlUtils.buildSizedUrl(item.getImageUrl(), 480, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.binding.cover, coverUrl);

                // This is set on every bind so that a reused row given the generic title below
                // gets its real title back.
                viewHolder.binding.title.setText(item.getTitle());
                boolean createByUser = true;
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // A null or non-positive total gives the "no content yet" text. For example, 12
                // items with 0 followers use album_content2 with the formatted 12, while 12 items
                // with 5 followers use album_content with both counts.
                if (item.getContentTotal() == null || item.getContentTotal() <= 0) {
                    builder.append("还没有内容");
                } else {
                    if (item.getFollowTotal() == 0) {
                        builder.append(String.format(context.getResources().getString(R.string.album_content2), CountFormatter.formatCountSpaced(item.getContentTotal())));
                    } else {
                        builder.append(String.format(context.getResources().getString(R.string.album_content), CountFormatter.formatCountSpaced(item.getContentTotal()),
                                CountFormatter.formatCountSpaced(item.getFollowTotal())));
                    }
                }

                String status;
                // A private album skips the author check and is labeled as the user's own. A null
                // flag counts as not private.
                if (Boolean.TRUE.equals(item.getPrivate())) {
                    builder.append(" · 私密");
                    viewHolder.binding.userAvatar.setVisibility(View.GONE);
                    viewHolder.binding.name.setVisibility(View.GONE);
                    status = "我创建的";
                } else {
                    UserProfile user = item.getAuthor();
                    String status1 = item.getStatus();
                    // An album with a missing author, or whose author id equals the cached session
                    // id, counts as the current user's own.
                    if (user == null || TextUtils.equals(user.id, UserSessionHelper.getCachedId())) {
                        viewHolder.binding.userAvatar.setVisibility(View.GONE);
                        viewHolder.binding.name.setVisibility(View.GONE);
                        if ("reject".equals(status1)) {
                            builder.append(" · ");
                            SpannableString spannableString = new SpannableString("未过审");
                            // Only this label is colored across its whole length. The exclusive
                            // span keeps text appended later from taking the color.
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dm_main)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.append(spannableString);
                        } else {
                            builder.append(" · 公开");
                        }
                        status = "我创建的";
                    } else {
                        viewHolder.binding.userAvatar.setVisibility(View.VISIBLE);
                        viewHolder.binding.userAvatar.bindUser(user);
                        viewHolder.binding.name.setText(user.name);
                        viewHolder.binding.name.setVisibility(View.VISIBLE);
                        // For example, status "reject" gives false, while a null status gives
                        // true.
                        createByUser = !TextUtils.equals("unpublished_to_review", status1) && !TextUtils.equals("reject", status1);
                        status = "创建";
                    }
                }

                viewHolder.binding.description.setText(builder);
                viewHolder.binding.creatorInfo.setText(status);
                // Another user's album that is under review or rejected shows a generic title
                if (createByUser == false) {
                    viewHolder.binding.title.setText("收藏夹");
                }

                // The lambda captures this bind's position and item, so each rebind replaces the
                // listener.
                viewHolder.itemView.setOnClickListener(v -> dispatchItemClick(position, item, v));
            }
        }
    }

    private static class FavoritesViewHolder extends RecyclerView.ViewHolder {
        ItemFavoritesListBinding binding;

        public FavoritesViewHolder(ItemFavoritesListBinding b) {
            super(b.getRoot());
            binding = b;
        }
    }
}
