package com.mb.library.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * When need't init some views and init some listener,we can extend this class.
 */
public class BaseSimpleForSearchFragment extends BaseForSearchFragment {
    /**
     * Every override here is an empty body, so a subclass only overrides the callbacks it needs;
     * messages are ignored unless it does.
     */
    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    public void dispatchToUi(Object input, Object res) {
    }

    /** A protocol/Api answer (ResponseCallback.onSuccess) goes to dispatchToUi on the UI thread, as in BaseSimpleFragment. */
    @Override
    public void onSuccess(Object response, Object tag) {
        onResponse(response, tag);
    }

    /**
     * loadData and onRefresh do nothing here, so a subclass that shows data has to trigger its own
     * loading.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Background requests are dropped unless a subclass overrides this.
     */
    @Override
    protected void doInBackground(int requestCode) {

    }    @Override
    public void onLeftTitleClick(View v) {
    }

    @Override
    public void onRightTitleClick(View v) {
    }

    @Override
    public void onSedRightTitleClick(View v) {

    }

    @Override
    public void onThirdRightTitleClick(View v) {

    }

    @Override
    public void onCenterTitleClick(View v) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
    }
}
