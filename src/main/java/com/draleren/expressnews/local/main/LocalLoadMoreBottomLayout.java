/*
 * Builds a list footer that switches between a tappable load-more row and a status-text row, and
 * passes taps on it to a registered callback. getLoadView inflates the layout and keeps its child
 * views, so it must be called before setLoadText, loadLayout or noLoadlayout. setLoadText picks
 * one of seven footer states, using Chinese text when SetUtils reports a Chinese language setting
 * and English otherwise. Tapping the load-more row calls the registered IClickLoadMore, if one is
 * set.
 */
package com.draleren.expressnews.local.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.more.set.SetUtils;

public class LocalLoadMoreBottomLayout {

    private Activity mActivity;

    private static final String TAG = LocalLoadMoreBottomLayout.class.getSimpleName();
    private View mMainView;
    private LayoutInflater inflater;

    private RelativeLayout load_no_layout;
    private RelativeLayout load_more_layout;
    private TextView load_more_text;
    private TextView noload_more_text;


    /**
     * State codes for setLoadText; a value outside 0 to 6 matches no case and leaves the footer
     * unchanged.
     */
    public static final int LOAD_MORE = 0;
    public static final int NO_MORE = 1;
    public static final int LOADING = 2;
    public static final int UNKNOW_LOCATION = 3;
    public static final int UNKNOW_LOCATION_HINT_SET = 4;
    public static final int LOADED_FAIL = 5;
    public static final int LOAD_GONE = 6;


    public LocalLoadMoreBottomLayout(Activity aActivity) {
        mActivity = aActivity;
        inflater = LayoutInflater.from(aActivity);
    }

    /**
     * 获取显示对象
     */
    public View getLoadView() {
        // Each call inflates a new view and rebinds the fields, so later setLoadText calls affect
        // only the most recently returned view.
        mMainView = inflater.inflate(R.layout.local_loadmore_bottom, null);
        load_more_layout = (RelativeLayout) mMainView.findViewById(R.id.load_more_layout);
        load_no_layout = (RelativeLayout) mMainView.findViewById(R.id.load_no_layout);
        load_more_text = (TextView) mMainView.findViewById(R.id.load_more_text);
        noload_more_text = (TextView) mMainView.findViewById(R.id.noload_more_text);

        // Only the load-more row takes taps; the status row has no listener.
        load_more_layout.setOnClickListener(click);

        // A new footer starts in the load-more state with the status text hidden.
        noload_more_text.setVisibility(View.GONE);// 无更多布局不显示
        load_more_text.setVisibility(View.VISIBLE);// 加载布局显示

        return mMainView;
    }

    // 加载更多接口
    public IClickLoadMore mIClickLoadMore;

    public void setmIClickLoadMore(IClickLoadMore mIClickLoadMore) {
        this.mIClickLoadMore = mIClickLoadMore;
    }

    /**
     * 显示加载更多
     */
    private void loadLayout() {
        // Besides the row, the text inside it is forced visible too.
        load_more_text.setVisibility(View.VISIBLE);
        load_no_layout.setVisibility(View.GONE);
        load_more_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示无更多内容
     */
    private void noLoadlayout() {
        // Besides the row, the text inside it is forced visible too.
        noload_more_text.setVisibility(View.VISIBLE);
        load_no_layout.setVisibility(View.VISIBLE);
        load_more_layout.setVisibility(View.GONE);
    }

    /**
     * Callback run when the user taps the load-more row.
     */
    public interface IClickLoadMore {
        public void onClickLoadMore();
    }

    /**
     * Does nothing when no callback has been set.
     */
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mIClickLoadMore != null) {
                mIClickLoadMore.onClickLoadMore();
            }
        }
    };

    /**
     * The language is checked on every call, so a language change takes effect the next time this
     * runs. LOADING, both location states and LOADED_FAIL reuse the no-more row with different
     * text, and LOAD_GONE hides both rows without changing any text.
     */
    public void setLoadText(int loadType) {

        if (SetUtils.isSetChLanguage(mActivity)) {

            switch (loadType) {
                case LOAD_MORE:// 显示加载更多
                {
                    loadLayout();
                    load_more_text.setText("加载更多");
                    break;
                }
                case NO_MORE:// 显示无更多内容
                {
                    noLoadlayout();
                    noload_more_text.setText("没有更多了哦");
                    break;
                }
                case LOADING:// 显示 加载状态
                {
                    noLoadlayout();
                    noload_more_text.setText("正在加载...");
                    break;
                }
                case UNKNOW_LOCATION: {
                    noLoadlayout();
                    noload_more_text.setText("无法获取您的位置");
                    break;
                }
                case UNKNOW_LOCATION_HINT_SET: {
                    noLoadlayout();
                    noload_more_text.setText("无法获取您的位置\n\n建议开启定位服务： 设置 > 定位服务 > 开启定位服务");
                    break;
                }
                case LOADED_FAIL: {
                    noLoadlayout();
                    noload_more_text.setText("加载失败");
                    break;
                }
                case LOAD_GONE:// 加载都隐藏
                {
                    load_more_layout.setVisibility(View.GONE);
                    load_no_layout.setVisibility(View.GONE);
                    break;
                }
            }


        } else {

            switch (loadType) {
                case LOAD_MORE: {
                    loadLayout();
                    load_more_text.setText("Load More");
                    break;
                }
                case NO_MORE://显示无更多内容
                {
                    noLoadlayout();
                    noload_more_text.setText("No More");
                    break;
                }
                case LOADING://显示 加载状态
                {
                    noLoadlayout();
                    noload_more_text.setText("Loading...");
                    break;
                }
                case UNKNOW_LOCATION: {
                    noLoadlayout();
                    noload_more_text.setText("Sorry, We can't get your location");
                    break;
                }
                case UNKNOW_LOCATION_HINT_SET: {
                    noLoadlayout();
                    noload_more_text.setText("Sorry, We can't get your location\n\nPlease open your LocationSetting： Setting > Location > Open Location Service");
                    break;
                }
                case LOADED_FAIL: {
                    noLoadlayout();
                    noload_more_text.setText("Error");
                    break;
                }
                case LOAD_GONE: { //加载都隐藏
                    load_more_layout.setVisibility(View.GONE);
                    load_no_layout.setVisibility(View.GONE);
                    break;
                }
            }
        }

    }
}
