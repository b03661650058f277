/*
 * Shows every Black Friday guide in one sectioned list with a live title search. request asks
 * APIBF for the guide list, and onProtocalSuccess flattens the returned guide types into mDatas,
 * copies them into mShowDatas and posts message 1. parserMessage turns that message into loadData,
 * which builds a fresh section adapter over mShowDatas. Typing in the search box refilters
 * mShowDatas from mDatas and posts the same message, so mDatas keeps the full set while mShowDatas
 * holds only what is shown.
 */
package com.draleren.expressnews.bf.guide;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BF.APIBF;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BF.BeanBF;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFGuide;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFGuideType;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.widget.setionList.SectionListAdapter;
import com.mb.library.ui.widget.setionList.SectionListItem;
import com.mb.library.ui.widget.setionList.SectionListView;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class GuideListActivity extends BaseSimpleActivity{

    private SectionListView mListView;
    /**
     * Full flattened guide list from the last response; the search filter only reads it, and only
     * convertToSectionListItem rebuilds it.
     */
    private ArrayList<SectionListItem> mDatas = new ArrayList<SectionListItem>();
    /**
     * The rows currently listed. loadData passes this list to the adapter, so it must be refilled
     * before each reload message is posted.
     */
    private ArrayList<SectionListItem> mShowDatas = new ArrayList<SectionListItem>();
    private ImageView mCloseImg;
    private EditText mSearchEditText;
    private TextView mCancelSearchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_bf_guide_list_layout);
        init(0);
    }

    @Override
    public void onLeftTitleClick(View v){
        finish();
    }

    @Override
    public void onProtocalSuccess(Object result, Object extra){
        // Other protocol results are ignored, so only the guide list response updates the screen.
        if (result instanceof BeanBF.BeanBFGuideList) {
            BeanBF.BeanBFGuideList aGuideResponseData = (BeanBF.BeanBFGuideList) result;
            convertToSectionListItem(aGuideResponseData.getResponseData().getGuides());
            mShowDatas.clear();
            mShowDatas.addAll(mDatas);
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Rebuilds mDatas with one row per guide, each tagged with its type's name as the section. For
     * example, type A with 2 guides and type B with 3 gives 5 rows in response order: two under A,
     * then three under B.
     */
    private void convertToSectionListItem(ArrayList<BFGuideType> aBFGuideType){
        mDatas.clear();
        for (BFGuideType aBFStoreTypes : aBFGuideType) {
            for (BFGuide aBFGuide : aBFStoreTypes.guides) {
                SectionListItem aSectionListItem =  new SectionListItem(aBFGuide,aBFStoreTypes.name);
                mDatas.add(aSectionListItem);
            }
        }
    }

    @Override
    protected void setupView(){
        mListView = (SectionListView) findViewById(R.id.guideF_list);
        mListView.setOnItemClickListener(this);
        mSearchEditText = (EditText) findViewById(R.id.search_edittext);
        mCloseImg = (ImageView) findViewById(R.id.search_close);
        mCloseImg.setOnClickListener(this);
        mSearchEditText.setHint("搜索");
        mCancelSearchBtn = (TextView)findViewById(R.id.search_start_search);
        mCancelSearchBtn.setOnClickListener(this);
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, including deletions back to an empty box.
                searchGuideByName(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void searchGuideByName(String aName){
        mShowDatas.clear();
        // An empty query restores the full list and hides the clear icon.
        if (TextUtils.isEmpty(aName)) {
            mShowDatas.addAll(mDatas);
            showSearchClose(View.GONE);
        } else {
            showSearchClose(View.VISIBLE);
            // With nothing loaded yet, this returns before posting, so the list is not redrawn.
            if (mDatas.isEmpty()){
                return;
            }
            for (SectionListItem aListItem: mDatas){
                BFGuide aBFGuide = (BFGuide)aListItem.item;
                // Case-sensitive substring match on the Chinese title. The query "Tips" keeps
                // "Black Friday Tips" but not "black friday tips". Matches keep their order and
                // their section.
                if (aBFGuide.title_cn.indexOf(aName)>=0){
                    mShowDatas.add(aListItem);
                }
            }
        }
        // Posted after both branches so the list redraws from the new mShowDatas.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            // The search_start_search view closes the screen rather than clearing the query. The
            // search_close icon empties the box, which fires the watcher and so restores the full
            // list.
            case R.id.search_start_search:
                finish();
                break;
            case R.id.search_close:
                mSearchEditText.setText("");
            break;
            default:
                break;
        }
    }

    private void showSearchClose(int aViewFlag){
        mCloseImg.setVisibility(aViewFlag);
    }

    @Override
    protected void request(int schemaDef){
        APIBF api = new APIBF(this);
        // The activity is both the context and the callback target, so the result arrives at
        // onProtocalSuccess.
        api.getGuideList(this, null);
    }

    @Override
    protected void parserMessage(Message msg){
        // Messages 1 and 6 both rebuild the list; 1 is the one this class posts.
        switch (msg.what) {
            case 1:
            case 6:
                loadData();
                break;
            default:
                break;
        }
    }

    private void loadData(){
        Log.e("show data size ==",mDatas.size()+"/////");
        // A new adapter is built on each reload rather than the old one being notified, so the
        // section wrapper is rebuilt from mShowDatas every time.
        GuideListSectionAdapter aAdapter = new GuideListSectionAdapter(this, 0, mShowDatas);
        mListView.setAdapter(new SectionListAdapter(getLayoutInflater(), aAdapter));
    }

    @Override
    protected void initTopView(){
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
        // The title text follows the app's Chinese-language setting.
        if (SetUtils.isSetChLanguage(this)){
            mTopTitleView.setCenterText("黑五购物攻略");
        } else {
            mTopTitleView.setCenterText("Guides");
        }
    }
}
