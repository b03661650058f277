/*
 * Shows one group of items in a two-column grid where the user picks up to a set number of items
 * and submits them as a vote, then reloads the results. onCreate reads the arguments built by
 * newInstance. setVoteData must supply the group and its vote map before initData runs, because
 * initData reads spGroup straight away. A submit goes through submitVote, then onSubmitVoteResult,
 * then getVote, then onVoteLoaded, which marks the group as voted, refreshes the adapter and posts
 * an OrderResponse on the EventDispatcher bus. The mode argument decides the button state, the
 * message visibility, the grid padding and which screen a tapped item opens; every request is held
 * in disposables until the view is destroyed.
 */
package com.draleren.expressnews.dealdetail.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpFollowState;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.ApiResponse;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.FragmentSpVoteDialogBinding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dealdetail.adapter.SPVoteDialogAdapter;
import com.draleren.expressnews.more.set.SharedSettings;

import result.MoonShowTip;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import bus.EventDispatcher;

import app.response.OrderResponse;
import app.response.SuccessResponse;

import schedulers.IoSchedulers;

import app.layout.GridHelper;

import analytics.EventLogger;

import mainthread.MainSchedulers;

import app.model4.ProductDetail2;

import repository.DealRepository;

import app.router.DeepLinkRouter;

import com.mb.library.utils.ToastHelper;

import apilog.EventTracker;

import app.net.UrlParamUtils;

import app.util2.ToastUtils;

/**
 * The spGroup, voteMap and adapter fields are shared state: setVoteData and onVoteLoaded write
 * them, and initData and updateVoteButton read them.
 */
public class SPVoteDialogFragment extends BaseRecycleViewFragment{
    TextView nameTv;
    TextView msgTv;
    LinearLayout llDown;
    RecyclerView recyclerView;
    Button btnToVote;

    private Activity mActivity;

    private FragmentSpVoteDialogBinding binding;

    private SpGroup spGroup;
    /**
     * Maps a vote item id to its result. setVoteData replaces this map with the caller's map
     * object, and onVoteLoaded adds entries to whichever map is current, overwriting any entry
     * with the same id.
     */
    private HashMap<String, SpFollowState.SpGroupInfo.SpVoteItem> voteMap = new HashMap<>();

    /**
     * Set to true only when a submit returns code 2. It is passed on in the OrderResponse that the
     * following reload posts.
     */
    private boolean isRefresh = false;
    private int mEventId;
    private String dealId;
    private String couponCode;
    /**
     * Maximum number of items the adapter lets the user pick. It is also shown in the message
     * text.
     */
    private int selectNum = 0;

    //显示模式
    private int mode = 1;

    private SPVoteDialogAdapter adapter;
    /**
     * initData clears this list before adding the adapter, so running initData again does not add
     * the same adapter twice.
     */
    private final ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();

    /**
     * Cleared in onDestroyView. clear() disposes the current subscriptions but leaves the
     * container usable for later requests.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The argument keys must match those read in onCreate. voteStatus becomes the mode field.
     */
    public static SPVoteDialogFragment newInstance(String dealId, int voteStatus, int selectNum, String couponCode, int eventId) {
        SPVoteDialogFragment dialogFragment = new SPVoteDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dealId", dealId);
        bundle.putInt("voteStatus", voteStatus);
        bundle.putInt("selectNum", selectNum);
        bundle.putInt("mEventId",eventId);
        bundle.putString("coupon", couponCode);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    private void getVote(){
        // No request is made without a Context. The result is fetched on an IO thread and handled
        // on the main thread.
        if(getContext() == null) return;
        Disposable subscribe = DealRepository.getInstance(getContext())
                .getVoteResult(dealId)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onVoteLoaded, this::onVoteLoadError);
        disposables.add(subscribe);
    }

