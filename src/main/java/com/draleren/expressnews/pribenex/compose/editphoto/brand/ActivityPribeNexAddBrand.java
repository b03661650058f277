/*
 * Lets the user pick a brand, either from tags built from recently used brands plus a
 * server-provided list, or by typing a name that is searched on the server after a 200 ms pause.
 * Every server request goes through APIBrand with a message code as its extra. onProtocalSuccess
 * turns each reply into a Message on mHandler, and parserMessage either refills the search list or
 * rebuilds the tag list. A choice from the list or the tags is returned through setResult with the
 * RESULT_BRAND_* extras and the activity finishes. Leaving any other way keeps the RESULT_CANCELED
 * set at creation.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.brand;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Brand.APIBrand;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Brand.BeanBrand;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.Brand;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.utils.text.Stringfilter;
import com.draleren.expressnews.more.set.SetUtils;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.util.ArrayList;
import java.util.List;

public class ActivityPribeNexAddBrand extends BaseSimpleActivity implements Runnable, TagCloudLinkView.OnTagSelectListener {
    private static final String TAG = ActivityPribeNexAddBrand.class.getSimpleName();

    /**
     * Extra keys of the result Intent; the Chinese-name key is left out when the chosen brand has
     * no Chinese title, and the id is an empty string when the typed text itself is chosen.
     */
    public static final String RESULT_BRAND_CNNAME = "cnname";
    public static final String RESULT_BRAND_ENNAME = "enname";
    public static final String RESULT_BRAND_ID = "id";

    /**
     * Request codes passed to APIBrand as the extra; they come back in onProtocalSuccess and
     * become Message.what values.
     */
    private static final int MSG_SEARCH_LIST = 1;
    private static final int MSG_HISTORY = 2;

    /**
     * Last text searched, returned as both the Chinese and the English name when the user taps the
     * list header.
     */
    private String mBName = "";

    private ImageView mCloseImg;
    private TagCloudLinkView mbrandViewHistory;

    private LinearLayout lin_brandhist;

    APIBrand api;

    private EditText mSearchEditText;

    private ListView mListView;
    private View mListHeader;
    private TextView mTextListHeader;
    private TextView usertexttitle;

    private SelectBrandAdapter mAdapter;

    private ArrayList<Brand> mDatas = new ArrayList<Brand>();

    /**
     * Runs this activity's run() to debounce searches; it is separate from the base class mHandler
     * that delivers server replies.
     */
    private Handler mSerchHandler = new Handler();

    /**
     * Recent brands loaded from HistoryBrandRecent, kept apart so that each history reply can be
     * appended to a fresh copy of them.
     */
    private ArrayList<Brand> mDatasHistory = new ArrayList<Brand>();

    /**
     * Tag source made of the recent brands followed by the latest server list; tag positions index
     * into this list, so its order must match the drawn tags.
     */
    private ArrayList<Brand> mDatasHistoryand = new ArrayList<Brand>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pribenex_activity_select_brand);
        // Default result, so that back navigation or onLeftTitleClick reports cancellation.
        setResult(RESULT_CANCELED, null);

        api = new APIBrand(this);

        init(0);
        try {
            // If reading the history throws, the exception is only printed and the screen
            // continues with no recent tags.
            List<Brand> mTemp = HistoryBrandRecent.loadRecentBrands(this);
            if (mTemp != null && mTemp.size() > 0) {
                mDatasHistory.addAll(mTemp);
                mDatasHistoryand.addAll(mDatasHistory);
                resetHotTags();
                // An empty name requests the default brand list, tagged as history so that the
                // reply is appended after the recent brands.
                api.requestBrandList("", this, MSG_HISTORY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Drops a pending debounced search so run() does not touch views after destruction.
        mSerchHandler.removeCallbacks(this);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        super.onDestroy();
    }

    @Override
    protected void setupView() {
        super.setupView();
        usertexttitle = (TextView) findViewById(R.id.usertexttitle);
        lin_brandhist = (LinearLayout) findViewById(R.id.lin_brand_used);
        mListView = (ListView) findViewById(R.id.list_brand);
        mListView.setOnItemClickListener(this);
        // The header is inflated against the list without being attached, then added as a header
        // view; it takes adapter position 0 and shifts every data row down by one.
        mListHeader = LayoutInflater.from(this).inflate(R.layout.pribenex_list_header_brand, mListView, false);
        mTextListHeader = (TextView) mListHeader.findViewById(R.id.text_title);
        mListView.addHeaderView(mListHeader);
        mAdapter = new SelectBrandAdapter(this, 0, mDatas);
        mListView.setAdapter(mAdapter);

        mSearchEditText = (EditText) findViewById(R.id.search_edittext);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mSearchEditText, InputMethodManager.SHOW_FORCED);
        mCloseImg = (ImageView) findViewById(R.id.search_close);
        mCloseImg.setOnClickListener(this);

        mbrandViewHistory = (TagCloudLinkView) findViewById(R.id.brand_used);
        mbrandViewHistory.setOnTagSelectListener(this);

        resetHotTags();


        mSearchEditText.addTextChangedListener(new TextWatcher() {
            private boolean isChanged = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Restart the delayed search so it only runs once typing pauses
                try {
                    mSerchHandler.removeCallbacks(ActivityPribeNexAddBrand.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each edit removes the pending run() and posts a new one, so typing three
                // characters within 200 ms leads to a single search with the full text.
                mSerchHandler.postDelayed(ActivityPribeNexAddBrand.this, 200);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isChanged guards against re-entry: setText below fires this watcher again, and
                // with the flag set that nested call does nothing.
                if (!isChanged) {
                    if (s.length() > 0) {
                        mCloseImg.setVisibility(View.VISIBLE);
                        isChanged = true;
                        String s2 = Stringfilter.filterEmoji("" + s.toString());
                        // The text is replaced only when filtering changed it, and the cursor is
                        // then moved to the end.
                        if (!s2.equals(s.toString())) {
                            mSearchEditText.setText(s2);
                            mSearchEditText.setSelection(s2.length());
                        }
                        isChanged = false;
                        mSearchEditText.invalidate();
                    } else {
                        mCloseImg.setVisibility(View.GONE);
                    }

                }


            }
        });
    }

    /**
     * Rebuilds the tags from the combined list, labelled with each brand's English title; with an
     * empty list it leaves the panel and the old tags as they were.
     */
    private void resetHotTags() {

        if (null != mDatasHistoryand && mDatasHistoryand.size() > 0) {
            lin_brandhist.setVisibility(View.VISIBLE);
            List<TagItem> list = new ArrayList<>();
            for (Brand brand : mDatasHistoryand) {
                list.add(new TagItem(0, brand.getTitleEn()));
            }
            mbrandViewHistory.setTags(list);
            mbrandViewHistory.drawTags();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_close:
                mSearchEditText.setText("");
                mCloseImg.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onProtocalSuccess(Object obj, Object extra) {
        // A null extra becomes 0, which matches neither case, so the message keeps what = 0 and
        // parserMessage ignores it.
        int msg = (extra == null ? 0 : (Integer) extra);
        if (obj instanceof BeanBrand.BeanBrandList) {
            BeanBrand.BeanBrandList data = (BeanBrand.BeanBrandList) obj;
            if (data.getResponseData() != null) {
                Message message = mHandler.obtainMessage();
                // The brand list is applied in parserMessage through mHandler rather than here.
                message.obj = data.getResponseData().getBrands();
                switch (msg) {
                    case 1:
                        message.what = MSG_SEARCH_LIST;
                        break;
                    case 2:
                        message.what = MSG_HISTORY;
                        break;
                }
                mHandler.sendMessage(message);
            }
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        // msg.obj may be null when the reply had no brands; both cases check for that before
        // copying.
        ArrayList<Brand> mDatas1 = (ArrayList<Brand>) msg.obj;
        switch (msg.what) {
            case MSG_SEARCH_LIST:
                if (mDatas1 != null) {
                    mDatas.clear();
                    mDatas.addAll(mDatas1);
                    KLog.d(TAG, "mDatas : " + mDatas.size());
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case MSG_HISTORY:
                // Restarts from the recent brands each time, so repeated history replies replace
                // the server part instead of piling up; 2 recent brands plus 5 returned give 7
                // tags.
                mDatasHistoryand.clear();
                mDatasHistoryand.addAll(mDatasHistory);
                if (mDatas1 != null) {
                    mDatasHistoryand.addAll(mDatas1);
                }
                resetHotTags();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Intent aIntent = new Intent();
        // Position 0 is the Add header, so the typed text is returned as a new brand with no id.
        if (pos == 0) {
            aIntent.putExtra(RESULT_BRAND_CNNAME,
                    mBName);
            aIntent.putExtra(RESULT_BRAND_ENNAME,
                    mBName);
            aIntent.putExtra(RESULT_BRAND_ID,
                    "");

        } else {
            // Minus one for the header row.
            Brand b = mDatas.get(pos - 1);
            aIntent.putExtra(RESULT_BRAND_ENNAME,
                    TextUtils.isEmpty(b.getTitleEn()) ? b.getTitleCn() : b.getTitleEn());
            if (!TextUtils.isEmpty(b.getTitleCn())) {
                aIntent.putExtra(RESULT_BRAND_CNNAME,
                        b.getTitleCn());
            }
            aIntent.putExtra(RESULT_BRAND_ID,
                    b.getId());
        }
        setResult(RESULT_OK, aIntent);
        finish();

    }


    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    private void searchByName(String aName) {
        KLog.d(TAG, "searchByName : " + aName);
        String addLabel;
        mBName = aName;
        if (SetUtils.isSetChLanguage(this)) {
            // Header label for the typed text, in Chinese or English depending on the language
            // setting.
            addLabel = String.format("添加 : “%s”", aName);
        } else {
            addLabel = String.format("Add : %s", aName);
        }

        // Empty text switches back to the tag panel and refetches the default list as history;
        // non-empty text shows the list with the Add header and searches by name.
        if (TextUtils.isEmpty(aName)) {
            lin_brandhist.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            api.requestBrandList(aName, this, MSG_HISTORY);
        } else {
            KLog.d(TAG, "searchByName--- : " + aName);
            mListView.setVisibility(View.VISIBLE);
            mTextListHeader.setText(addLabel);
            lin_brandhist.setVisibility(View.GONE);
            api.requestBrandList(aName, this, MSG_SEARCH_LIST);
        }

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initTopView() {
        super.initTopView();
        mTopTitleView.setLeftImageRes(R.drawable.back_post_icon, R.drawable.title_btn_press_post_bg);
        mTopTitleView.setCenterTextColor(R.color.pribenex_radio_text_normal);
    }

    @Override
    protected void setCh() {
        mSearchEditText.setHint(R.string.pribenex_hint_input_brand);
        mTopTitleView.setCenterText("输入品牌");
    }

    @Override
    protected void setEn() {

        mSearchEditText.setHint("Enter brand");
        mTopTitleView.setCenterText("Enter brand");
        // Unlike setCh, this also sets the heading of the tag panel.
        usertexttitle.setText("Popular Brands");
    }

    @Override
    public void run() {
        // Called by mSerchHandler after the debounce delay; it reads the text at that moment, not
        // at the time of the edit.
        searchByName(mSearchEditText.getText().toString());
    }

    @Override
    public void onTagSelected(TagCloudLinkView parent, TagItem tag, int position) {
        Intent aIntent = new Intent();
        // The tag position is used as an index into mDatasHistoryand, in the order resetHotTags
        // added the tags.
        Brand b = mDatasHistoryand.get(position);
        aIntent.putExtra(RESULT_BRAND_ENNAME,
                TextUtils.isEmpty(b.getTitleEn()) ? b.getTitleCn() : b.getTitleEn());
        if (!TextUtils.isEmpty(b.getTitleCn())) {
            aIntent.putExtra(RESULT_BRAND_CNNAME,
                    b.getTitleCn());
        }
        aIntent.putExtra(RESULT_BRAND_ID,
                b.getId());
        setResult(RESULT_OK, aIntent);
        finish();
    }
}
