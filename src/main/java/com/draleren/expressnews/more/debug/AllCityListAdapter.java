/*
 * Lists cities in a RecyclerView, marks the row whose id matches the saved selection, and makes a
 * tapped city the new selection. The selection is read from SharedSettings once, in the
 * constructor, and kept in selectedCity. A click on a different city updates that field, saves it,
 * sets App.cityChanged and rebinds every row so the mark moves. For a city whose status is
 * "opened" it also saves it as the opened and home list city and sends a local broadcast carrying
 * it. setCities swaps the backing list and redraws.
 */
package com.draleren.expressnews.more.debug;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.draleren.expressnews.more.set.SharedSettings;
import app.toast.ToastUtils;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;

import java.util.List;

public class AllCityListAdapter extends RecyclerView.Adapter<AllCityListAdapter.CityViewHolder> {

    private final Context context;

    private final LayoutInflater inflater;

    /**
     * Raw list: onBindViewHolder casts each element to City, so an element of any other type
     * throws ClassCastException there.
     */
    private List cities;

    /**
     * Source of the id compared against every row; starts as the saved selection and is replaced
     * on each click of a different city.
     */
    private com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo selectedCity;

    public AllCityListAdapter(Context context, List cities) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cities = cities;
        selectedCity = SharedSettings.getSelectedCityFromContext(context);
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.news_list_item_base_layout, parent, false);
        return new CityViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {

        final City city = (City) this.cities.get(position);
        // A null entry returns before binding, so a recycled row keeps the text, icon state and
        // click listener it last showed.
        if (null == city) {
            return;
        }

        String cityName;
        // The display name follows the app language: the Chinese name when SharedSettings reports
        // Chinese, otherwise the English name.
        if (SharedSettings.isChinese(context)) {
            cityName = city.getName();
        } else {
            cityName = city.getNameEn();
        }
        holder.nameView.setText(cityName);
        // Marked only when the saved id is non-empty and equal, e.g. saved id "12" marks the row
        // with id "12"; an empty saved id marks no row.
        holder.selectIcon.setSelected(selectedCity != null && !TextUtils.isEmpty(selectedCity.getId()) && selectedCity.getId().equals(city.getId()));

        holder.itemView.setOnClickListener(view -> {
            onCityClicked(city, view);
        });

    }

    private void onCityClicked(City city, View view) {
        // TextUtils.equals also treats two null ids as equal, so re-clicking the current city
        // saves nothing, sends nothing and leaves App.cityChanged untouched.
        if (null != selectedCity && TextUtils.equals(selectedCity.getId(), city.getId())) {
            // 没有选择新的城市，不改变任何状态
            return;
        }
        // 与上次选择不一样，改变选择状况
        this.selectedCity = city;

        SharedSettings.saveSelectedCity(context, city);
        App.cityChanged = true;
        // Rebinding all rows clears the mark on the previous city and sets it on the new one.
        notifyDataSetChanged();

        // A city without a position is still saved and broadcast; the toast only warns.
        if (city.getPosition() == null) {
            ToastUtils.showToast("您设置的定位城市缺少坐标信息");
        }

        if ("opened".equals(city.getStatus())) {
            SharedSettings.saveOpenedCity(context, city);

            Intent intent = new Intent();
            // The action is chosen before saveHomeListCity runs; checking after saving would
            // always find a home city and always send CHANGE.
            if (SharedSettings.getHomeListCityFromContext(context) == null) {
                intent.setAction("HOME.CATEGORY.CITY.ADD");
            } else {
                intent.setAction("HOME.CATEGORY.CITY.CHANGE");
            }
            SharedSettings.saveHomeListCity(context, city);

            // Receivers read the chosen city from the "city" extra.
            intent.putExtra("city", city);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public void setCities(List cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return cities != null ? cities.size() : 0;
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView selectIcon;
        View rankLine;

        public CityViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            selectIcon = (ImageView) itemView.findViewById(R.id.select_icon);
            rankLine = itemView.findViewById(R.id.rank_item_line);
        }
    }
}
