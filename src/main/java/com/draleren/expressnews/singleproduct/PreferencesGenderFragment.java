/*
 * A two-card gender choice in which each card toggles on its own, so both, one or neither can be
 * selected. setGenders maps incoming Gender entries by id, sending 1 to male and any other id to
 * female, and creates a default for either side that is missing. onCreateView and setGenders both
 * copy an option's selected flag onto its icon and into selectedById. A click changes the icon,
 * the Gender's flag and the map entry together, and getSelectedItems returns the map's values as
 * PreferenceOption.
 */
package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import au.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseSimpleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model4.Gender;
import app.model4.PreferenceOption;

public class PreferencesGenderFragment extends BaseSimpleFragment {

    private CardView maleCard;
    private CardView femaleCard;
    private ImageView maleIcon;
    private ImageView femaleIcon;

    /**
     * Holds the last non-null list passed to setGenders.
     */
    private ArrayList<Gender> genders;

    /**
     * Null until setGenders runs; clicks made before then change only the icon.
     */
    private Gender maleOption;
    private Gender femaleOption;

    private HashMap<Integer, Gender> selectedById = new HashMap<>();

    /**
     * The icon's selected state drives the toggle: a tap on a selected icon clears it and
     * otherwise sets it, and the option and the map follow when an option exists.
     */
    private void onMaleClick(View view) {
        if (maleIcon.isSelected()) {
            maleIcon.setSelected(false);
            if (maleOption != null) {
                maleOption.setSelected(false);
                selectedById.remove(maleOption.getId());
            }
        } else {
            maleIcon.setSelected(true);
            if (maleOption != null) {
                maleOption.setSelected(true);
                selectedById.put(maleOption.getId(), maleOption);
            }
        }
    }

    private void onFemaleClick(View view) {
        if (femaleIcon.isSelected()) {
            femaleIcon.setSelected(false);
            if (femaleOption != null) {
                femaleOption.setSelected(false);
                selectedById.remove(femaleOption.getId());
            }
        } else {
            femaleIcon.setSelected(true);
            if (femaleOption != null) {
                femaleOption.setSelected(true);
                selectedById.put(femaleOption.getId(), femaleOption);
            }
        }
    }

    public ArrayList<PreferenceOption> getSelectedItems() {
        ArrayList<PreferenceOption> selectedItems = new ArrayList<>();
        // The Gender values from the map are added to a PreferenceOption list, so a Gender is used
        // as a PreferenceOption here.
        for (Map.Entry<Integer, Gender> entry : selectedById.entrySet()) {
            selectedItems.add(entry.getValue());
        }
        return selectedItems;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_prodct_preferences_gender, container, false);

        maleCard = view.findViewById(R.id.card_gender_male);
        femaleCard = view.findViewById(R.id.card_gender_female);
        maleIcon = view.findViewById(R.id.image_gender_male);
        femaleIcon = view.findViewById(R.id.image_gender_female);

        // Rebuilt from the options every time the view is created, so a new view matches the
        // options' flags.
        selectedById.clear();
        if (maleOption != null && maleOption.getSelected()) {
            maleIcon.setSelected(true);
            selectedById.put(maleOption.getId(), maleOption);
        }
        if (femaleOption != null && femaleOption.getSelected()) {
            femaleIcon.setSelected(true);
            selectedById.put(femaleOption.getId(), femaleOption);
        }

        maleCard.setOnClickListener(this::onMaleClick);
        femaleCard.setOnClickListener(this::onFemaleClick);

        return view;
    }

    public void setGenders(ArrayList<Gender> genders) {
        if (genders == null) {
            return;
        }

        this.genders = genders;

        // 1: male, 2: female
        for (Gender g : genders) {
            if (g == null) {
                continue;
            }
            // Any id other than 1, such as 2 or 3, becomes female; when two entries share an id,
            // the later one wins.
            if (g.getId() == 1) {
                maleOption = g;
            } else {
                femaleOption = g;
            }
        }

        // The fallbacks use ids 1 and 2, type 0 and localized names, so both cards are backed by
        // an option even when the list lacks one.
        if (maleOption == null) {
            maleOption = new Gender();
            maleOption.setId(1);
            maleOption.setType(0);
            maleOption.setName(getString(R.string.gender_male));
        }
        if (femaleOption == null) {
            femaleOption = new Gender();
            femaleOption.setId(2);
            femaleOption.setType(0);
            femaleOption.setName(getString(R.string.gender_female));
        }

        // Server-selected flags are added to the icons and the map; nothing is removed here, so an
        // entry already in selectedById stays.
        if (maleOption.getSelected()) {
            maleIcon.setSelected(true);
            selectedById.put(maleOption.getId(), maleOption);
        }

        if (femaleOption.getSelected()) {
            femaleIcon.setSelected(true);
            selectedById.put(femaleOption.getId(), femaleOption);
        }
    }
}
