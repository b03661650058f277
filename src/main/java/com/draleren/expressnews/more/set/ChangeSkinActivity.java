package com.draleren.expressnews.more.set;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import au.com.belvonor.android.R;

/**
 * The settings' skin picker: the app's skins (R.array.skin_all_name, by SharedSettings'
 * skin index) with the one in use checked. Picking one keeps it as the selected skin and closes
 * the screen; the home and settings screens read it when they show again.
 */
public class ChangeSkinActivity extends AppCompatActivity {

    private ListView skinList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(SharedSettings.isChinese() ? "更换皮肤" : "Skins");
        skinList = new ListView(this);
        skinList.setId(android.R.id.list);
        skinList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        String[] names = getResources().getStringArray(R.array.skin_all_name);
        skinList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        int selected = Math.min(SharedSettings.getSelectedSkin(this), names.length - 1);
        skinList.setItemChecked(selected, true);
        skinList.setOnItemClickListener((parent, view, position, id) -> onSkinPicked(position));
        setContentView(skinList);
    }

    private void onSkinPicked(int position) {
        SharedSettings.setSelectedSkin(this, position);
        setResult(RESULT_OK);
        finish();
    }
}
