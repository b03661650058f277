/*
 * Lets the user pick a product name, either from tags of products tied to a brand passed in the
 * "brandname" extra, or by typing a name that is searched on the server after a 600 ms pause.
 * Requests go through APIPribeNex.searchProduct with a message code as the extra.
 * onProtocalSuccess forwards the product list to mHandler, and parserMessage refills either the
 * search list or the tags. A selection is returned as a Product under RESULT_Product and the
 * activity finishes; otherwise the RESULT_CANCELED set in onCreate stands.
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

import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.APIPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanProductList;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.Product;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.utils.text.LanguageUtils;
import com.mb.library.utils.text.Stringfilter;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ProductAdapter;
import com.draleren.expressnews.more.set.SetUtils;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.util.ArrayList;
import java.util.List;

public class ActivityPribeNexAddProduct extends PribeNexBaseActivity implements Runnable, TagCloudLinkView.OnTagSelectListener {
    private static final String TAG = ActivityPribeNexAddProduct.class.getSimpleName();

    /**
     * Result extras; RESULT_Product carries a Product object, and its id stays unset when the
     * typed text is chosen.
     */
    public static final String RESULT_Product = "product";
    public static final String RESULT_Product_ID = "id";

    /**
     * Codes sent with each request and echoed back as the reply extra, then used as Message.what.
     */
    private static final int MSG_SEARCH_LIST = 1;
    private static final int MSG_HISTORY = 2;

    private String mBName = "";

    private ImageView mCloseImg;
    private TagCloudLinkView mbrandViewHistory;

    private LinearLayout lin_brandhist;

    APIPribeNex apiPribeNex;

    private EditText mSearchEditText;

    private ListView mListView;
    private View mListHeader;
    private TextView mTextListHeader;
    private ProductAdapter productAdapter;

    /**
     * Brand name from the launching Intent; when it is null or empty, no related-product tags are
     * fetched.
     */
    private String brandname = "";

    /**
     * Products for the brand, shown as tags; a tag's position indexes this list.
     */
    private List<Product> mListRecentProduct = new ArrayList<Product>();

    /**
     * Backing list of productAdapter; it is refilled in place so the adapter keeps the same
     * reference.
     */
    private List<Product> mListSearchProduct = new ArrayList<Product>();


    private Handler mSerchHandler = new Handler();
    TextView usertexttitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pribenex_activity_select_brand);
        apiPribeNex = new APIPribeNex(getApplicationContext());
        // Default result, so closing through search_start_search or back reports cancellation.
        setResult(RESULT_CANCELED, null);

        brandname = getIntent().getStringExtra("brandname");
        // usertexttitle and the panels used below must already be found here, which setupView
        // does.
        init(0);

        if (!TextUtils.isEmpty(brandname)) {
            // Heading text chosen by language and including the brand name.
            usertexttitle.setText(LanguageUtils.getStringByLan(this, brandname + "常用的商品名", "Item related to" + brandname));

            lin_brandhist.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            // The heading stays hidden until resetHotTags finds products in the reply.
            usertexttitle.setVisibility(View.GONE);

            // Brand-only search for the first page of 10, tagged as history so that the reply
            // fills the tags.
            apiPribeNex.searchProduct(null, brandname, 1, 10, this, MSG_HISTORY);
        } else {
            usertexttitle.setText(LanguageUtils.getStringByLan(this, "常用的商品名", "Item related"));
            // With no brand there are no tags, so the panel is hidden from the start.
            lin_brandhist.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        mSerchHandler.removeCallbacks(this);
        // mInputManger comes from the base class; hiding the keyboard here undoes the forced show
        // in setupView.
        mInputManger.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        super.onDestroy();
    }

    @Override
    protected void setupView() {
        super.setupView();
        lin_brandhist = (LinearLayout) findViewById(R.id.lin_brand_used);
        mListView = (ListView) findViewById(R.id.list_brand);
        mListView.setOnItemClickListener(this);
        usertexttitle = (TextView) findViewById(R.id.usertexttitle);

        // The header takes adapter position 0, which is why onItemClick subtracts one for data
        // rows.
        mListHeader = LayoutInflater.from(this).inflate(R.layout.pribenex_list_header_brand, mListView, false);
        mTextListHeader = (TextView) mListHeader.findViewById(R.id.text_title);
        mListView.addHeaderView(mListHeader);

        productAdapter = new ProductAdapter(mListSearchProduct, getApplicationContext());
        mListView.setAdapter(productAdapter);

        mSearchEditText = (EditText) findViewById(R.id.search_edittext);
        mSearchEditText.setHint(R.string.pribenex_hint_input_product);

        mInputManger.showSoftInput(mSearchEditText, InputMethodManager.SHOW_FORCED);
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
                    mSerchHandler.removeCallbacks(ActivityPribeNexAddProduct.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 600 ms debounce: each edit removes the pending run() and posts a new one, so a
                // search starts only after the last pause.
                mSerchHandler.postDelayed(ActivityPribeNexAddProduct.this, 600);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isChanged stops the nested watcher call that setText below triggers from
                // filtering again.
                if (!isChanged) {
                    if (s.length() > 0) {
                        mCloseImg.setVisibility(View.VISIBLE);
                        isChanged = true;
                        String s2 = Stringfilter.filterEmoji("" + s.toString());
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
     * Builds one tag per recent product, using the product id parsed as an int and the product
     * name; an empty list hides the whole panel.
     */
    private void resetHotTags() {
        if (null != mListRecentProduct && mListRecentProduct.size() > 0) {
            lin_brandhist.setVisibility(View.VISIBLE);
            usertexttitle.setVisibility(View.VISIBLE);
            mbrandViewHistory.setVisibility(View.VISIBLE);
            List<TagItem> list = new ArrayList<>();
            for (Product product : mListRecentProduct) {
                list.add(new TagItem(Integer.parseInt(product.getId()), product.getName()));
            }
            mbrandViewHistory.setTags(list);
            mbrandViewHistory.drawTags();
        } else {
            lin_brandhist.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishing here keeps the cancelled result.
            case R.id.search_start_search:
                finish();
                break;
            case R.id.search_close:
                mSearchEditText.setText("");
                mSearchEditText.setText("");
                mCloseImg.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onProtocalSuccess(Object obj, Object extra) {
        // A null extra becomes 0, no case matches, and what stays 0, so parserMessage ignores the
        // reply.
        int msg = (extra == null ? 0 : (Integer) extra);
        if (obj instanceof BeanProductList) {
            BeanProductList data = (BeanProductList) obj;
            if (data.getResponseData() != null) {
                List<Product> mProducts = data.getResponseData().getProducts();
                Message message = mHandler.obtainMessage();
                message.obj = mProducts;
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
        ArrayList<Product> mDatas1 = (ArrayList<Product>) msg.obj;
        switch (msg.what) {
            case MSG_SEARCH_LIST:
                if (mDatas1 != null) {
                    mListSearchProduct.clear();
                    mListSearchProduct.addAll(mDatas1);
                    productAdapter.notifyDataSetChanged();
                }
                break;
            case MSG_HISTORY:
                // A null list keeps the previous tags, but resetHotTags still runs and updates the
                // panel's visibility.
                if (mDatas1 != null) {
                    mListRecentProduct.clear();
                    mListRecentProduct.addAll(mDatas1);
                }
                resetHotTags();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Intent aIntent = new Intent();
        Product product = new Product();
        // Header row: a new Product carrying only the typed name is returned.
        if (pos == 0) {
            product.setName(mBName);
        } else {
            // pos - 1 skips the header, and only the name and id are copied into a fresh Product.
            product.setName(mListSearchProduct.get(pos - 1).getName());
            product.setId(mListSearchProduct.get(pos - 1).getId());
        }
        aIntent.putExtra(RESULT_Product, product);
        setResult(RESULT_OK, aIntent);
        finish();

    }


    private void searchByName(String aName) {
        KLog.d(TAG, "searchByName : " + aName);
        String addLabel;
        mBName = aName;
        if (SetUtils.isSetChLanguage(this)) {
            addLabel = String.format("添加 : “%s”", aName);
        } else {
            addLabel = String.format("Add : %s", aName);
        }

        // Unlike the brand screen, clearing the text sends no request; it brings back the tag
        // panel with the tags already loaded.
        if (TextUtils.isEmpty(aName)) {
            lin_brandhist.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTextListHeader.setText(addLabel);
            lin_brandhist.setVisibility(View.GONE);

            // Name-only search with a null brand, for the first page of 10 results.
            apiPribeNex.searchProduct(aName, null, 1, 10, this, MSG_SEARCH_LIST);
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
        mSearchEditText.setHint(R.string.pribenex_hint_input_product);
        mTopTitleView.setCenterText("输入商品名");
    }

    @Override
    protected void setEn() {
        mSearchEditText.setHint(R.string.pribenex_hint_input_product_en);
        mTopTitleView.setCenterText(R.string.pribenex_hint_input_product_en);

    }

    @Override
    public void run() {
        // Called after the debounce delay; it reads the current text rather than the text at the
        // time of the edit.
        searchByName(mSearchEditText.getText().toString());
    }

    @Override
    public void onTagSelected(TagCloudLinkView parent, TagItem tag, int position) {
        Intent aIntent = new Intent();
        // Returns the stored recent Product itself, indexed by the tag position.
        aIntent.putExtra(RESULT_Product,
                mListRecentProduct.get(position));
        setResult(RESULT_OK, aIntent);
        finish();
    }
}
