/*
 * View binding for a LinearLayout root holding four required CheckBox views. bind looks the boxes
 * up in the order boy, female infant, girl, male infant and throws, naming the first id not found.
 * The container field is the root itself, not a separate child.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class LayoutPrefernceBoyBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView; bind fills both from one cast of the root.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final CheckBox rbBoy;

    @NonNull
    public final CheckBox rbFemaleInfant;

    @NonNull
    public final CheckBox rbGirl;

    @NonNull
    public final CheckBox rbMaleInfant;

    private LayoutPrefernceBoyBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container, @NonNull CheckBox rbBoy,
            @NonNull CheckBox rbFemaleInfant, @NonNull CheckBox rbGirl,
            @NonNull CheckBox rbMaleInfant) {
        this.rootView = rootView;
        this.container = container;
        this.rbBoy = rbBoy;
        this.rbFemaleInfant = rbFemaleInfant;
        this.rbGirl = rbGirl;
        this.rbMaleInfant = rbMaleInfant;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPrefernceBoyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root needs no lookup, so this cast is the only check on it and fails with
            // ClassCastException, not the missing-view error.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.rb_boy;
            // Each lookup is cast to CheckBox, so a view of another class with one of these ids
            // throws ClassCastException rather than breaking out.
            CheckBox rbBoy = ViewBindings.findChildViewById(rootView, id);
            if (rbBoy == null) {
                break missingId;
            }

            id = R.id.rb_female_infant;
            CheckBox rbFemaleInfant = ViewBindings.findChildViewById(rootView, id);
            if (rbFemaleInfant == null) {
                break missingId;
            }

            id = R.id.rb_girl;
            CheckBox rbGirl = ViewBindings.findChildViewById(rootView, id);
            if (rbGirl == null) {
                break missingId;
            }

            id = R.id.rb_male_infant;
            CheckBox rbMaleInfant = ViewBindings.findChildViewById(rootView, id);
            if (rbMaleInfant == null) {
                break missingId;
            }

            // Reached only once all four boxes are found.
            return new LayoutPrefernceBoyBinding((LinearLayout) rootView, container, rbBoy,
                    rbFemaleInfant, rbGirl, rbMaleInfant);
        }
        // For example, if rb_girl is missing, the boy and female infant boxes were already found,
        // rb_male_infant is never checked, and the message names rb_girl.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