    private void onStartVote(ArrayList<String> idList){
        // A null or empty selection only shows a toast, so no request is sent and no loading
        // dialog appears.
        if(idList == null || idList.size() == 0){
            ToastHelper.showSimpleToastAt(getResources().getString(R.string.vote_no_msg), Gravity.CENTER);
            return;
        }
        if(getContext() == null) return;

        // The loading dialog opened here is closed by onVoteLoaded after a reload, by hideDialog
        // for the other result codes, or by showVoteFailure.
        showDialog();
        // Reads spGroup.voteId, so spGroup must already be set through setVoteData.
        Disposable subscribe = DealRepository.getInstance(getContext())
                .submitVote(dealId,spGroup.voteId,idList)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onSubmitVoteResult, this::onSubmitVoteError);
        disposables.add(subscribe);
    }

    private void onVoteLoaded(MoonShowTip pribeNexTip) throws Throwable{
        // The callback can arrive after the fragment has left its activity, so it is dropped there
        // without updating any views.
        if (getActivity() == null || isDetached()){
            return;
        }
        // If the load is not successful, nothing is updated and the loading dialog is hidden.
        if(pribeNexTip.isSuccess()){
            SpFollowState spFollowState = pribeNexTip.getData();
            // The event is posted before the groups are matched, so listeners get every successful
            // load, including one that matches no group.
            EventDispatcher.getInstance().post(new OrderResponse(mEventId, spFollowState, isRefresh));
            for (SpFollowState.SpGroupInfo spGroupInfo: spFollowState.getSpGroups()){
                // Only the first group with the same id is used. A matching group is marked as
                // voted and its items are merged into voteMap.
                if (spGroup.id.equals(spGroupInfo.getId())){
                    spGroup.isVote = true;
                    updateVoteButton();
                    for(SpFollowState.SpGroupInfo.SpVoteItem item: spGroupInfo.getSps()){
                        voteMap.put(item.getId(), item);
                    }
                    break;
                }
            }
            // The adapter is refreshed even when no group matched. In that case spGroup.isVote
            // keeps its previous value.
            adapter.setVoteMap(voteMap);
            adapter.setVoteEnabled(spGroup.isVote);
            adapter.setData(spGroup.sps);
        }
        // Runs for both successful and unsuccessful loads, so the dialog from onStartVote is
        // always closed here.
        hideDialog();
    }

    private void onVoteLoadError(Throwable throwable) throws Throwable{
        throwable.printStackTrace();
        // Dismissal is skipped once the fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                dismissDialog();
            });
        }
    }

    //<editor-fold desc="Analytics">
    private void trackerClick(String eventName) {
        // The action and category are fixed, so only the label tells the click events apart.
        String action = "dm-sp-click";
        String label = eventName;
        String category = "spvotedetail";

        AnalyticsTracker.Companion.trackCategoryEvent(action, label, category);
    }

    private void trackerPlaceOrder(String eventName, String page, ProductDetail2 productDetail2) {
        final AnalyticsEvent clickEvent = new AnalyticsEvent();
        clickEvent.brand = "sp";
        clickEvent.target =  "dm";
        // Joins the id and display title with a dash: id "123" with title "Lamp" gives "123-Lamp".
        clickEvent.itemName = productDetail2.id  + "-" + productDetail2.getDisplayTitle();
        clickEvent.storeName = productDetail2.storeName;
        clickEvent.categoryPath = productDetail2.getGoogleAnalyticsInfo().getCategoryPath() ;
        String label = AnalyticsKeyBuilder.pageKeyFor(page);
        AnalyticsTracker.Companion.trackActionWithDimensions("dm-sp-buy", eventName, label, clickEvent);
    }

    private void trackerDeal(String dealId, String productId, String type) {
        // TextUtils.isEmpty treats null and "" the same way, so no deal event is sent without a
        // deal id.
        if (!TextUtils.isEmpty(dealId)) {
            EventTracker tracker = new EventTracker(mActivity);
            tracker.trackDealEvent("deal_click", dealId, "deal_detail", type, productId, null, null);
        }
    }

    //</editor-fold>

    private void openAwardDetail(ProductDetail2 productDetail2, int position) {
        trackerClick("click-dm-awarddetail-spdetail");

        // Adds one to the position, so the first grid item (position 0) is sent as "1".
        DeepLinkRouter.openDealWithEmpty(mActivity, productDetail2.spId, productDetail2.discountId, "awarddetail", "awardspflow", String.valueOf(position + 1),"award");
    }
    /**
     * 打开SP详情
     * @param productDetail2 商品信息
     */
    private void openSpDetail(ProductDetail2 productDetail2) {
        // Mode 3 reports award-detail labels, and every other mode reports vote-detail labels.
        if (3 == mode){
            trackerPlaceOrder("buy-dm-awarddetail-buybutton", "spawarddetail", productDetail2);
        }else{
            trackerPlaceOrder("click-dm-votedetail-title", "spvotedetail", productDetail2);
        }
        trackerDeal(dealId, productDetail2.id, EventTracker.txtImgButton);

        // 深链优先于internal或external
        boolean result = DeepLinkRouter.routeUriDefault(productDetail2.convertedProductUrl, mActivity);
        // When the deep link is handled, the add-to-cart log and the coupon or browser routes
        // below are all skipped.
        if (result) {
            return;
        }

        EventLogger.logAddToCart(mActivity, productDetail2.id, "deal", productDetail2.titleCn);

        String activityTitle;
        // The page title follows the app language setting, not the device locale.
        if (SharedSettings.isChinese(mActivity)) {
            activityTitle = "折扣详情";
        } else {
            activityTitle = "Deal Detail";
        }

        String urlWithRip = productDetail2.convertedProductUrl;

        // These tracking query parameters are added to the product URL, and every branch below
        // uses that URL as its buy link.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("rip", "votedetail");
        hashMap.put("rip_value", "sptitle");
        hashMap.put("protocol", "1.1.38");
        hashMap.put("click_page", "votedetail-sptitle");

        urlWithRip = UrlParamUtils.addQueryParams(urlWithRip, hashMap);

        // The external route needs both the product flag and the user setting to allow it.
        // Otherwise the link opens through openCouponDefault.
        if (productDetail2.openInExternal && !SharedSettings.isCloseInExternal(mActivity)) {
            HashMap<String, String> data = new HashMap<>();
            data.put("coupon", couponCode);
            data.put("title", activityTitle);
            data.put("buyUrl", urlWithRip);
            String convertedProductUrl = productDetail2.openInExternalAppUrl;
            String url;
            // A non-empty openInExternalAppUrl wins. An empty or null one falls back to the tagged
            // product URL.
            if (!TextUtils.isEmpty(convertedProductUrl)) {
                //openInExternalAppUrl 优先采用
                url = convertedProductUrl;
            } else {
                url = urlWithRip;
            }
            DeepLinkRouter.openCouponLink(mActivity, productDetail2.openInExternalAppScheme, url, data);
        } else {
            DeepLinkRouter.openCouponDefault(couponCode, activityTitle, urlWithRip, mActivity);
        }
    }

    /**
     * Starts from the disabled grey "ended" state, and then the mode decides what to change. In
     * mode 1 a voted group shows "voted" while the button stays disabled, and an unvoted group
     * gets an enabled red "vote" button. Mode 2 stays disabled and only changes the text to
     * "voted" when isVote is true. Any other mode hides the button.
     */
    private void updateVoteButton(){
        btnToVote.setEnabled(false);
        btnToVote.setBackgroundResource(R.drawable.bg_btn_vote_gray_nomal);
        btnToVote.setText("已结束");
        btnToVote.setTextColor(getResources().getColor(R.color.color_c0c0c0));
        switch (mode){
            case 1:
                if(spGroup.isVote){
                    btnToVote.setText("已投票");
                }else{
                    btnToVote.setEnabled(true);
                    btnToVote.setBackgroundResource(R.drawable.bg_btn_vote_red_nomal);
                    btnToVote.setText("投票");
                    btnToVote.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case 2:
                if(spGroup.isVote){
                    btnToVote.setText("已投票");
                }
                break;
            default:
                btnToVote.setVisibility(View.GONE);
                // Appends a fixed suffix to the group name, so a group named "Phones" shows
                // "PhonesTop榜".
                nameTv.setText(spGroup.name+"Top榜");
                break;
        }
    }

    private void showVoteFailure(){
        // Closes the loading dialog before the failure message is shown.
        dismissDialog();
        ToastUtils.showSuccessToast("投票失败");
    }

    private void onSubmitVoteResult(ApiResponse2<ApiResponse> bizResponse) throws Throwable{
        if (getActivity() == null || isDetached()){
            return;
        }
        if(bizResponse.isSuccess()){
            ApiResponse apiResponse = bizResponse.getData();
            if(apiResponse != null){
                ToastUtils.showSuccessToast(apiResponse.getMessageCn());
                // Reset on every successful response, so only code 2 carries true into the reload.
                isRefresh = false;
                // Codes 1 and 3 reload the results. Code 2 also reloads with isRefresh set and
                // posts a SuccessResponse. Any other code only closes the dialog, and the toast
                // above still shows the server message.
                switch (apiResponse.getCode()){
                    case 1: case 3:
                        getVote();
                        break;
                    case 2:
                        isRefresh = true;
                        getVote();
                        EventDispatcher.getInstance().post(new SuccessResponse(mEventId));
                        break;
                    default:
                        hideDialog();
                }
            }else{
                // A success without data shows no message and only closes the dialog.
                hideDialog();
            }
        }else{
            // An unsuccessful response is handled like a network error.
            showVoteFailure();
        }
    }

    private void onSubmitVoteError(Throwable throwable) throws Throwable{
        throwable.printStackTrace();
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                showVoteFailure();
            });
        }
    }

    /**
     * Keeps the caller's map object itself, so later merges in onVoteLoaded change that same map.
     * If the adapter already exists, it is updated at once; otherwise initData applies these
     * values when it builds the adapter.
     */
    public void setVoteData(SpGroup spGroup, HashMap<String, SpFollowState.SpGroupInfo.SpVoteItem> voteItemHashMap){
        this.spGroup = spGroup;
        this.voteMap = voteItemHashMap;

        if (adapter != null){
            adapter.setVoteMap(voteItemHashMap);
            adapter.setVoteEnabled(this.spGroup.isVote);
            adapter.setData(this.spGroup.sps);
        }

    }

    @Override
    protected void initData() {

        // Needs the binding from onCreateView, so this runs only after the view is inflated.
        nameTv = binding.nameText;
        msgTv = binding.msgText;
        llDown = binding.llDown;
        llDown.setOnClickListener(this);
        nameTv = binding.nameText;
        recyclerView = binding.recyclerView;
        btnToVote = binding.btnToVote;
        btnToVote.setOnClickListener(this);

        // The item count shown in the message, together with selectNum.
        int length = spGroup.sps.size();
        nameTv.setText(spGroup.name);

        adapters.clear();
        //设置
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mActivity);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(virtualLayoutManager);

        // The delegate adapter is tagged with the host activity's class name.
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(virtualLayoutManager, false, mActivity.getClass().getSimpleName());

        // With pad5 = p, mode 3 pads the grid by 2p on the sides and p on the top and bottom.
        // Other modes use 15p at the bottom, so p = 10 gives 20, 10, 20, 150.
        int padding = getResources().getDimensionPixelSize(R.dimen.pad5);
        GridHelper gridLayoutHelper = new GridHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        if(3 == mode){
            msgTv.setVisibility(View.GONE);
            gridLayoutHelper.setPadding(padding*2, padding, padding*2, padding);
        }else{
            msgTv.setVisibility(View.VISIBLE);
            // The item count and the maximum choice fill the message, for example 8 items with at
            // most 3 choices.
            String msg = String.format(getResources().getString(R.string.vote_msg), length, selectNum);
            msgTv.setText(msg);
            gridLayoutHelper.setPadding(padding*2, padding, padding*2, padding*15);
        }
        gridLayoutHelper.setVGap(padding*2);
        gridLayoutHelper.setHGap(padding*5);
        // Equal weights give two columns of the same width, and auto-expand is off above.
        gridLayoutHelper.setWeights(new float[]{50, 50});

        adapter = new SPVoteDialogAdapter(mActivity, gridLayoutHelper);
        adapter.setOnVoteItemChoiceListener(new SPVoteDialogAdapter.VoteItemChoiceListener() {
            @Override
            public void onChoiceCountChanged(int totalRank, int totalNum) {
                trackerClick("click-dm-votedetail-spselected");
                // 修改btn上显示的选中数量
                if(0 == totalNum) {
                    btnToVote.setText("投票");
                }else{
                    btnToVote.setText(String.format(getResources().getString(R.string.btn_vote_num), totalNum));
                }
            }

            @Override
            public void onItemSelected(int position, ProductDetail2 productDetail2) {
                // Mode 3 opens the award detail for the tapped position, and other modes open the
                // item link. onBuy always opens the item link.
                if (3 == mode) {
                    openAwardDetail(productDetail2, position);
                }else{
                    openSpDetail(productDetail2);
                }
            }

            @Override
            public void onBuy(int position, ProductDetail2 productDetail2) {
                openSpDetail(productDetail2);
            }
        });

        //具体业务处理
        adapter.setMaxChoice(selectNum);
        // The display mode, vote map and vote state are set before setData, so the adapter has
        // them when it receives the items.
        adapter.setDisplayMode(mode);
        adapter.setVoteMap(voteMap);
        adapter.setVoteEnabled(spGroup.isVote);
        adapter.setData(spGroup.sps);

        adapters.add(adapter);
        delegateAdapter.setAdapters(adapters);

        recyclerView.setAdapter(delegateAdapter);

        // Called last, so the button matches the mode and vote state just applied.
        updateVoteButton();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept for routing, tracking and finishing the screen from the cancel
        // control.
        this.mActivity = activity;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The base class handles the click first.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.llDown:
                if(3 == mode){
                    trackerClick("click-dm-awarddetail-cancel");
                }else{
                    trackerClick("click-dm-votedetail-cancel");
                }
                // Cancel finishes the whole host activity, not just this fragment.
                mActivity.finish();
                break;
            case R.id.btnToVote:
                trackerClick("click-dm-votedetail-votebutton");
                // The selected ids come from the adapter, which enforces the maximum set by
                // setMaxChoice.
                ArrayList<String> idList = adapter.getSelectedIds();
                onStartVote(idList);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle arguments = getArguments();
            dealId = arguments.getString("dealId");
            // A missing voteStatus defaults to mode 1. selectNum and mEventId default to 0, and
            // dealId and couponCode default to null.
            mode = arguments.getInt("voteStatus", 1);
            selectNum = arguments.getInt("selectNum");
            mEventId = arguments.getInt("mEventId");
            couponCode = arguments.getString("coupon");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the fragment's own inflater and attachToParent false; the container is
        // only used for layout parameters.
        binding = FragmentSpVoteDialogBinding.inflate(getLayoutInflater(), container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Clearing pending requests first stops their callbacks from reaching views that are about
        // to be released. The dialog is closed and the binding is dropped afterwards.
        disposables.clear();

        dismissDialog();
        if (binding != null) {
            binding = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // Any exception thrown while starting the base class task is printed and not rethrown,
            // so the view stays on screen.
            initAndStartTask(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
