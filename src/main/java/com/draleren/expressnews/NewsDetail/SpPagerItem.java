/*
 * Builds one pager page that shows up to three deals side by side. getView inflates a fresh layout
 * on each call. It then fills slots 1, 2 and 3 from the matching argument with an image, a current
 * price and an original price. The constructor's context is the only state kept, so one instance
 * can build any number of pages.
 */
package com.draleren.expressnews.NewsDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetailSp;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SpPagerItem {

	private Context mContext;

	public SpPagerItem(Context aContext) {
		mContext = aContext;
	}

	public View getView(DealDetailSp aDealDetailSp1, DealDetailSp aDealDetailSp2,
			DealDetailSp aDealDetailSp3) {
		KLog.i("getView");
		// Inflated with no parent, so the caller decides where the returned view is attached.
		View aView = LayoutInflater.from(mContext).inflate(R.layout.sp_item_layout, null);
		// All three slots share these options: a placeholder while loading, on failure and for an
		// empty URL, with images cached on disk but not in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.deal_placeholder_big) // resource or drawable
				.showImageOnFail(R.drawable.deal_placeholder_big) // resource or drawable
				.showImageOnLoading(R.drawable.deal_placeholder_big) // resource or drawable
				.cacheInMemory(false).resetViewBeforeLoading(false).cacheOnDisc(true).build();

		ImageView aIcon1 = (ImageView) aView.findViewById(R.id.sp_icon_1);
		ImageView aIcon2 = (ImageView) aView.findViewById(R.id.sp_icon_2);
		ImageView aIcon3 = (ImageView) aView.findViewById(R.id.sp_icon_3);

		TextView aNewPrice1 = (TextView) aView.findViewById(R.id.sp_now_price_1);
		TextView aNewPrice2 = (TextView) aView.findViewById(R.id.sp_now_price_2);
		TextView aNewPrice3 = (TextView) aView.findViewById(R.id.sp_now_price_3);

		TextView aOldPrice1 = (TextView) aView.findViewById(R.id.sp_old_price_1);
		TextView aOldPrice2 = (TextView) aView.findViewById(R.id.sp_old_price_2);
		TextView aOldPrice3 = (TextView) aView.findViewById(R.id.sp_old_price_3);

		// Each slot is filled on its own. A null argument leaves that slot's image and price views
		// as the layout defines them, so a page with two deals passes null as the third.
		if (aDealDetailSp1 != null) {
			ImageLoader.getInstance().displayImage(aDealDetailSp1.imgUrl, aIcon1, options);
			aNewPrice1.setText(aDealDetailSp1.currentPrice);
			aOldPrice1.setText(aDealDetailSp1.originalPrice);
		}
		if (aDealDetailSp2 != null) {
			ImageLoader.getInstance().displayImage(aDealDetailSp2.imgUrl, aIcon2, options);
			aNewPrice2.setText(aDealDetailSp2.currentPrice);
			aOldPrice2.setText(aDealDetailSp2.originalPrice);
		}
		if (aDealDetailSp3 != null) {
			ImageLoader.getInstance().displayImage(aDealDetailSp3.imgUrl, aIcon3, options);
			aNewPrice3.setText(aDealDetailSp3.currentPrice);
			aOldPrice3.setText(aDealDetailSp3.originalPrice);
		}
		return aView;
	}
}
