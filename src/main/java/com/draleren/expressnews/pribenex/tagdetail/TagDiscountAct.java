/*
 * Lists the deals and guides related to a tag's activity in a pull-to-refresh list, and opens the
 * one that is tapped. onCreate reads tag id, name and type from the intent and calls startTask(0).
 * doInBackground requests tag converge info by name, and onRequestSuccess stores the activity's
 * relations and posts handler message 1. handleMessage then adds them to the list through
 * appendPage. Failures and non-activity responses post message 2, which only ends the request.
 * Pull-to-refresh resets page to 1 so that the next append replaces the list.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;

import app.router.DeepLinkRouter;
import app.tag2.HashTagApi;
import app.tag2.TagConvergeInfoResponse;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import app.ad.model.FeedItem;

public class TagDiscountAct extends SlideBackAppCompatActivity {
    private XPtrClassicFrameLayout ptrLayout;
    private ListView listView;
    private MixedListAdapter adapter;

    private String tagName;
    private String tagId;
    private String type;

    /**
     * items backs the adapter and is the list that taps index into; relations holds the last
     * response and is copied into items.
     */
    private ArrayList<FeedItem> items = new ArrayList<>();
    private ArrayList<FeedItem> relations = new ArrayList<>();

    /**
     * page is 1 on the first load and after a refresh, which tells appendPage to clear items
     * first.
     */
    private int page = 1;

    @Override
    protected void setupTitleBar() {
        if (titleView != null) {
            titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
            titleView.setCenterText("推荐折扣与攻略");

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_discount_layout);
        setupContent();
        Intent intent = this.getIntent();
        // Missing extras leave these fields null, and a null tagName is still sent with the
        // request.
        if (intent.hasExtra("tagid")) {
            tagId = intent.getStringExtra("tagid");
        }
        if (intent.hasExtra("flagtagname")) {
            tagName = intent.getStringExtra("flagtagname");
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        startTask(0);
    }

    @Override
    protected void initViews() {
        ptrLayout = (XPtrClassicFrameLayout) findViewById(R.id.ptr_classic_frame);
        listView = (ListView) this.findViewById(R.id.lv_related_discount);
        listView.setDividerHeight(0);
        adapter = new MixedListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> TagDiscountAct.this.onItemClicked(parent, view, position, id));
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

                page = 1;
                stopRequest();
                // Here a refresh runs through doInBackground after stopRequest, so it passes the
                // same isRequesting check as the first load.
                doInBackground(0);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

        });
    }

    /**
     * The list has no header views, so the click position maps directly to an index in items.
     */
    private void onItemClicked(AdapterView parent, View view, int position, long id){
        FeedItem item = null;
        if(items != null){
            item = items.get(position);
        }
        if(item != null){
            // Guides open by article id and deals by deal id; items of any other type, or whose
            // object cannot be read, ignore the tap.
            if("guide".equals(item.type)){
                Article article = item.getObj(Article.class);
                if(article != null){
                    DeepLinkRouter.openGuideDetail(this, article.getId(), null);
                }
            }else{
                if("deal".equals(item.type)){
                    DealSummary deal = item.getObj(DealSummary.class);
                    if(deal != null){
                        DeepLinkRouter.openDealByIdDefault(this, deal.dealId, null);
                    }
                }
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    appendPage();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case 2:
                stopRequest();
                ptrLayout.refreshComplete();
                break;
        }
    }

    /**
     * Example: the first load has page 1, so items is cleared and the relations added, and page
     * becomes 2; a later response without a refresh appends to the list.
     */
    private void appendPage(){
        if(page == 1){
            items.clear();
        }
        items.addAll(relations);
        adapter.notifyDataSetChanged();
        page ++;
        stopRequest();
        ptrLayout.refreshComplete();
        // Because page was just raised, this test holds here, and "No Data" is shown only when the
        // list is still empty.
        if(page >= 2){

            if(items == null || items.size() == 0){
                if (stateView != null) {
                    stateView.showMessage(0, "No Data");
                }
            }
        }
    }

    @Override
    protected void doInBackground(int id) {
        if (isRequesting()) {
            return;
        }
        startRequest();
        HashTagApi api = new HashTagApi(this);
        api.getTagConvergeInfo(tagName,this,"REQUEST.DATA");
    }

    @Override
    public void onRequestSuccess(Object result, Object tag) {
        if ("REQUEST.DATA".equals(tag)) {
            TagConvergeInfoResponse response = (TagConvergeInfoResponse) result;
            // A non-"activity" response ends the request the same way a failure does.
            if (response.getResponseData() != null && "activity".equals(response.getResponseData().getType())) {
                try {
                    // If the activity or its relations are missing, relations is emptied.
                    relations = response.getResponseData().getActivity().getRelations();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any error while reading the activity or its relations leaves relations
                    // empty, so appendPage clears the list on page 1 and shows "No Data".
                    relations = new ArrayList<>();
                }
                if (relations == null) {
                    relations = new ArrayList<>();
                }
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onRequestFailed(Object result, Object tag) {
        // Failures only end the request and the refresh; the current list stays.
        handler.sendEmptyMessage(2);
    }

}
