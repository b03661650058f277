/*
 * Feeds a list view with prize winners, one row per Winners entry, showing the user's avatar, name
 * and level and the prize text. getView inflates the row layout only when no recycled view is
 * given. It caches the looked-up child views in a ViewHolder stored as the view's tag, then
 * setViewData binds the current winner. Tapping a row's user-info area opens
 * PribeNexDetailsActivity for that winner's postId. Images load through mImageLoader with the
 * options field, both inherited from the base adapter.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.HashTag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.push.Winners;
import com.belvonor.android.R;
import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.pribenex.main.PribeNexBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class WinnersAdapter extends PribeNexBaseAdapter {

	private Context mContext;
	private ArrayList<Winners> mDatas;

	public WinnersAdapter(Context context, ArrayList<Winners> aDatas) {
		super(context);
		mContext = context;
		// Images skip the memory cache but are cached on disk and decoded as RGB_565, two bytes
		// per pixel instead of four for ARGB_8888. The placeholder drawable is shown while
		// loading, on failure and for an empty or null URI.
		options = new DisplayImageOptions.Builder().cacheInMemory(false).resetViewBeforeLoading(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.deal_placeholder).showImageOnFail(R.drawable.deal_placeholder)
				.showImageForEmptyUri(R.drawable.deal_placeholder).build();
		mDatas = aDatas;
	}

	/**
	 * Only swaps the list reference; no change notification is sent from here.
	 */
	public void setData(ArrayList<Winners> aDatas) {
		mDatas = aDatas;
	}

	@Override
	public int getCount() {
		// mDatas must be non-null before the list view asks for the count.
		return mDatas.size();
	}

	@Override
	public Object getItem(int pos) {
		return mDatas.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private Object setUpView(View aView) {

		ViewHolder aViewHolder = new ViewHolder();
		// The avatar widget wraps an image view; the holder keeps that inner view so the image
		// loader can draw into it directly.
		aViewHolder.user_icon = ((com.mb.library.ui.widget.user.view.AvatarWidget) aView.findViewById(R.id.user_icon)).getAvatarView();
		aViewHolder.user_name = (TextView) aView.findViewById(R.id.user_name);
		aViewHolder.user_lv = (TextView) aView.findViewById(R.id.user_lv);
		aViewHolder.prizeadd_states = (TextView) aView.findViewById(R.id.prizeadd_states);
		aViewHolder.prizeadd_user_info = (RelativeLayout) aView.findViewById(R.id.prizeadd_user_info);

		return aViewHolder;
	}

	private void setViewData(Object aHolder, Object item) {

		final Winners aWinner = (Winners) item;
		ViewHolder aViewHolder = (ViewHolder) aHolder;
		// A winner whose user is null shows the placeholder avatar and a blank name and level.
		if (aWinner.user != null) {
			mImageLoader.displayImage(aWinner.user.getAvatar(), aViewHolder.user_icon, options);
			aViewHolder.user_name.setText(aWinner.user.getName());
			aViewHolder.user_lv.setText(aWinner.user.getLevel());
		} else {
			// A null URI makes the loader show the placeholder, which also clears any avatar left
			// from a recycled row.
			mImageLoader.displayImage(null, aViewHolder.user_icon, options);
			aViewHolder.user_name.setText("");
			aViewHolder.user_lv.setText("");
		}
		aViewHolder.prizeadd_states.setText(aWinner.prize);
		// The listener is replaced on every bind, so a recycled row opens the post of the winner
		// it now shows rather than the earlier one.
		aViewHolder.prizeadd_user_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentr = new Intent(mContext, PribeNexDetailsActivity.class);
				intentr.putExtra("pribenexId", aWinner.postId);
				intentr.putExtra("type", "");
				mContext.startActivity(intentr);
			}

		});
	}

	@Override
	public View getView(int position, View aView, ViewGroup aParent) {
		ViewHolder viewHolder;
		if (aView == null) {
			aView = LayoutInflater.from(mContext).inflate(R.layout.winners_user_item, null);
			viewHolder = (ViewHolder) setUpView(aView);
			aView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) aView.getTag();
		}

		// If binding throws, the stack trace is printed and the row is returned with whatever it
		// showed before.
		try {
			setViewData(viewHolder, mDatas.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aView;
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	static class ViewHolder {
		public android.widget.ImageView user_icon;
		public TextView user_name;
		public TextView user_lv;
		public TextView prizeadd_states;
		public RelativeLayout prizeadd_user_info;
	}
}
