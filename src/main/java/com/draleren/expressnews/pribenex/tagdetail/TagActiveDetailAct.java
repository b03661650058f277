/*
 * Shows a tag's activity: a header describing it, then its winners' posts in a pull-to-refresh
 * list, with a share menu on the title bar. onCreate reads tag id, name and type from the intent
 * and calls startTask(0). doInBackground and each pull-to-refresh request tag converge info by tag
 * name. The response callbacks pass control to handleMessage through handler messages: 1 binds the
 * results and 2 only ends the request. page, the fetched activity, its winners and the share URL
 * are fields shared across these steps.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;

import app.callback.TextListener;
import app.share2.ShareClickHandler;
import app.auth.ShareInfo;
import app.tag2.HashTagApi;
import app.tag2.TagConvergeInfoResponse;
import app.message2.PostContent;
import app.util2.ScreenUtil;
import apilog.EventTracker;
import model.EliteActivity;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class TagActiveDetailAct extends SlideBackAppCompatActivity
{
    private XPtrClassicFrameLayout ptrLayout;
    private ListView listView;
    private WinnersListAdapter adapter;
    private ActiveTagHeaderView headerView;



    /**
     * page is reset to 1 on refresh and raised by bindActivity; the list is cleared only when it
     * is 1.
     */
    private int page = 1;
    private String tagName;
    private String tagId;
    private String type;

    /**
     * items backs the adapter; winners is replaced by each activity response and then copied into
     * items.
     */
    private ArrayList<PostContent> items = new ArrayList<>();
    private ArrayList<PostContent> winners = new ArrayList<>();

    EliteActivity activity;
    private View winnerLayout;
    /**
     * Set only from an activity response; until then share does nothing.
     */
    private String shareUrl;

    @Override
    protected void setupTitleBar() {
        // The activity is usually not loaded yet when this runs, so bindActivity sets the centered
        // title again later.
        if (titleView != null) {
            titleView.setLeftImageRes(R.drawable.title_icon_close_pink);
            titleView.setRightImageRes(R.drawable.title_icon_sharing);
            if (activity != null) {
                titleView.setCenterText("# " +activity.getTitle());
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tagactive_detail_layout);
        setupContent();
        if (ScreenUtil.isTranslucentStatusBar(this)) {
            View titleBar = findViewById(R.id.top_title_layout);
            titleBar.getLayoutParams().height = getStatusBarHeight() +
                    getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarLight(true);
        }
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
    public void onRightTitleClick(View view) {
        share(view);
    }

    @Override
    protected void initViews() {
        ptrLayout = (XPtrClassicFrameLayout) findViewById(R.id.ptr_classic_frame);
        listView = (ListView) this.findViewById(R.id.lv_related_discount);
        listView.setDividerHeight(0);
        headerView = new ActiveTagHeaderView(this);
        // The activity header is added before the winners header, so it sits above it.
        listView.addHeaderView(headerView.getHeaderView());

        View layout = LayoutInflater.from(this)
                .inflate(R.layout.tagheaderview_v2_winners_header,null);
        winnerLayout = layout.findViewById(R.id.winner_content_layout);
        // winnerLayout is kept so bindActivity can hide the winners section when there are none.
        listView.addHeaderView(layout);
        adapter = new WinnersListAdapter(this,items);
        adapter.setHasMore(true);
        listView.setAdapter(adapter);
        // A refresh resets page, ends any running request and calls requestData directly, which
        // skips the isRequesting check and the loading view in doInBackground.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                page = 1;
                stopRequest();
                requestData();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

        });
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Binding errors are caught and logged, so a malformed response does not crash the
                // screen.
                try {
                    bindActivity();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            // Ends the request and closes the refresh header but leaves the list as it was.
            case 2:
                stopRequest();
                ptrLayout.refreshComplete();
                break;
        }
    }

    private void bindActivity() {
        // Without a fetched activity nothing is updated.
        if(activity != null){
            if(titleView !=null){
                titleView.setCenterText("# " +activity.getTitle());
            }
            if(headerView != null){
                headerView.bindActive(activity);
            }
            // On the first load or after a refresh page is 1, so the winners replace the list
            // instead of being appended twice; page then goes to 2.
            if(page == 1){
                items.clear();
            }
            // A null winners list makes addAll throw, which handleMessage catches and logs.
            items.addAll(winners);
            adapter.notifyDataSetChanged();
            page ++;
            ptrLayout.refreshComplete();
            // Because page was just raised, this test holds here, and the winners section is shown
            // only when items has at least one entry.
            if(page >= 2){

                if(items == null || items.size() == 0){
                    winnerLayout.setVisibility(View.GONE);
                }else{
                    winnerLayout.setVisibility(View.VISIBLE);
                }
            }else{
                winnerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void doInBackground(int id) {
        // A request already in progress makes this call return, so repeated task starts do not
        // send duplicate requests.
        if (isRequesting()) {
            return;
        }
        startRequest();
        if (stateView != null){
            stateView.showLoading();
        }
        requestData();
    }

    private void requestData(){
        HashTagApi api = new HashTagApi(this);
        // Only the tag name is sent, not tagId or type; the tag "REQUEST.DATA" lets
        // onRequestSuccess match the reply.
        api.getTagConvergeInfo(tagName,this,"REQUEST.DATA");
    }

    @Override
    public void onRequestSuccess(Object result, Object tag) {
        if (stateView != null) {
            stateView.dismiss();
        }
        if ("REQUEST.DATA".equals(tag)) {
            TagConvergeInfoResponse response = (TagConvergeInfoResponse) result;
            if (response.getResponseData() != null) {
                // Responses whose type is not "activity" only end the request, so the list stays as
                // it was.
                if ("activity".equals(response.getResponseData().getType())) {
                    // If the response has no activity, activity becomes null before getWinners
                    // throws; message 1 is still sent, and bindActivity then changes nothing.
                    try {
                        activity = response.getResponseData().getActivity();
                        winners = response.getResponseData().getActivity().getWinners();
                        shareUrl = response.getResponseData().getUrl();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onRequestFailed(Object result, Object tag) {
        if (stateView != null) {
           stateView.dismiss();
        }
        // Failures end the request and refresh the same way a non-activity response does.
        handler.sendEmptyMessage(2);
    }
    /**
     * Called back by the share handler with the chosen channel name; each listed channel logs a
     * ugc_share event, with the same arguments whatever the type.
     */
    private final TextListener cb = new TextListener() {
        @Override
        public void onInput(String s) {
            if(!TextUtils.isEmpty(s)){
                if("wechatfriend".equals(s) || "wechat".equals(s) || "weibo".equals(s) ||
                        "qq".equals(s) || "qqzone".equals(s) || "facebook".equals(s) ||
                        "email".equals(s) || "copylink".equals(s) || "message".equals(s)|| "more".equals(s)){
                    if("type_user".equals(type)){
                        logUgcEvent("ugc_share","","",s);
                    }else{
                        if("name".equals(type)){
                            logUgcEvent("ugc_share","","",s);
                        }else{
                            logUgcEvent("ugc_share","","",s);
                        }
                    }
                }

            }
        }
    };
    /**
     * Logs the event under the fixed page name "tag_list" with request tag "UGC.LOG".
     */
    private void logUgcEvent(String actionName, String action_id,
                             String objectId, String content) {
        EventTracker tracker = new EventTracker(this);
        tracker.trackUgcEvent(actionName, action_id, objectId, "tag_list",
                content, this, "UGC.LOG");
    }

    private void share(View view) {
        try {
            // shareUrl comes only from an activity response, so a tap before one has arrived does
            // nothing.
            if (!TextUtils.isEmpty(shareUrl)) {
                // Share texts use the tag name from the intent, not the activity title.
                String tagTitle = tagName;
                ShareMenuPopup menuPopup = new ShareMenuPopup(this);
                ShareInfo shareInfo = new ShareInfo();
                if(activity != null){
                    // The share image is set only when an activity was loaded.
                    shareInfo.setImgUrl(activity.getEliteImage());
                }
                shareInfo.setTitle("我分享了来自“好物分享团”的#" + tagTitle + "#标签的晒货");
                shareInfo.setTabTitle("分享给大家好物分享团网友们的#" + tagTitle + "#标签的晒货，上" + getResources().getString(R.string.app_name_CN) + "，发现好东西！");
                shareInfo.setUsername("好物分享团");
                shareInfo.setWapUrl(shareUrl);

                ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
                sharePlatform.setType("tag");
                sharePlatform.setTagName(tagTitle);
                shareInfo.setSharePlatform(sharePlatform);

                // The handler gets the share info, the popup, the channel callback cb and the
                // activity's result launcher.
                menuPopup.setOnItemListener(new ShareClickHandler(shareInfo, this, menuPopup, this,
                        cb, this.resultLauncher));
                menuPopup.showMenu(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
