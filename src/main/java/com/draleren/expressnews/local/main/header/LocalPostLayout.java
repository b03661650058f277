/*
 * Builds a header block holding a horizontal strip of posts for a tag, a button for creating a
 * post, and "All" links to the tag's detail screen. The constructor inflates the view and then
 * calls setDatas with isShow false, so the block stays hidden until the owner supplies data.
 * setDatas stores the tag list. The "All" handlers read its first tag, and the tags are also
 * copied into actIntent, which the post button hands to the photo picker. A scroll listener keeps
 * the first and last visible item positions up to date.
 */
package com.draleren.expressnews.local.main.header;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.core.internal.OnClickCreatePribeNexListener;
import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.local.MyRecycleView;
import com.draleren.expressnews.local.main.MyLinearLayout;
import com.draleren.expressnews.pribenex.model.ActIntent;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;

import java.util.ArrayList;
import java.util.List;

public class LocalPostLayout {

    private static final String TAG = LocalPostLayout.class.getSimpleName();

    private Context mContext;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    private View mView;

    private RelativeLayout mTitleLayout;
    private TextView mCanjiaShaitu;
    private TextView mTitle;
    private TextView mTxtMNoscrollAll;
    private TextView mNoPosts;
    private MyRecycleView mRecyclerView;

    private MyLinearLayout mGridviewBodyLayout;
    private LocalPostAdapter mHotTagAdapter;

    private OnClickCreatePribeNexListener onClickCreatePribeNexListener;
    private final int FLIP_MSG = 1;
    /**
     * Set to true when the post button sends a logged-out user to the login screen.
     */
    boolean photoflag;
    /**
     * Refreshed from the layout manager on every scroll. Both positions stay 0 until the first
     * scroll.
     */
    int firstVisiblePosition = 0;
    int lastVisiblePosition = 0;
    /**
     * Sent to the photo picker as "flagtagintent". setDatas fills its cities with the current
     * tags, and each tap on the post button sets isfrist.
     */
    ActIntent actIntent = new ActIntent();
    /**
     * Null until setDatas is called with isShow true. The "All" handlers do nothing unless it
     * holds at least one tag.
     */
    ArrayList<String> mTags = null;
    private View mImgAll;

    public LocalPostLayout(Activity activity){

        mContext = activity;
        mActivity = activity;

        mLayoutInflater = LayoutInflater.from(mContext);

        initPostView();

        initData();
    }


