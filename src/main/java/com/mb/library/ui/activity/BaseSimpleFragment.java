package com.mb.library.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * When need't init some views and init some listener,we can extend this class.
 */
public class BaseSimpleFragment extends BaseFragment {

    /**
     * Every override here is an empty body, so a subclass overrides only the callbacks it needs;
     * messages are ignored unless it does.
     */
    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    public void dispatchToUi(Object input, Object res) {
    }

    /**
     * loadData, onRefresh and initData do nothing, so a subclass that shows data has to start
     * loading itself.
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
    protected void initData() {

    }

    /**
     * Background requests are dropped unless a subclass overrides this.
     */
    @Override
    protected void doInBackground(int requestCode) {

    }

    /**
     * Title-bar and click callbacks are no-ops by default.
     */
    @Override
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
