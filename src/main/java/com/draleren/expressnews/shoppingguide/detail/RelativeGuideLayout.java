/*
 * Builds a related-guide section for a guide detail screen. getRelativeGuideView inflates it
 * hidden and binds a RelativeGuideListAdapter to the shared mDatas list; setRelativeGuideData
 * later fills that list and reveals the section. The layout manager refuses vertical scrolling, so
 * the list itself never scrolls. Tapping an item opens GuideDetailActivity for that article, and
 * mState set to 1 keeps the section hidden whatever data arrives.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class RelativeGuideLayout {

    private LayoutInflater inflater;
    private Context mContext;
    private View mView;
    protected RecyclerView mRecyclerView;
    RelativeGuideListAdapter mAdapter;
    ArrayList<ArticleInfo> mDatas = new ArrayList<>();
    private LinearLayout mMainRelativeLayout;
    private TextView mRelativeGuideTitle;
    /**
     * -1 until setMainLayoutState is called; the value 1 forces the section hidden.
     */
    int mState = -1;

    public RelativeGuideLayout(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Must be called before the setters, which use the views it creates. Calling it again makes a
     * new adapter over the same mDatas.
     */
    public View getRelativeGuideView() {

        mView = inflater.inflate(R.layout.relative_guide_list, null);
        mMainRelativeLayout = (LinearLayout) mView.findViewById(R.id.main_relative_layout);
        mMainRelativeLayout.setVisibility(View.GONE);
        mRelativeGuideTitle = (TextView) mView.findViewById(R.id.relative_guide_title);
        mRelativeGuideTitle.setText(SetUtils.isSetChLanguage(mContext) ? "相关攻略文章" : "Relative Guide");

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.ptr_recyclerview);

        mAdapter = new RelativeGuideListAdapter(mContext, mDatas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mDatas, which the adapter was built over, so it matches the
                // displayed row.
                Intent i = new Intent(mContext, GuideDetailActivity.class);
                i.putExtra("guideid", mDatas.get(position).getId());
                i.putExtra("guide", mDatas.get(position));
                mContext.startActivity(i);
            }
        });
        return mView;
    }

    public void setMainLayoutState(int state) {
        mState = state;
        if (mState == 1) {
            mMainRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored until getRelativeGuideView has created the title view.
     */
    public void setTitle(String title) {
        if (mRelativeGuideTitle != null) {
            mRelativeGuideTitle.setText(title);
        }
    }

    /**
     * Copies the input into mDatas rather than keeping the caller's list, then notifies the
     * adapter; null or empty input hides the section. The mState check comes last so it overrides
     * the visibility set above. Exceptions, such as from calling this before getRelativeGuideView,
     * are printed and ignored.
     */
    public void setRelativeGuideData(ArrayList<ArticleInfo> relariveGuide) {
        try {
            if (relariveGuide != null && relariveGuide.size() > 0) {
                mMainRelativeLayout.setVisibility(View.VISIBLE);
                mDatas.clear();
                mDatas.addAll(relariveGuide);
                if (mAdapter == null) {
                    mAdapter = new RelativeGuideListAdapter(mContext, relariveGuide);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                mMainRelativeLayout.setVisibility(View.GONE);
            }
            if (mState == 1) {
                mMainRelativeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
