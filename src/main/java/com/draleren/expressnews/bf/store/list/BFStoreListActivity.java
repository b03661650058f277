/*
 * Shows an alphabetically sectioned store list with a letter side bar and a name-prefix search
 * box. request starts a cache-file read on a pool thread when the file exists, and a network
 * request in either case. Both results pass through convertToSectionListItem, which sorts the
 * stores into mDatas. The cache route reports back through handler message 6, while the network
 * route sends message 1 only when no cache read was started. mShowDatas holds the rows on screen,
 * either all of mDatas or the search matches, and loadData wraps it in a fresh adapter on each
 * redraw.
 */
package com.draleren.expressnews.bf.store.list;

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
import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.widget.SideBar;
import com.mb.library.ui.widget.setionList.SectionListAdapter;
import com.mb.library.ui.widget.setionList.SectionListItem;
import com.mb.library.ui.widget.setionList.SectionListView;
import com.mb.library.utils.ThreadPoolUtils;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BFStoreListActivity extends BaseSimpleActivity implements SideBar.SideBarListener {
    /** 选中栏目 */
    public static String[] HEADER = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};
    private SectionListView mListView;
    private SideBar mSideBar;
    private EditText mSearchEditText;
    private ImageView mCloseImg;
    private TextView mCancelSearchBtn;

    /**
     * Rebuilt by convertToSectionListItem on the UI thread, from either cached or network data.
     */
    private ArrayList<SectionListItem> mDatas = new ArrayList<SectionListItem>();
    /**
     * Rows currently listed: all of mDatas, or the prefix matches of the search text; the adapter
     * and onSelectItem both index into this list, not mDatas.
     */
    private ArrayList<SectionListItem> mShowDatas = new ArrayList<SectionListItem>();


    /**
     * 是否先取cache,再请求数据刚更新界面
     */
    private boolean isNeedRefersh = false;

    /** Set once network data has replaced mDatas, so a later cache result is not applied. */
    private boolean isNetDataLoaded = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_bf_store_list);
        init(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel label closes the whole screen rather than only ending the search.
            case R.id.search_start_search:
                finish();
                break;
            case R.id.search_close:
                // Clearing the text fires the TextWatcher, which restores the full list and hides
                // this close icon.
                mSearchEditText.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftTitleClick(View v) {
        this.finish();
    }

    /**
     * Only tests that the cache file exists; getDataFromCache reads the same path and handles
     * unreadable content itself.
     */
    private boolean isHaveCache() {
        return FileUtil.isEixstsFile(FileUtil.DIR_CACHE + "bf_store_list");
    }

    /**
     * Network result. A null response body leaves mDatas and isNetDataLoaded untouched. When a
     * cache read was started, no redraw is sent from here; the list then comes from the cache
     * route's message 6, which uses mDatas as it stands when that message is handled.
     */
    @Override
    public void onProtocalSuccess(Object obj, Object msg) {
        if (obj instanceof BeanBF.BeanBFStoreList) {
            BeanBF.BeanBFStoreList aStoreListResponseData = (BeanBF.BeanBFStoreList) obj;
            if(aStoreListResponseData.getResponseData() != null) {
                convertToSectionListItem(aStoreListResponseData.getResponseData().getStores());
                isNetDataLoaded = true;
            }
            if (!this.isNeedRefersh) {
                mShowDatas.clear();
                mShowDatas.addAll(mDatas);
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Replaces mDatas with one SectionListItem per store, sorted by section and then by name
     * ignoring case; the passed list itself is sorted in place, and a null list leaves mDatas as
     * it was. For example "zoo", "1st Stop", "apple", "Acme" get sections Z, #, A, A and end up as
     * 1st Stop, Acme, apple, zoo, since '#' orders before 'A' in String.compareTo.
     */
    private void convertToSectionListItem(ArrayList<BFStore> aStores) {
        if (aStores != null) {
            mDatas.clear();
            Collections.sort(aStores, new Comparator<BFStore>() {
                public int compare(BFStore lhs, BFStore rhs) {
                    int aSectionCompare = sectionOf(lhs.storeName).compareTo(sectionOf(rhs.storeName));
                    if (aSectionCompare != 0) {
                        return aSectionCompare;
                    }
                    return lhs.storeName.compareToIgnoreCase(rhs.storeName);
                }
            });
            SectionListItem aSectionListItem = null;
            for (BFStore aStore : aStores) {
                // 首字母不是 A-Z 的归入 "#"
                aSectionListItem = new SectionListItem(aStore, sectionOf(aStore.storeName));
                mDatas.add(aSectionListItem);
            }
        }
    }

    /**
     * Only the ASCII letters A to Z, after upper-casing the first character, get their own
     * section; null or empty names, digits and accented or non-Latin letters all fall into "#", so
     * "bose" gives "B" and "24h shop" gives "#".
     */
    private static String sectionOf(String name) {
        if (!TextUtils.isEmpty(name)) {
            char c = Character.toUpperCase(name.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    @Override
    protected void setupView() {
        mListView = (SectionListView) findViewById(R.id.source_list);
        mListView.setOnItemClickListener(this);
        mSideBar = (SideBar) findViewById(R.id.sideBar);
        mSideBar.setListView(this);
        mSearchEditText = (EditText) findViewById(R.id.search_edittext);
        mCloseImg = (ImageView) findViewById(R.id.search_close);
        mCloseImg.setOnClickListener(this);
        mCancelSearchBtn = (TextView) findViewById(R.id.search_start_search);
        mCancelSearchBtn.setOnClickListener(this);
        // Each keystroke reruns the filter over the full mDatas, so widening a search works as
        // well as narrowing it.
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchStoreByName(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Matching is a prefix test on the store name ignoring case, so "ac" keeps "Acme" but not
     * "Mac". With an empty mDatas the method returns after clearing mShowDatas and sends no redraw
     * message.
     */
    private void searchStoreByName(String aName) {
        mShowDatas.clear();
        if (TextUtils.isEmpty(aName)) {
            mShowDatas.addAll(mDatas);
            showSearchClose(View.GONE);
        } else {
            showSearchClose(View.VISIBLE);
            if (mDatas.isEmpty()) {
                return;
            }
            for (SectionListItem aListItem : mDatas) {
                BFStore aStoreInfo = (BFStore) aListItem.item;
                if (aStoreInfo.storeName.toUpperCase().startsWith(aName.toUpperCase()) || aStoreInfo.storeName.toLowerCase().startsWith(aName.toLowerCase())) {
                    mShowDatas.add(aListItem);
                }
            }
        }
        mHandler.sendEmptyMessage(1);
    }

    private void showSearchClose(int aViewFlag) {
        mCloseImg.setVisibility(aViewFlag);
    }

    /**
     * Keeps file reading and JSON parsing off the calling thread; the result comes back only
     * through the handler as message 6.
     */
    private void getDataFromCacheThread() {
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            
            @Override
            public void run() {
                getDataFromCache();
            }
        });
    }
    
    /**
     * Reads the cache file as UTF-8 and parses it into the same bean type the network call
     * returns, so both routes share convertToSectionListItem. A missing file, bad JSON or a null
     * response body leave aStores null, which makes the later conversion change nothing.
     */
    private void getDataFromCache() {
        ArrayList<BFStore> aStores = null;
        try {
            byte[] bytes = FileUtil.getFileContent(FileUtil.DIR_CACHE + "bf_store_list");
            String aJsonStr = new String(bytes, "utf-8");
            BeanBF.BeanBFStoreList bean = JSON.parseObject(aJsonStr, BeanBF.BeanBFStoreList.class);

            if (bean != null && bean.getResponseData() != null) {
                aStores = bean.getResponseData().getStores();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent even when reading the cache failed, so the list is still redrawn from whatever
        // mDatas holds.
        mHandler.obtainMessage(6, aStores).sendToTarget();
    }

    @Override
    protected void request(int schemaDef) {
        if (isHaveCache()) {
            this.isNeedRefersh = true;
            getDataFromCacheThread();
        }
        APIBF aApi = new APIBF(this);
        aApi.getStoreList(this, null);
    }

    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            // Both paths redraw the list; the cache path (6) first applies the cached stores unless
            // network data has already arrived.
            case 1:
                loadData();
                break;
            case 6:
                if (!isNetDataLoaded) {
                    // The cast relies on getDataFromCache sending an ArrayList of BFStore, or
                    // null, as msg.obj.
                    convertToSectionListItem((ArrayList<BFStore>) msg.obj);
                }
                // Resetting mShowDatas here drops any search filter typed before the cache result
                // arrived.
                mShowDatas.clear();
                mShowDatas.addAll(mDatas);
                loadData();
                break;
            default:
                break;
        }
    }
    
    /**
     * Builds a new adapter around mShowDatas itself, which the adapter keeps by reference, and
     * replaces whatever adapter the list had; every redraw goes through here.
     */
    private void loadData() {
        Log.e("show data size ==",mDatas.size()+"/////");
        BFStoreListAdapter aAdapter = new BFStoreListAdapter(this, 0, mShowDatas);
        mListView.setAdapter(new SectionListAdapter(getLayoutInflater(), aAdapter));
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
        // Title text is chosen between Chinese and English from the SetUtils language setting, as
        // setCh and setEn do for the search widgets.
        if (SetUtils.isSetChLanguage(this)) {
            mTopTitleView.setCenterText("商家广告下载");
        } else {
            mTopTitleView.setCenterText("Stores");
        }
    }

    @Override
    protected void setCh() {
        mSearchEditText.setHint(R.string.belvonor_title_push_rule_store_hint);
        mCancelSearchBtn.setText("取消");
    }

    @Override
    protected void setEn() {
        mSearchEditText.setHint("Search");
        mCancelSearchBtn.setText("Cancel");
    }

    @Override
    public void onSelectItem(String aItem) {
        int aSelectItem = 0;
        for (SectionListItem aItems : mShowDatas) {
            if (aItems.section.equalsIgnoreCase(aItem)) {
                aSelectItem = mShowDatas.indexOf(aItems);
                break;
            }
            aSelectItem = -1;
        }
        if (aSelectItem >= 0) {
            // The offset adds one position for each section present before the letter, to skip the
            // header rows SectionListAdapter is taken to insert. For example, "C" at item index 5
            // with "#", "A" and "B" present selects 5 + 3 = 8.
            int aHeaders = 0;
            for (int i = 0; i < aSelectItem; i++) {
                if (i == 0 || !mShowDatas.get(i).section.equals(mShowDatas.get(i - 1).section)) {
                    aHeaders++;
                }
            }
            mListView.setSelection(aSelectItem + aHeaders);
        }
    }
}
