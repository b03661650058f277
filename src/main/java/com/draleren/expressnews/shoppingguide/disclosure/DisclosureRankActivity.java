/*
 * Shows the disclosure ranking screen: a list of ranked users loaded through DisclosureApi, and a
 * top-three "month star" header loaded separately through DisclosureRepository. onCreate builds
 * the views, starts the month-star load and asks for the ranking. Ranking results come back
 * through onSuccess, which stores them and posts message 2, so parserMessage runs handleRankResult
 * to merge them into items and refresh the adapter. Tapping the header opens the month-star page
 * from a cached URL, and fetches that URL from system config first when none is cached. Login
 * checks gate the "mine" and edit buttons, and a returning edit screen triggers a success dialog.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.AppConfigResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.user.release.UserReleaseActivity;

import app.glide.FeatureFlags;
import app.glide.VariantDetector;

import app.dialog.ActionCallback;

import disclosure.DisclosureRepository;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import mainthread.MainSchedulers;

import app.disclosure.RankItem;

import monthstar.MonthStarUser;

import disclosure2.DisclosureApi;
import disclosure2.RankingResponse;

import schedulers.IoSchedulers;

import app.toast.ToastUtils;

import display.DensityUtil;

public class DisclosureRankActivity extends BaseListAppCompatAct {
    private DisclosureRankAdapter adapter;
    /**
     * Rows shown by the adapter, rebuilt from fetchedItems in handleRankResult and cleared first
     * only when currentPage is 1.
     */
    private final ArrayList<RankItem> items = new ArrayList<RankItem>();
    /**
     * Rows taken from the last response in onSuccess, held until the posted message lets
     * handleRankResult copy them into items.
     */
    private ArrayList<RankItem> fetchedItems = new ArrayList<RankItem>();
    private RankingResponse rankResponse = null;
    private ActionCallback submitDialog;
    /**
     * Id returned by the edit screen in onActivityResult, set just before message 10 shows the
     * success dialog.
     */
    String submittedId = "";
    Activity activity;
    private RequestOptions avatarOptions;
    private View monthStarTipLayout;
    private View rankTopLayout;
    /**
     * Header slots for ranks 1 to 3, filled in setupView and indexed the same way as the
     * month-star list in showTopThree.
     */
    private final ImageView[] topAvatars = new ImageView[3];
    private final TextView[] topUserNames = new TextView[3];
    /**
     * Current month-star subscription, kept so a new load or onDestroy can dispose of it.
     */
    private Disposable loadDisposable;

    private void loadRankData(){
        // Disposing of any earlier load means only the latest result reaches showTopThree.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        // The fetch runs on the IO scheduler and is observed on the main thread because
        // showTopThree changes views. A failure is only printed and leaves the header as it was.
        loadDisposable = DisclosureRepository.getInstance()
                .getMonthStar(1)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(list -> showTopThree(list), Throwable::printStackTrace);
    }

    /**
     * With a cached URL, the click opens that page in WapStoreAct. With none, it requests system
     * config, whose success in onSuccess caches the URL, so the page opens on a later tap.
     */
    private void onTopRankClick(View v){
        String monthStarUrl = SharedSettings.getMonthStarUrl(this);
        if (TextUtils.isEmpty(monthStarUrl)) {
            UserApi api = new UserApi(this);
            api.getSystemConfig(this, "extra.system.config");
        } else{
            Intent reportIntent = new Intent(this, WapStoreAct.class);
            reportIntent.putExtra("key.url", monthStarUrl);
            startActivity(reportIntent);
        }
    }

    private void showTopThree(List<MonthStarUser> list){
        // A null list, or fewer than three entries, hides both the tip and the header, so the
        // header shows only a full top three.
        if(list == null || list.size() < 3){
            monthStarTipLayout.setVisibility(View.GONE);
            rankTopLayout.setVisibility(View.GONE);
            return;
        }
        monthStarTipLayout.setVisibility(View.VISIBLE);
        rankTopLayout.setVisibility(View.VISIBLE);
        int size = list.size();
        for(int i = 0; i < 3 && i < size; i++){
            MonthStarUser item = list.get(i);
            String avatar = null;
            // A null entry gets an empty name and a null URL. The avatar load still runs, so the
            // slot does not keep an older picture, and the fallback in avatarOptions covers a null
            // model.
            if (item != null) {
                topUserNames[i].setText(item.getUserName());
                // Builds the URL with the arguments 240 and 1, the same call the adapter uses for
                // list rows.
                avatar = ImageUrlUtils.buildUrlForSize(item.getHeadUrl(), 240, 1);
            } else {
                topUserNames[i].setText("");
            }
            GlideImageUtils.displayInActivityWithListener(this, topAvatars[i], avatar, avatarOptions);
        }

    }

    /**
     * Runs from parserMessage on message 2. A non-null response with code 0 appends fetchedItems
     * to items, clearing items first when currentPage is 1, then refreshes the whole list. A
     * non-zero code shows the response's tips, and a missing response shows a generic error toast.
     */
    public void handleRankResult(){
        if (rankResponse != null) {
            if (rankResponse.getResult().getCode() == 0) {
                if (currentPage == 1) {
                    items.clear();
                }
                items.addAll(fetchedItems);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showBottomCustomToast(rankResponse.getResult().getTips());
            }
        } else {
            ToastUtils.showBottomCustomToast("数据出错");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Round avatar that uses account_avatar as its placeholder, error and fallback image; the
        // adapter builds the same options for its rows.
        avatarOptions = new RequestOptions()
                .placeholder(R.drawable.account_avatar)
                .error(R.drawable.account_avatar)
                .fallback(R.drawable.account_avatar)
                .transform(new CircleCrop());
        // Setup failures are printed and not rethrown, so the activity stays open with whatever
        // views were set up by then.
        try {
            setContentView(R.layout.disclosure_rank_list);

            if(DensityUtil.supportsImmersiveStatusBar(this)){
                // place the toolbar and the tip layout below the status bar
                View toolbar = findViewById(R.id.toolbar);
                // The toolbar grows by the status-bar height and pads its content down by the same
                // amount, so the title bar keeps its usual height under the status bar.
                toolbar.getLayoutParams().height = getStatusBarHeight()+getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                toolbar.setPadding(0,getStatusBarHeight(),0,0);
                
                // This local view is separate from the field that setupView sets. Its top margin
                // moves down by the full toolbar height, so the taller toolbar does not cover the
                // tip.
                View monthStarTipLayout = findViewById(R.id.month_star_tip_layout);
                if(monthStarTipLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) monthStarTipLayout.getLayoutParams()).topMargin = getStatusBarHeight()+getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                }
                setImmersiveStatusBar(true);
            }
            init(0);

            // The header and the list load independently. The list is requested only while items
            // holds no rows.
            loadRankData();
            
            if (items.isEmpty()) {
                requestData(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending month-star load so that showTopThree is not called on a destroyed
        // activity.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void initTopView() {
        if (mTopTitleView != null) {
            mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
            mTopTitleView.setRightImageRes(R.drawable.title_icon_more);
            mTopTitleView.getRightView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        // Message 2 comes from onSuccess and message 10 from onActivityResult; this method does
        // nothing for any other message.
        switch (msg.what) {
            case 2:
                handleRankResult();
                break;
            case 10:
                // Message 10 can arrive after the activity has started closing; the dialog is
                // skipped in that case.
                if (isFinishing()||isDestroyed()) {
                    return;
                }
                // The dialog is reset and reconfigured each time and shown with only a confirm
                // button. Its listeners are this activity, and onClick dismisses it for cancel_btn
                // and ok_btn.
                submitDialog.reset();
                submitDialog.setTitle("提交成功");
                submitDialog.setMessage(getString(R.string.tips_disclosure_submit_success));
                submitDialog.setConfirmText("好的，我知道了");
                submitDialog.hideCancel();
                submitDialog.show();
                break;
        }
    }

    @Override
    protected void showError(Message msg) {
        super.showError(msg);
        // Posts message 7 after the base error handling, as onError does.
        handler.sendEmptyMessage(7);
    }

    @Override
    protected void requestData(int page) {
        // While a request is in progress, further calls return without sending another. The page
        // argument is not passed on, and results return to onSuccess or onError because this
        // activity is the callback.
        if (isLoading()) return;
        showLoading();
        DisclosureApi rankApi = new DisclosureApi(getApplicationContext());
        rankApi.listRanking("", "", "", "", this, null);
    }

    @Override
    protected void onRefreshList() {
    }

    @Override
    protected void onLoadMoreList() {

    }

    @Override
    public void onSuccess(Object dm, Object cmd) {
        // A ranking response stores its rows and posts 2, or posts 6 when it has no data. A config
        // response only caches the month-star URL for onTopRankClick.
        if (dm instanceof RankingResponse) {
            rankResponse = (RankingResponse) dm;
            if (rankResponse.getResponseData() != null) {
                // Clearing the old list does not touch items, which already received its elements
                // through addAll.
                fetchedItems.clear();
                fetchedItems = rankResponse.getResponseData().getData();
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(6);
            }
        }else if(dm instanceof AppConfigResponse){
            AppConfigResponse appConfigResponse = (AppConfigResponse) dm;
            if(appConfigResponse.getResponseData() == null){
                return;
            }
            SharedSettings.setMonthStarUrl(this, appConfigResponse.getResponseData().getMonthStar());
        }
    }

    @Override
    public void onError(Object o, Object cmd) {
        // Errors from the system-config request, tagged "extra.system.config" in onTopRankClick,
        // are dropped silently. All other errors go to the base handling and post 7.
        if(!TextUtils.equals("extra.system.config", (String)cmd)) {
            super.onError(o, cmd);
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    protected void setupView() {
        // Dialog for the submit-success message, with this activity as its cancel, confirm and
        // close listener.
        submitDialog = new ActionCallback(activity);
        submitDialog.setCancelListener(this);
        submitDialog.setConfirmListener(this);
        submitDialog.setCloseListener(this);

        TextView topView = (TextView) findViewById(R.id.img_title);
        topView.setText(SharedSettings.isChannelCh(this) ? "爆料排行榜" : "Rank");
        ImageView back = (ImageView) findViewById(R.id.img_back);
        back.setOnClickListener(this);
        TextView done = (TextView) findViewById(R.id.img_done);
        done.setOnClickListener(this);
        done.setText(getString(R.string.mine));

        View editBtn = findViewById(R.id.edit_disclosure_view);
        // The edit button appears only when deals or coupons are enabled.
        editBtn.setVisibility((FeatureFlags.showDeals || FeatureFlags.showCoupons) ? View.VISIBLE : View.GONE);
        editBtn.setOnClickListener(this);

        // The tip and the header share one listener, so tapping either one opens the month-star
        // page.
        View.OnClickListener onClickListener = (View v) -> {
            onTopRankClick(v);
        };
        monthStarTipLayout = findViewById(R.id.month_star_tip_layout);
        monthStarTipLayout.setOnClickListener(onClickListener);
        rankTopLayout = findViewById(R.id.rank_top_layout);
        rankTopLayout.setOnClickListener(onClickListener);
        topAvatars[0] = findViewById(R.id.rank_top1_avatar);
        topUserNames[0] = findViewById(R.id.rank_top1_user_name);
        topAvatars[1] = findViewById(R.id.rank_top2_avatar);
        topUserNames[1] = findViewById(R.id.rank_top2_user_name);
        topAvatars[2] = findViewById(R.id.rank_top3_avatar);
        topUserNames[2] = findViewById(R.id.rank_top3_user_name);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter is built over items, which handleRankResult fills before calling
        // notifyDataSetChanged. Row clicks come back to onItemClick.
        adapter = new DisclosureRankAdapter(this, items);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 30000 comes from the edit screen and shows the success dialog when an id is
        // returned. Request 30001 comes from the login started by the "mine" button and goes on to
        // the user's releases.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 30000: {
                    if (intent != null && intent.hasExtra("id")) {
                        submittedId = intent.getStringExtra("id");
                        handler.sendEmptyMessage(10);
                    }
                }
                break;
                case 30001: {
                    Intent i = new Intent(DisclosureRankActivity.this, UserReleaseActivity.class);
                    i.putExtra("current_page", "page_disclosure");
                    startActivity(i);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_done:
                // Logged-in users go straight to their releases. Others log in first, and
                // onActivityResult (30001) then opens the releases.
                if (UserSessionHelper.isLoggedIn()) {
                    it = new Intent(DisclosureRankActivity.this, UserReleaseActivity.class);
                    it.putExtra("current_page", "page_disclosure");
                    startActivity(it);
                } else {
                    it = new Intent(DisclosureRankActivity.this, LoginActivity.class);
                    startActivityForResult(it, 30001);
                }
                break;
            case R.id.edit_disclosure_view: {
                // Editing needs a login. The login started here has no request code, so the user
                // has to tap edit again afterwards.
                if (UserSessionHelper.isLoggedIn()) {
                    Intent intent = new Intent(activity, EditDisclosureActivity.class);
                    intent.putExtra("mActionFrom", "1");
                    startActivityForResult(intent, 30000);
                } else {
                    it = new Intent(this, LoginActivity.class);
                    startActivity(it);
                }
            }
            break;
            case R.id.cancel_btn:
            case R.id.ok_btn:
                submitDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is recorded only when VariantDetector reports that it is configured.
        if (VariantDetector.isConfigured()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.prefix = "dm";
            event.section = "baoliao";
            AnalyticsTracker.instance.trackScreenWithDimensions("dm-baoliao-chart", event);
        }
    }

}
