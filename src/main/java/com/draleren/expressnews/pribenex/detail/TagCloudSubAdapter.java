/*
 * Binds a list of TagInfo items into tag chips. Each chip shows the title in one fixed color with
 * a tinted icon chosen by tag type, plus a prize marker only for "topic" tags flagged with a
 * prize. The data list, context and item click listener come from BaseSubAdapter. A tap forwards
 * the position and tag to that listener, and every chip except the last gets a right margin.
 */
package com.draleren.expressnews.pribenex.detail;

import display.DensityUtil;
import model.TagInfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;

public class TagCloudSubAdapter extends BaseSubAdapter<TagInfo> {
	/**
	 * Read once in the constructor and used for both the title text and the icon tint.
	 */
	int tagColor = 0;

	public TagCloudSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
		super(context, layoutHelper);
		tagColor = this.context.getResources().getColor(R.color.color_2092EA);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_ugc_detail_tag, parent, false);
		return new TagViewHolder2(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		final TagViewHolder2 holder1 = (TagViewHolder2) holder;
		final TagInfo tagInfo = data.get(position);
		// Null entries are skipped.
		if (tagInfo != null) {
			holder1.tagText.setText(tagInfo.getTitle());
			holder1.tagText.setTextColor(tagColor);
			int resIcon = TagInfo.getSmallResIconForTag(tagInfo.getType());
			Drawable drawable = context.getResources().getDrawable(resIcon).mutate();
			// The tint is applied to a mutated copy of the drawable for this icon resource.
			DrawableCompat.setTint(drawable, tagColor);
			holder1.tagText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

			// The prize image and its visibility are set on every bind because holders are
			// recycled between tags.
			holder1.prizeIcon.setImageResource(R.drawable.svg_ic_topic_prize_small);
			if (TextUtils.equals(tagInfo.getType(), "topic") && tagInfo.isHasPrize()) {
				holder1.prizeIcon.setVisibility(View.VISIBLE);
			} else {
				holder1.prizeIcon.setVisibility(View.GONE);
			}

			holder1.tagLayout.setOnClickListener(v -> onTagClick(position, tagInfo, v));

			// no right margin after the last tag
			ViewGroup.LayoutParams params = holder1.itemView.getLayoutParams();
			// Written on each bind so a recycled holder gets the right value; with three tags,
			// positions 0 and 1 get 10dp and position 2 gets 0.
			if (params instanceof ViewGroup.MarginLayoutParams) {
				int right = 0;
				if (position != getItemCount() - 1) {
					right = DensityUtil.dp2px(10f);
				}
				((ViewGroup.MarginLayoutParams) params).rightMargin = right;
			}
		}
	}

	private void onTagClick(int index, TagInfo tagInfo, View v) {
		// The listener is called with no null check, so it must be set before tags are tapped.
		onItemClickListener.onItemClick(index, tagInfo);
	}

	@Override
	public int getItemViewType(int position) {
		// Every position returns the same constant type, so one holder kind serves all items.
		return 62;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return data == null ? 0 : data.size();
	}

	class TagViewHolder2 extends RecyclerView.ViewHolder {
		LinearLayout tagLayout;
		AppCompatTextView tagText;
		ImageView prizeIcon;

		public TagViewHolder2(@NonNull View itemView) {
			super(itemView);
			tagLayout = (LinearLayout) itemView.findViewById(R.id.tag_item);
			tagText = (AppCompatTextView) itemView.findViewById(R.id.tag);
			prizeIcon = (ImageView) itemView.findViewById(R.id.img_right);
		}
	}
}
