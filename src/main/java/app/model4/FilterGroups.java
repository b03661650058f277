package app.model4;

import java.util.ArrayList;

/**
 * Groups three sets of filter choices, two of PreferenceOption and one of Gender, as plain lists.
 * No field is initialised, so each getter returns null until its setter runs and callers must
 * check before iterating.
 */
public class FilterGroups {
    private ArrayList<PreferenceOption> categories;
    private ArrayList<Gender> gender;
    private ArrayList<PreferenceOption> labels;

    public ArrayList<PreferenceOption> getCategories() {
        return this.categories;
    }

    public ArrayList<Gender> getGender() {
        return this.gender;
    }

    public ArrayList<PreferenceOption> getLabels() {
        return this.labels;
    }

    public void setCategories(ArrayList<PreferenceOption> categories) {
        this.categories = categories;
    }

    public void setGender(ArrayList<Gender> gender) {
        this.gender = gender;
    }

    public void setLabels(ArrayList<PreferenceOption> labels) {
        this.labels = labels;
    }
}
