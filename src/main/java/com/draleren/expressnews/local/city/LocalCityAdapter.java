/*
 * List adapter for the city picker: each row shows a city image and name, plus badges for
 * upcoming, current location and the user-selected data source. The current-location id is read
 * once in the constructor, while the selected id is pushed in through setDataSourceCityId; a
 * change to either only shows once rows are bound again. getView inflates or reuses a row,
 * setUpView caches its children in a ViewHolder kept as the view tag, and setViewData applies one
 * City to that holder.
 */
package com.draleren.expressnews.local.city;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.utils.graphic.BitmapUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class LocalCityAdapter extends BaseAdapter<City> {
	/**
	 * Empty means nothing is selected; setViewData checks isEmpty, so no row then gets a
	 * checkmark.
	 */
	private String dataSrcCityIdUserSeledted = "";

	/**
	 * Stays empty when getCurrentCity returns null, so no row then shows the current-location
	 * badge.
	 */
	private String locationCityId = "";

	static class ViewHolder {
		private ImageView mLocalChangeCityImg;
		private TextView mLocalChangeName;

		private TextView mLocalCurrentCity;

		private TextView mLocalUpcomingCity;

		private ImageView mLocalCheckmark;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param textViewResourceId
	 * @param aOpenedCities
	 */
	LocalCityAdapter(Context context, int textViewResourceId,
			List<City> aOpenedCities) {
		super(context, textViewResourceId);
		// The caller's list is held by reference, so later changes to it show up the next time
		// rows are bound.
		mDatas = aOpenedCities;

		City locationCity = SetUtils.getCurrentCity(mContext);
		if (locationCity != null)
			locationCityId = locationCity.getId();

		// Caches in memory and on disk, decodes to RGB_565 (2 bytes per pixel instead of 4 for
		// ARGB_8888), and uses one placeholder for loading, failure and empty URI.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.resetViewBeforeLoading(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.image_placeholder)
				.showImageOnFail(R.drawable.image_placeholder)
				.showImageForEmptyUri(R.drawable.image_placeholder).build();
	}

	public void setDataSourceCityId(String dataSourceCityId) {
		this.dataSrcCityIdUserSeledted = dataSourceCityId;
	}

	/**
	 * 初始化BaseAdapter中的holder view
	 * 
	 * @param aView
	 * 
	 * @return 初始化的holder view
	 */
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mLocalChangeCityImg = (ImageView) aView
				.findViewById(R.id.local_change_city_img);
		// The image spans the screen width, and its height is that width minus 200 dp; for example
		// a 1080 px screen at density 3 gives a height of 1080 - 600 = 480 px.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.width = App.screenWidth;
		lp.height = App.screenWidth - (int) (200 * App.density);
		aViewHolder.mLocalChangeCityImg.setLayoutParams(lp);
		aViewHolder.mLocalChangeName = (TextView) aView
				.findViewById(R.id.local_change_name);
		aViewHolder.mLocalCurrentCity = (TextView) aView
				.findViewById(R.id.local_current_city);
		aViewHolder.mLocalUpcomingCity = (TextView) aView
				.findViewById(R.id.local_upcoming_city);

		aViewHolder.mLocalCheckmark = (ImageView)aView.findViewById(R.id.local_checkmark);
		return aViewHolder;
	}

	/**
	 * 将数据设置到Holder view中,以进行相应的显示
	 * 
	 * @param holder
	 *            viewholder
	 * @param data
	 *            需要被显示的数据
	 */
	protected void setViewData(Object holder, Object data) {
		ViewHolder aViewHolder = (ViewHolder) holder;
		City city = (City) data;
		// The upcoming badge is set first so that the current-location check below can override
		// it.
		if ("upcoming".equals(city.getStatus())) {
			aViewHolder.mLocalUpcomingCity.setVisibility(View.VISIBLE);
		} else {
			aViewHolder.mLocalUpcomingCity.setVisibility(View.GONE);
		}

		// A city that is both upcoming and the located city shows only the current-location badge,
		// so the upcoming badge is hidden again here.
		if (!TextUtils.isEmpty(locationCityId)
				&& locationCityId.equals(city.getId())) {
			aViewHolder.mLocalCurrentCity.setVisibility(View.VISIBLE);
			aViewHolder.mLocalUpcomingCity.setVisibility(View.GONE);
		} else {
			aViewHolder.mLocalCurrentCity.setVisibility(View.GONE);
		}

		// The checkmark is independent of both badges; a row can show a checkmark together with
		// either of them.
		if (!TextUtils.isEmpty(dataSrcCityIdUserSeledted)
				&& dataSrcCityIdUserSeledted.equals(city.getId())) {
			aViewHolder.mLocalCheckmark.setVisibility(View.VISIBLE);
		} else {
			aViewHolder.mLocalCheckmark.setVisibility(View.GONE);
		}
		// When the URL is empty, no load starts and the row shows the placeholder image.
		if (!TextUtils.isEmpty(city.getImage()))  {
			mImageLoader.displayImage(city.getImage(),
					aViewHolder.mLocalChangeCityImg, options,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							// The loaded bitmap goes to BitmapUtils.centerForWidthBitmap2 with a
							// target width of 300 dp (900 px at density 3), and its result
							// replaces the image the loader set.
							int imgWidth = (int) (300 * App.density);
							Bitmap bmp=BitmapUtils.centerForWidthBitmap2(loadedImage, imgWidth);
							((ImageView) view).setImageBitmap(bmp);
						}

					});
		} else {
			// Cancelling stops a pending load for a recycled row from finishing after the
			// placeholder is set and showing the previous city's image.
			mImageLoader.cancelDisplayTask(aViewHolder.mLocalChangeCityImg);
			aViewHolder.mLocalChangeCityImg.setImageResource(R.drawable.image_placeholder);
		}

		aViewHolder.mLocalChangeName.setText(city.getName());
	}

	/**
	 * 将数据的显示与Holder view进行绑定,这个List view中每一条数据的显示状态
	 * 
	 * @param position
	 * @param convertView
	 */
	protected View getView(int position, View convertView) {
		ViewHolder aViewHolder;
		// A new row is inflated and its holder is built only when there is no view to reuse;
		// reused rows get their holder back from the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.local_change_item_layout, null);
			aViewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();
		}

		City city = mDatas.get(position);
		// Any exception while binding is printed and the row is still returned, so a reused view
		// can keep content from its earlier city.
		try {
			setViewData(aViewHolder, city);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
