/*
 * Adapts a list of UserProfile items into mention-picker rows, with an optional title row at
 * position 0 when titleInfo is set. Adapter positions are shifted by getHeaderCount to reach data
 * indexes. getItemViewType picks the row type, onCreateViewHolder and onBindViewHolder build and
 * fill the matching holder, and a click on a user row reports the data index and the bound user to
 * onItemClickListener.
 */
package com.draleren.expressnews.pribenex.compose.post.atuser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.user.view.AvatarWidget;

import app.ad.model.MenuItem;

import app.auth.UserProfile;

import crash.ErrorReporter;

public class SearchAtUserAdapter extends BaseSubAdapter<UserProfile> {
	protected MenuItem titleInfo;
	private boolean showLevel;
	public SearchAtUserAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, boolean showLevel) {
		super(context, layoutHelper);
		this.showLevel = showLevel;
	}

	private void onUserClick(int pos, UserViewHolder h, View view) {
		if (onItemClickListener != null) {
			// The position is the one captured at bind time. With a title row, position 3 maps to
			// data index 2.
			int dataPos = pos - getHeaderCount();
			onItemClickListener.onItemClick(dataPos, h.itemView.getTag());
		}
	}
	private void bindTitle(RecyclerView.ViewHolder holder) {
		TitleViewHolder h = (TitleViewHolder)holder;
		if (titleInfo != null) {
			// Only a positive resource id shows the icon. Otherwise the icon is hidden and only
			// the text is shown.
			if (titleInfo.resId > 0) {
				h.titleIcon.setVisibility(View.VISIBLE);
				h.titleIcon.setImageResource(titleInfo.resId);
			} else {
				h.titleIcon.setVisibility(View.GONE);
			}
			h.titleText.setText(titleInfo.text);
		} else {
			h.titleText.setCompoundDrawables(null, null, null, null);
			h.titleText.setText("");
		}

	}

	private void bindUser(RecyclerView.ViewHolder holder, int pos) {
		UserViewHolder h = (UserViewHolder)holder;
		UserProfile user = getItemAt(pos);
		// A null user, which getItemAt returns for a negative index, hides the row.
		if (user == null) {
			h.itemView.setVisibility(View.GONE);
			return;
		}
		h.avatar.setUser(user);
		h.name.setText(user.getName());
		if (showLevel) {
			h.levelLayout.setVisibility(View.VISIBLE);
			h.level.setText(user.getLevel());
		} else {
			h.levelLayout.setVisibility(View.GONE);
		}
		// Builds the stats line from posts, guides and fans, joined by " · ". For example, 3
		// posts, 0 guides and 12 fans give "3篇晒货 · 12个粉丝". Guide counts appear only when levels
		// are hidden or a title row is shown.
		StringBuilder sb = new StringBuilder();

		if (user.getPostNum() > 0) {
			sb.append(user.getPostNum()).append("篇晒货");
		}
		if (!showLevel || titleInfo != null) {
			if (user.getGuideNum() > 0) {
				if (sb.length() > 0) {
					sb.append(" · ");
				}
				sb.append(user.getGuideNum()).append("篇文章");
			}
		}
		if (user.getFansNum() > 0) {
			if (sb.length() > 0) {
				sb.append(" · ");
			}
			sb.append(user.getFansNum()).append("个粉丝");
		}

		// The follow status is appended only in level mode without a title, choosing mutual follow
		// over plain follow.
		if (showLevel && titleInfo == null && user.getIsFollowed()) {
			if (user.getIsFollowingMe()) {
				sb.append(" · 相互关注");
			} else {
				sb.append(" · 已关注");
			}
		}
		// Hides the line entirely when no part was added.
		h.counts.setVisibility(sb.length() > 0? View.VISIBLE : View.GONE);
		h.counts.setText(sb.toString());

		h.itemView.setTag(user);
		h.itemView.setOnClickListener(v -> onUserClick(pos, h, v));
	}
	protected UserProfile getItemAt(int pos) {
		int dataPos = pos - getHeaderCount();
		if (dataPos < 0) {
			ErrorReporter.INSTANCE.reportError(new Throwable("get invalid pos:" + dataPos));
			return null;
		}
		return data.get(dataPos);
	}

	@Override
	public int getItemCount() {
		// With no data, the count is 0 even when titleInfo is set, so the title row never shows
		// alone.
		if (hidden) return 0;
		int size = data != null ? data.size() : 0;
		if (size != 0) {
			return titleInfo != null?( size + 1 ) : size;
		}
		return 0;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
		int type = getItemViewType(pos);
		switch (type) {
			case 1:
				bindUser(holder, pos);
				break;
			case TYPE_TITLE_WITH_ICON:
				bindTitle(holder);
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		switch (type) {
			case 1:
				return new UserViewHolder(context, parent);

			case TYPE_TITLE_WITH_ICON: {
				RecyclerView.ViewHolder holder = new TitleViewHolder(context, parent);
				ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
				if (params instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams)params;
					// Converts the margins from dp with App.density. At density 3 this gives 15,
					// 45, 45 and 12 pixels. Other types fall through to the parent adapter.
					params2.topMargin = (int)(5 * App.density);
					params2.leftMargin =(int)(15 * App.density);
					params2.rightMargin = (int)(15 * App.density);
					params2.bottomMargin = (int)(4 * App.density);
					holder.itemView.setLayoutParams(params2);

				}
				return holder;
			}
		}
		return super.onCreateViewHolder(parent, type);
	}

	private int getHeaderCount() {
		return titleInfo != null ? 1 : 0;
	}
	/**
	 * View type of the title row. It must differ from 1, the user row type.
	 */
	public static final int TYPE_TITLE_WITH_ICON = 24;
	/**
	 * Changes the header count and the row types but does not notify the adapter, so the caller
	 * must refresh the list.
	 */
	public void setTitleInfo(MenuItem menuInfo) {
		this.titleInfo = menuInfo;
	}

	@Override
	public int getItemViewType(int position) {
		return titleInfo != null  && position == 0 ? TYPE_TITLE_WITH_ICON : 1;
	}
	protected static class TitleViewHolder extends RecyclerView.ViewHolder {
		public ImageView titleIcon;
		public TextView titleText;
		public TitleViewHolder(Context c, ViewGroup parent) {
			this(LayoutInflater.from(c).inflate(R.layout.listitem_sub_search_tag_title, parent, false));
		}
		public TitleViewHolder(View view) {
			super(view);
			titleText = (TextView)view.findViewById(R.id.item_title);
			titleIcon = (ImageView)view.findViewById(R.id.item_icon);
		}
	}

	protected static class UserViewHolder extends RecyclerView.ViewHolder {
		public AvatarWidget avatar;
		public TextView name;
		public TextView counts;
		public View levelLayout;
		public TextView level;
		public View divider;
		public UserViewHolder(Context c, ViewGroup parent) {
			this(LayoutInflater.from(c).inflate(R.layout.list_item_at_user_layout, parent, false));
		}
		public UserViewHolder(View view) {
			super(view);
			avatar = (AvatarWidget)view.findViewById(R.id.user_icon);
			name = (TextView)view.findViewById(R.id.user_name);
			counts = (TextView)view.findViewById(R.id.user_counts);
			levelLayout = view.findViewById(R.id.ll_user_level);
			level = (TextView) view.findViewById(R.id.user_level);
			divider = view.findViewById(R.id.divider);

		}
	}
}