    public void initPostView() {
        mView = mLayoutInflater.inflate(R.layout.local_post_layout, null);

        mGridviewBodyLayout = (MyLinearLayout) mView.findViewById(R.id.gridview_body_layout);
        // Hidden from the start and made visible only by setDatas with isShow true.
        mGridviewBodyLayout.setVisibility(View.GONE);

        mImgAll = mView.findViewById(R.id.img_all);
        mCanjiaShaitu = (TextView) mView.findViewById(R.id.canjia_shaitu);
        mNoPosts = (TextView) mView.findViewById(R.id.no_posts);
        mCanjiaShaitu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set on every tap, whether or not the user is logged in.
                actIntent.isfrist = true;
                // A logged-in user triggers the create listener, if one is set, and then goes to
                // the photo picker. Anyone else is sent to login instead.
                if (UserHelp.isLogin(mContext)) {
                    if (onClickCreatePribeNexListener != null) {
                        onClickCreatePribeNexListener.onClickedCreatePribeNex();
                    }

                    Intent iPhotoWall = new Intent(mActivity, PhotoWallActivity.class);
                    iPhotoWall.putExtra("album", "crop");
                    iPhotoWall.putExtra("flagtagintent", actIntent);
                    mActivity.startActivity(iPhotoWall);
                    mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);

                } else {
                    photoflag = true;
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }
            }
        });

        mRecyclerView = (MyRecycleView) mView.findViewById(R.id.recycler_view);
        mRecyclerView.smoothScrollToPosition(0);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Starts with no list. Data arrives only through updateData in setDatas.
        mHotTagAdapter = new LocalPostAdapter(mContext, null);
        mRecyclerView.setAdapter(mHotTagAdapter);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        if (lp != null) {
            // The strip height is two thirds of the screen width, rounded to the nearest pixel;
            // for example, 1080 / 1.5 + 0.5 gives 720. The cast assumes the strip sits in a
            // LinearLayout.
            lp.height = (int) ((App.screenWidth / 1.5f) + 0.5f);
            mRecyclerView.setLayoutParams(lp);
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

            }
        });

        mTitleLayout = (RelativeLayout) mView.findViewById(R.id.title_layout);
        mTitle = (TextView) mView.findViewById(R.id.txt_gridview_links);
        mTxtMNoscrollAll = (TextView) mView.findViewById(R.id.txt_mnoscroll_all);
        mImgAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow image and the "All" text both open the detail screen for the first
                // tag.
                if (mTags != null && mTags.size() > 0) {
                    Intent intent = new Intent(mActivity, TagDetailAct.class);
                    intent.putExtra("flagtagname", mTags.get(0));
                    mActivity.startActivity(intent);
                }
            }
        });
        mTxtMNoscrollAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTags != null && mTags.size() > 0) {
                    Intent intent = new Intent(mActivity, TagDetailAct.class);
                    intent.putExtra("flagtagname", mTags.get(0));
                    mActivity.startActivity(intent);
                }
            }
        });


    }

    public View getPostView() {
        return mView;
    }

    private void initData() {
        // Hides the whole block and leaves the tags and the adapter empty.
        setDatas(null, null, -1, false);
    }

    /**
     * A null listener is ignored. Otherwise the body layout receives touch events from the pager.
     */
    public void setViewPagerTouchEventListener (ViewPagerTouchEventListener touchListener) {
        if (touchListener != null) {
            mGridviewBodyLayout.setViewPagerTouchEventListener(touchListener);
        }
    }

    /**
     * isLocalPost 0 gives a city-prefixed title, and any other value gives the generic users-posts
     * title. isCh picks the Chinese strings over the English ones.
     */
    public void changeLanguage(int isLocalPost, String cityName, boolean isCh, int num) {
        if (isLocalPost == 0) {
            // The city name is joined with no separator; for example, "Austin" with isCh false
            // gives "AustinLocal Posts".
            mTitle.setText(cityName + (isCh ? "周边好物" : "Local Posts"));
        } else {
            mTitle.setText(isCh ? "他们晒了这家店" : "Users Posts");
        }

        mTxtMNoscrollAll.setText(isCh ? "全部" : "All");
    }

    /**
     * With isShow false only the block's visibility changes, and the stored tags, actIntent and
     * adapter data are left as they were.
     */
    public void setDatas(List<PribeNex> aList, ArrayList<String> tags, int isStoreTags, boolean isShow) {
        if (isShow) {
            mGridviewBodyLayout.setVisibility(View.VISIBLE);

            // Replaced even with null or an empty list, which turns the "All" links inert.
            mTags = tags;

            if (tags != null && tags.size() > 0) {
                // Updated only for a non-empty tag list, so actIntent keeps the previous tags when
                // the new list is null or empty.
                actIntent.cities = mTags;
            }

            // The strip and the "All" links show only when both posts and tags are non-empty. The
            // adapter is given the first tag alongside the posts.
            if (aList != null && aList.size() > 0 && tags != null && tags.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mHotTagAdapter.updateData(aList, mTags.get(0));

                mTxtMNoscrollAll.setVisibility(View.VISIBLE);
                mImgAll.setVisibility(View.VISIBLE);
            } else {
                // The adapter keeps its previous data and is only hidden.
                mRecyclerView.setVisibility(View.GONE);
                mTxtMNoscrollAll.setVisibility(View.GONE);
                mImgAll.setVisibility(View.GONE);
            }
        } else {
            mGridviewBodyLayout.setVisibility(View.GONE);
        }
    }

    public MyRecycleView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnClickCreatePribeNexListener(OnClickCreatePribeNexListener createListener) {
        onClickCreatePribeNexListener = createListener;
    }

}
