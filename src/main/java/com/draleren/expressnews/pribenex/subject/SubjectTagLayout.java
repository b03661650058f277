/*
 * Builds the hot-tag header above the subject list and starts a search when a tag is tapped.
 * getHeadView inflates the header and must run before setDatas, which uses the views it looks up.
 * setDatas replaces the tag cloud with a fresh TagCloudLinkView that shows the titles of the first
 * ten tags, and hides the tag body when there are none. onTagSelected maps the tapped position
 * back into the stored tag list and starts SearchMultiActivity with that tag's title.
 */
package com.draleren.expressnews.pribenex.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import com.belvonor.android.R;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.util.ArrayList;
import java.util.List;

public class SubjectTagLayout implements  TagCloudLinkView.OnTagSelectListener{

    private static final String TAG = SubjectTagLayout.class.getSimpleName();
    private Context mContext;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    RelativeLayout mContentLayoutTagViews;
    private TagCloudLinkView mTagCloudLinkView;
    private LinearLayout mTagBodyLayout;
    private int screenWidth;
    private TextView mHotTag;
    private float mDensity = 1;
    private View mView;
    /**
     * Holds the full list passed to setDatas; its first ten entries line up by index with the tags
     * in the cloud.
     */
    private List<PribeNexTag> mListHotTag = new ArrayList<PribeNexTag>();
    /**
     * The default 0 is a fully transparent ARGB color until setBackgroundColor is called.
     */
    private int mBackgroundColor = 0;

    private List<PribeNexTag> mListSelectedTag = new ArrayList<PribeNexTag>();

    public SubjectTagLayout(Activity activity){
        this.mContext = activity;
        this.mActivity = activity;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        mDensity = activity.getResources().getDisplayMetrics().density;
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    public View getHeadView(){
        mView =  mLayoutInflater.inflate(R.layout.pribenex_subject_tag_layout, null);
        mHotTag = (TextView)mView.findViewById(R.id.hot_tag);
        mContentLayoutTagViews = (RelativeLayout)mView.findViewById(R.id.contentLayout_tagViews);
        mTagBodyLayout = (LinearLayout) mView.findViewById(R.id.tag_body_layout);
        mTagBodyLayout.setVisibility(View.VISIBLE);
        return mView;
    }

    public void setDatas(ArrayList<PribeNexTag> aDataTags){
        if(SetUtils.isSetChLanguage(mContext)){
            mHotTag.setText("热门标签");
        }else{
            mHotTag.setText("Hot Tag");
        }
        // The old cloud is removed and a new one inflated on each call, so repeated calls do not
        // stack clouds, and the select listener belongs to the newest cloud.
        mContentLayoutTagViews.removeAllViews();
        mTagCloudLinkView = (TagCloudLinkView) View.inflate(mContext,R.layout.tagcloundlinkview_ui, null);
        // Padding is 10 dp on the left, top and right, and none at the bottom.
        mTagCloudLinkView.setPadding((int) (10 * mDensity), (int) (10 * mDensity), (int) (10 * mDensity), 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mContentLayoutTagViews.addView(mTagCloudLinkView, params);
        mTagCloudLinkView.setOnTagSelectListener(this);
        if(aDataTags != null && aDataTags.size()>0){
            mTagBodyLayout.setVisibility(View.VISIBLE);
            mListHotTag = aDataTags;
            List<TagItem> list = new ArrayList<TagItem>();
            for (PribeNexTag tag : aDataTags) {
                // The loop visits every tag but adds only the first ten. For example, 14 tags give
                // 10 cloud items at positions 0 to 9, which match the indexes in mListHotTag.
                if (list.size() < 10) {
                    list.add(new TagItem(0, tag.getTitle()));
                }
            }
            mTagCloudLinkView.setTags(list);
            mTagCloudLinkView.drawTags();
            // The stored background color is applied only when there are tags to show.
            mTagBodyLayout.setBackgroundColor(mBackgroundColor);
        }else{
            mTagBodyLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onTagSelected(TagCloudLinkView parent, TagItem tag, int position) {

        // Only taps from the current cloud are handled, so a cloud that a later setDatas call
        // replaced is ignored.
        if (parent == mTagCloudLinkView ) {
            // Guards against a tapped position that has no entry in the stored list.
            if (position < mListHotTag.size()) {
                PribeNexTag aTag = mListHotTag.get(position);
                System.out.println(TAG +" " +aTag.getTitle());
                Intent i = new Intent(mActivity, SearchMultiActivity.class);
                i.putExtra("SearchIndex", 4);
                i.putExtra("key", aTag.getTitle());
                mActivity.startActivity(i);
            } else {
                return;
            }
        }
    }

    /**
     * The color is stored and applied in setDatas; after getHeadView has run it also
     * applies at once.
     */
    public void setBackgroundColor(int color){
        mBackgroundColor = color;
        if(mTagBodyLayout != null){
            mTagBodyLayout.setBackgroundColor(color);
        }
    }
}
