package com.draleren.expressnews.shoppingguide.revision;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the guide tab's fragments (activity scope): GuideMainFragment posts a refresh of the
 * first or the second tab, and GuideCenterFragment observes both and reloads the matching list.
 * Each post is a new value, so observers fire even though it carries no data.
 */
public class GuideCenterViewModel extends ViewModel {

    private final MutableLiveData<Object> primaryData = new MutableLiveData<>();
    private final MutableLiveData<Object> secondaryData = new MutableLiveData<>();

    public LiveData<Object> getPrimaryData() {
        return primaryData;
    }

    public void setPrimaryData(Object value) {
        primaryData.setValue(value);
    }

    public LiveData<Object> getSecondaryData() {
        return secondaryData;
    }

    public void setSecondaryData(Object value) {
        secondaryData.setValue(value);
    }
}
