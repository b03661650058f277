/*
 * Fills each row of a city list from a CityInfo. The row shows the name, a "coming soon" label for
 * cities whose status is not "opened", and a check mark when the city's id equals selectedCityId.
 * Row views are reused when convertView is given.
 */
package com.draleren.expressnews.local.city;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.List;

import au.com.belvonor.android.R;

/**
 * LocalChangeFragment's city list: each city by its name in the channel's language (falling back
 * to the other), upcoming cities labelled and dimmed (only "opened" ones can be picked), and a
 * check mark on the selected city.
 */
public class CityChangeAdapter extends ArrayAdapter<CityInfo> {

    private String selectedCityId;

    public CityChangeAdapter(Context context, int resource, List<CityInfo> cities) {
        super(context, resource, cities);
    }

    public void setSelectedCityId(String cityId) {
        selectedCityId = cityId;
        // Redraws the rows so the check mark moves to the new city.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.local_city_change_item, parent, false);
        CityInfo city = getItem(position);
        boolean ch = SharedSettings.isChannelCh(getContext());
        // The channel language picks the first name, and the other name is used when the first is
        // empty. If both are null, the row shows an empty string.
        String name = ch ? city.getName() : city.getNameEn();
        if (TextUtils.isEmpty(name)) {
            name = ch ? city.getNameEn() : city.getName();
        }
        ((TextView) view.findViewById(R.id.city_change_name)).setText(name == null ? "" : name);
        // Any status other than exactly "opened", including null, shows the label and draws the
        // row at half opacity.
        boolean opened = "opened".equals(city.getStatus());
        TextView status = view.findViewById(R.id.city_change_status);
        status.setVisibility(opened ? View.GONE : View.VISIBLE);
        status.setText(ch ? "即将开通" : "Coming soon");
        view.setAlpha(opened ? 1f : 0.5f);
        boolean selected = selectedCityId != null && selectedCityId.equals(city.getId());
        // INVISIBLE keeps the mark's space, so names stay aligned whether or not a row is checked.
        // With a null selectedCityId, no row is checked.
        view.findViewById(R.id.city_change_check).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
