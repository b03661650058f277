/*
 * Builds a one-column ListView in code, with no layout resource. Row 0 is a fixed entry and each
 * later row is one cached city, in cache order. A tap turns the row into a City or null, saves it
 * and finishes.
 */
package com.draleren.expressnews.user;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

import app.location.CityCacheManager;

/**
 * Debug-mode city picker: "All City" and every cached city. Choosing one stores it as the user's
 * local city (SetUtils.saveLocalCityByUserSet; "All City" clears it) and closes the list.
 */
public class AllCityListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<CityInfo> cities = new ArrayList<>();
        ArrayList<CityInfo> cached = CityCacheManager.getInstance(this).getCities();
        // With no cache the list holds only the fixed first row.
        if (cached != null) {
            cities.addAll(cached);
        }
        List<String> names = new ArrayList<>();
        names.add("All City");
        for (CityInfo info : cities) {
            names.add(info.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            City city = null;
            // Rows are offset by the fixed entry: tapping row 3 picks cities.get(2), while row 0
            // leaves city null.
            if (position > 0) {
                CityInfo info = cities.get(position - 1);
                // Copies, one by one, the six CityInfo fields that the saved City keeps.
                city = new City();
                city.setId(info.getId());
                city.setName(info.getName());
                city.setNameEn(info.getNameEn());
                city.setUrl(info.getUrl());
                city.setStatus(info.getStatus());
                city.setPosition(info.getPosition());
            }
            SetUtils.saveLocalCityByUserSet(this, city);
            finish();
        });
        setContentView(list);
    }
}
