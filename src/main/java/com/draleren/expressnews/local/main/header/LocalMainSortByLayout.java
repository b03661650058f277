/*
 * Builds a two-option sort header (by add time or by distance) and reports which option was
 * tapped. getAreaView inflates the layout, keeps the two labels and their underline views, and
 * gives each label a click listener carrying the key "add_time" or "distance". A click highlights
 * the tapped label with its selected icon and main-color text and underline, resets the other
 * label, and then passes the key to the ISortByData callback. getAreaView must run before any
 * click, and the callback must be set before the first click because onClick calls it directly.
 */
package com.draleren.expressnews.local.main.header;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvonor.android.R;

public class LocalMainSortByLayout {
    private static final String TAG = LocalMainSortByLayout.class.getSimpleName();

    private Activity mActivity;
    private LayoutInflater inflater;

    /**
     * Receiver of sort choices. It can be assigned directly or through setiSortByData.
     */
    public ISortByData iSortByData;
    private View mMainView;

    private TextView mLocalAddTime;
    private TextView mLocalDistance;

    private View mLocalAddTimeLine;
    private View mLocalDistanceLine;

    public LocalMainSortByLayout(Activity aActivity) {
        mActivity = aActivity;
        inflater = LayoutInflater.from(aActivity);

    }

    /**
     * Each call inflates a new view with no parent and rebinds every field. Clicks and restyling
     * then act only on the most recently returned view.
     */
    public View getAreaView() {
        mMainView = inflater.inflate(R.layout.local_main_sortby,null);
        mLocalAddTime = (TextView) mMainView.findViewById(R.id.local_add_time);
        mLocalDistance = (TextView) mMainView.findViewById(R.id.local_distance);
        mLocalAddTimeLine = mMainView.findViewById(R.id.local_add_time_line);
        mLocalDistanceLine = mMainView.findViewById(R.id.local_distance_line);
        mLocalAddTime.setOnClickListener(new MyClickListener("add_time"));
        mLocalDistance.setOnClickListener(new MyClickListener("distance"));

        return mMainView;
    }

    /**
     * Each instance carries one fixed key. The switch on the clicked view's id, not mParam,
     * decides which label is styled as selected, so each key must be attached to its matching
     * label.
     */
    class MyClickListener implements View.OnClickListener {

        String mParam = "";

        MyClickListener(String param) {
            mParam = param;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.local_add_time:
                    Drawable drawableNew = mActivity.getResources().getDrawable(R.drawable.local_new_select);
                    // setCompoundDrawables draws nothing until bounds are set, so each icon is
                    // first given its minimum intrinsic size.
                    drawableNew.setBounds(0, 0, drawableNew.getMinimumWidth(), drawableNew.getMinimumHeight());
                    mLocalAddTime.setCompoundDrawables(drawableNew, null, null, null);
                    mLocalAddTime.setTextColor(mActivity.getResources().getColor(R.color.dm_main));
                    mLocalAddTimeLine.setBackgroundColor(mActivity.getResources().getColor(R.color.dm_main));

                    // The other option is reset to its unselected icon, black text and
                    // background-colored underline, so only one option looks selected at a time.
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.local_distance_unselect);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mLocalDistance.setCompoundDrawables(drawable, null, null, null);
                    mLocalDistance.setTextColor(mActivity.getResources().getColor(R.color.dm_black));
                    mLocalDistanceLine.setBackgroundColor(mActivity.getResources().getColor(R.color.dm_bg));

                    // Called only after both labels are restyled, so the callback sees the header
                    // already in its new state.
                    iSortByData.onISortByData(mParam);
                    break;
                case R.id.local_distance:
                    Drawable drawableUnSelectD = mActivity.getResources().getDrawable(R.drawable.local_distance_select);
                    drawableUnSelectD.setBounds(0, 0, drawableUnSelectD.getMinimumWidth(), drawableUnSelectD.getMinimumHeight());
                    mLocalDistance.setCompoundDrawables(drawableUnSelectD, null, null, null);
                    mLocalDistance.setTextColor(mActivity.getResources().getColor(R.color.dm_main));
                    mLocalDistanceLine.setBackgroundColor(mActivity.getResources().getColor(R.color.dm_main));

                    Drawable drawableUnSelect = mActivity.getResources().getDrawable(R.drawable.local_new_unselect);
                    drawableUnSelect.setBounds(0, 0, drawableUnSelect.getMinimumWidth(), drawableUnSelect.getMinimumHeight());
                    mLocalAddTime.setCompoundDrawables(drawableUnSelect, null, null, null);
                    mLocalAddTime.setTextColor(mActivity.getResources().getColor(R.color.dm_black));
                    mLocalAddTimeLine.setBackgroundColor(mActivity.getResources().getColor(R.color.dm_bg));

                    iSortByData.onISortByData(mParam);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Implemented by the owner to react to a sort change; sortBy is the key bound in getAreaView.
     */
    public interface ISortByData {
        public void onISortByData(String sortBy);
    }

    public void setiSortByData(ISortByData iSortByData) {
        this.iSortByData = iSortByData;
    }
}
