/*
 * Category picker that opens with the mode and preselected id taken from its intent. request
 * either converts the category list cached in App, in post mode, or asks the server for
 * subscription categories, which arrive in onProtocalSuccess. Both paths store the list in mDatas
 * and send message 1 to mHandler, and parserMessage then builds a RuleTypeAdapter over that list.
 * A tap puts the row's name, in the current app language, and its id into the result and finishes.
 */
package com.draleren.expressnews.push.rule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Category.APICategory;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Category.BeanCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.SubscriptionCategory;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.draleren.expressnews.model.dealcategory.DealCategoryListShow;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a category and returns its display name and id. In MODE_PRIBENEX_POST it
 * reads cached data from App; otherwise it fetches subscription categories from the server.
 */
public class SelectTypeListActivity extends BaseSimpleActivity {

	public static final String INTENT_MODE = "mode";
	public static final String INTENT_CATEGORY_ID = "type_id";
	
	public static final String RESULT_CATEGORY_NAME = "name";
	public static final String RESULT_CATEGORY_ID = "id";
	
	/**
	 * MODE_PUSH_RULE is the default when the intent has no mode extra. Any mode other than
	 * MODE_PRIBENEX_POST takes the server path in request.
	 */
	public static final int MODE_PUSH_RULE = 0;
	public static final int MODE_PRIBENEX_POST = 2;
	
	private int mMode = 0;
	
	private ListView mListView;
	
	private String mSelectId;
	
	/**
	 * The list starts empty and is replaced rather than filled, by request in post mode or by
	 * onProtocalSuccess otherwise.
	 */
	private List<SubscriptionCategory> mDatas = new ArrayList<SubscriptionCategory>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_push_rule_type_layout);
		Intent it = getIntent();
		mMode = it.getIntExtra(INTENT_MODE, MODE_PUSH_RULE);
		mSelectId = it.getStringExtra(INTENT_CATEGORY_ID);
		
		// The caller receives RESULT_CANCELED unless a row is tapped, because the cancelled result
		// is set up front and only onItemClick overrides it.
		setResult(RESULT_CANCELED, null);
		
        init(0);
	}
	
	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos lines up with mDatas because parserMessage builds the adapter directly over that
		// list.
		Intent aIntent = new Intent();
		if(SetUtils.isSetChLanguage(this)) {
			aIntent.putExtra(RESULT_CATEGORY_NAME, mDatas.get(pos).getCn());	
		} else {
			aIntent.putExtra(RESULT_CATEGORY_NAME, mDatas.get(pos).getEn());
		}
		aIntent.putExtra(RESULT_CATEGORY_ID, mDatas.get(pos).getId());
		
		setResult(RESULT_OK, aIntent);
		finish();
	}
	
	@Override
	public void onProtocalSuccess(Object response, Object extra) {
		// Other response types are ignored, so the list stays as it was.
		if(response instanceof BeanCategory.BeanCategorySubscriptionList) {
			BeanCategory.BeanCategorySubscriptionList aCategoryListResponseData = ((BeanCategory.BeanCategorySubscriptionList) response);
			mDatas = aCategoryListResponseData.getResponseData().getCategories();
			mHandler.sendEmptyMessage(1);
		}
	}
	
	@Override
	protected void setupView() {
		mListView = (ListView)findViewById(R.id.rule_type_list);
	       mListView.setOnItemClickListener(this);
	}

	/**
	 * Copies each cached DealCategory into a SubscriptionCategory with the same Chinese name,
	 * English name and id, keeping the cached order. An empty cache gives an empty list.
	 */
	private ArrayList<SubscriptionCategory> getDataFromLocalInfo(){
        ArrayList<SubscriptionCategory> ret = new ArrayList<SubscriptionCategory>();

        App app = (App)getApplication();
        DealCategoryListShow show = app.getCategoryListShow();

        List<DealCategory> list = show.getCategoryList();
        for(DealCategory cat : list){

            SubscriptionCategory info = new SubscriptionCategory();
            info.setCn(cat.getName_ch());
            info.setEn(cat.getName_en());
            info.setId(cat.getCategory_id());
            ret.add(info);
        }

        return ret;
    }

	@Override
	protected void request(int schemaDef) {
		if (mMode == MODE_PRIBENEX_POST){
            //无需请求,直接取app中已缓存的数据
            mDatas = getDataFromLocalInfo();
            mHandler.sendEmptyMessage(1);
        }else {
            new APICategory(this).requestSubscriptionCategoryList(this, null);
        }

	}
	
	@Override
	protected void parserMessage(Message msg) {
		// A new adapter is built on each message so that it wraps the current mDatas and carries
		// the preselected id. RuleTypeAdapter ignores the 0 resource id when it inflates rows.
		RuleTypeAdapter aRuleTypeAdapter = new RuleTypeAdapter(this, 0, mDatas);
		aRuleTypeAdapter.setSelectId(mSelectId);
		mListView.setAdapter(aRuleTypeAdapter);
	}

	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
	}

	@Override
	protected void setCh() {
		mTopTitleView.setCenterText(R.string.belvonor_title_push_rule_type);
	}

	@Override
	protected void setEn() {
		mTopTitleView.setCenterText(R.string.en_belvonor_title_push_rule_type);
	}

}
