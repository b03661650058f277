/*
 * Inflates a two-tile entrance view for "new" and "hot" content, labels it in Chinese or English,
 * and turns taps on each tile into an activity launch with a "type" extra taken from
 * PribeNexMainFragment. getView must run before setLanguage, because setLanguage writes to the
 * TextViews that getView looks up. Each getView call inflates a fresh view and overwrites the
 * stored references, so setLanguage only updates the most recently returned view. The Context
 * given to the constructor must be an Activity, because onClick casts it before starting the
 * activity.
 */
package com.draleren.expressnews.pribenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonor.android.R;

public class NewHotEntranceLayout implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private View mMainView;
    private RelativeLayout mNewLayout;
    private RelativeLayout mHotLayout;
    private ImageView mNewImg;
    private ImageView mHotImg;
    private TextView mNewTitle;
    private TextView mNewInfo;
    private TextView mHotTitle;
    private TextView mHotInfo;

    /**
     * Only keeps the context and an inflater; no views exist until getView is called.
     */
    public NewHotEntranceLayout(Context aContext) {
        mContext = aContext;
        mInflater = LayoutInflater.from(aContext);
    }

    public View getView() {
        // With a null parent, the layout is inflated without being attached, and the caller
        // decides where to add it.
        mMainView = mInflater.inflate(R.layout.new_hot_entrance, null);

        mNewLayout = (RelativeLayout) mMainView.findViewById(R.id.new_layout);
        mNewLayout.setOnClickListener(this);
        mNewImg = (ImageView) mMainView.findViewById(R.id.new_img);
        mNewTitle = (TextView) mMainView.findViewById(R.id.new_title);
        mNewInfo = (TextView) mMainView.findViewById(R.id.new_info);

        mHotLayout = (RelativeLayout) mMainView.findViewById(R.id.hot_layout);
        mHotLayout.setOnClickListener(this);
        mHotImg = (ImageView) mMainView.findViewById(R.id.hot_img);
        mHotTitle = (TextView) mMainView.findViewById(R.id.hot_title);
        mHotInfo = (TextView) mMainView.findViewById(R.id.hot_info);

        return mMainView;
    }

    /**
     * A true isCh selects the Chinese labels, and false selects English; both branches set all
     * four text fields.
     */
    public void setLanguage(boolean isCh) {
        if (isCh) {
            mNewTitle.setText("最新原创");
            mNewInfo.setText("最新晒货和攻略");
            mHotTitle.setText("24小时热门");
            mHotInfo.setText("最热晒货和攻略");
        } else {
            mNewTitle.setText("Latest");
            mNewInfo.setText("posts and articles");
            mHotTitle.setText("Trending");
            mHotInfo.setText("posts and articles");
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so only the two tile layouts registered in getView lead to an
        // action, and any other view falls through to default.
        switch (v.getId()) {
            // The "new" tile opens PribeNexTabActivity while the "hot" tile opens
            // PribeNexListActivity, each with its own type extra.
            case R.id.new_layout:{
                Intent intentNew = new Intent(mContext, PribeNexTabActivity.class);
                intentNew.putExtra("type", PribeNexMainFragment.typenew);
                ((Activity)mContext).startActivity(intentNew);
            }

                break;
            case R.id.hot_layout:{
                Intent intentHot = new Intent(mContext, PribeNexListActivity.class);
                intentHot.putExtra("type", PribeNexMainFragment.typehot);
                ((Activity)mContext).startActivity(intentHot);
            }

                break;
            default:
                break;
        }
    }
}
