/*
 * Shows one submitted disclosure, looked up by the "id" intent extra, as a read-only form, and
 * lets the user appeal a blocked one by email. onCreate reads the id and calls request, which
 * starts the detail call through DisclosureApi with this activity as the callback and also
 * prefetches the appeal reasons with RxJava. onSuccess stores the disclosure and posts message 2
 * to mHandler, and parserMessage then fills the labels, fields and images on the main thread; an
 * error posts message 6, which shows a toast. The appeal link opens a bottom sheet of reasons, and
 * its next button composes the mail. Subscriptions go into one CompositeDisposable that onDestroy
 * clears.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditPostImgAdapter;
import com.draleren.expressnews.user.UserSessionHelper;

import app.protocol.ServicePrefs;
import app.util2.IntentFactory;
import app.util2.ScreenUtil;
import app.router.DeepLinkRouter;

import app.disclosure.DisclosureInfo;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import appinfo.AppInfo;
import city.CityProvider;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import app.dialog.ActionCallback;

import java.util.ArrayList;

import disclosure2.InfoResponse;
import disclosure2.DisclosureApi;

import disclosure.DisclosureRepository;

import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

public class BrowseDisclosureActivity extends BaseListAppCompatAct {
    private static String tag = BrowseDisclosureActivity.class.getSimpleName();
    private Activity activity;
    /**
     * Null until a successful response arrives; parserMessage, openOriginalUrl and sendReport all
     * read it.
     */
    private DisclosureInfo disclosure;

    private ImageView backButton;
    private TextView titleText;

    private LinearLayout disclosureRulesLayout;
    private TextView disclosureRulesText, disclosureLinkLabel, disclosureLinkText, storeNameLabel, storeNameText, reasonsLabel, reasonsText;
    private TextView storeDiscountLabel, storeDiscountText, disclosureImgLabel, disclosureImgTips;
    private TextView blockReasonText, appealText;
    private View storeDiscountLayout;
    private View categoryLayout;
    private TextView categoryText;

    private CheckBox bugPriceCheckBox;

    private RecyclerView imageRecyclerView;
    /**
     * Source URLs for the image strip; parserMessage replaces the whole list after each load, and
     * refreshImageItems copies it into imageItems.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * The adapter holds this same list instance, so refreshImageItems clears and refills it in
     * place rather than assigning a new list.
     */
    private final ArrayList<PribeNexImage> imageItems = new ArrayList<>();
    private PtrFrameLayout pullRefreshLayout;
    private EditPostImgAdapter imageAdapter;
    private ActionCallback actionHelper;
    /**
     * The empty default makes request return at once when the intent carries no "id" extra.
     */
    private String disclosureId = "";
    InfoResponse disclosureResponse;
    /**
     * Null until a successful appeal-type response; onAppealClick uses a non-empty cached list
     * directly and fetches otherwise.
     */
    private ArrayList<String> appealTypes;
    /**
     * Kept across dialog openings, so a reopened sheet preselects the earlier choice and
     * sendReport includes it.
     */
    private String selectedAppealType;
    private BottomSheetDialog appealDialog;
    /**
     * Holds the appeal-type subscriptions so onDestroy can dispose them before the activity goes
     * away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_disclosure_layout);

        // With a translucent status bar the title bar grows by the status bar height and is padded
        // down by the same amount, e.g. 24 px status bar plus a 48 px title bar gives 72 px with
        // 24 px top padding.
        if(ScreenUtil.isTranslucentStatusEnabled(this)) {
            View titleLayout = findViewById(R.id.title_layout);
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        activity = this;
        try {
            if (getIntent().hasExtra("id")) {
                disclosureId = getIntent().getStringExtra("id");
            }

            // The dialog's buttons report to this activity, and onClick handles their cancel_btn
            // and ok_btn ids.
            actionHelper = new ActionCallback(activity);
            actionHelper.setCancelListener(this);
            actionHelper.setOkListener(this);
            actionHelper.setContinueListener(this);

            init(0);
            // The first load happens only when nothing is stored in disclosure yet.
            if (disclosure == null) {
                request(0);
            }
        } catch (Exception exp) {
            // Any failure during setup is only printed, so the screen stays open with empty
            // fields.
            exp.printStackTrace();
        }
    }

    @Override
    protected void setupView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(SharedSettings.isChannelCh(this) ? "发布爆料" : "Release report");
        pullRefreshLayout = (PtrFrameLayout) findViewById(R.id.ptrlayout);

        disclosureRulesLayout = (LinearLayout) findViewById(R.id.disclosure_rules);
        disclosureRulesLayout.setOnClickListener(this);
        disclosureRulesText = (TextView) findViewById(R.id.disclosure_rules_text);
        disclosureLinkLabel = (TextView) findViewById(R.id.disclosure_link);
        disclosureLinkText = (TextView) findViewById(R.id.disclosure_link_text);

        storeNameLabel = (TextView) findViewById(R.id.store_name);
        storeNameText = (TextView) findViewById(R.id.store_name_text);
        storeDiscountLayout = findViewById(R.id.layout_store_discount);
        storeDiscountLabel = (TextView) findViewById(R.id.store_discount);
        storeDiscountText = (TextView) findViewById(R.id.store_discount_text);
        reasonsLabel = (TextView) findViewById(R.id.reasons);
        reasonsText = (TextView) findViewById(R.id.reasons_text);
        disclosureImgLabel = (TextView) findViewById(R.id.disclosure_img);
        disclosureImgTips = (TextView) findViewById(R.id.disclosure_img_tips);
        imageRecyclerView = (RecyclerView) findViewById(R.id.img_recyclerview);
        blockReasonText = (TextView) findViewById(R.id.disclosure_block_reason);
        bugPriceCheckBox = (CheckBox) findViewById(R.id.chk_bug_price);
        // The checkbox only displays the bug-price flag and cannot be toggled by the user.
        bugPriceCheckBox.setClickable(false);
        // Converts dp to px with rounding; at density 2.0, 5 dp gives (int)(10.5) = 10 px of
        // drawable padding and 4 dp adds (int)(8.5) = 8 px to the left padding.
        float scale = getResources().getDisplayMetrics().density;
        bugPriceCheckBox.setCompoundDrawablePadding((int)(5.0f*scale+0.5f));
        bugPriceCheckBox.setPadding(bugPriceCheckBox.getPaddingLeft() + (int)(4.f*scale+0.5f), bugPriceCheckBox.getPaddingTop(), bugPriceCheckBox.getPaddingRight(), bugPriceCheckBox.getPaddingBottom());
        categoryLayout = findViewById(R.id.layout_category);
        categoryText = (TextView)findViewById(R.id.category_text);

        appealText = findViewById(R.id.disclosure_appeal_text);
        appealText.setOnClickListener(this::onAppealClick);

        setupImageList();

        // Pulling down resets the base class paging flags and reloads the detail; parserMessage
        // ends the refresh on both success and error.
        pullRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                hasMore = true;
                loadMoreEnabled = true;
                request(0);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    protected void setCh() {
        // These labels are the defaults; parserMessage relabels the name and price rows according
        // to the disclosure type.
        disclosureRulesText.setText("查看爆料规则");
        disclosureLinkLabel.setText("爆料链接");
        storeNameLabel.setText("产品名");
        storeDiscountLabel.setText("价格");
        reasonsLabel.setText("推荐理由");
        disclosureImgLabel.setText("爆料配图");
        disclosureImgTips.setText("请上传清晰产品图，购物车截图还可以增加入选几率");
    }

    @Override
    protected void setEn() {
        disclosureRulesText.setText("View the disclosure rules");
        disclosureLinkLabel.setText("Disclosure Link");
        storeNameLabel.setText("Product name");
        storeDiscountLabel.setText("Price");
        reasonsLabel.setText("Recommended reasons");
        disclosureImgLabel.setText("Fact illustrated");
        disclosureImgTips.setText("Please upload the clear product picture, and the shopping cart screenshot can also increase the chance to be selected");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Cancel closes the action dialog and then the whole screen, while OK closes only the
            // dialog.
            case R.id.cancel_btn:
                actionHelper.dismiss();
                finish();
                break;
            case R.id.ok_btn:
                actionHelper.dismiss();
                break;
            case R.id.disclosure_rules: {
                // Opens the rules page through the router, passing a source label along with the
                // URL.
                DeepLinkRouter.routeLinkWithSource(activity, SharedSettings.getDisclosureRuleUrl(this), "爆料规则");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Attached as a listener only inside parserMessage after disclosure is set; an empty original
     * URL does nothing.
     */
    private void openOriginalUrl(View view) {
        if (TextUtils.isEmpty(disclosure.getOriginalUrl())) {
            return;
        }
        DeepLinkRouter.openLinkDefault(disclosure.getOriginalUrl(), this);
    }

    /**
     * Caches the reasons without opening anything; a failed response leaves the previous cache as
     * it was.
     */
    private void onAppealTypesLoaded(ApiResponse2 resp) throws Throwable {
        if (resp.isSuccess()) {
            appealTypes = (ArrayList<String>) resp.getData();
        }
    }

    /**
     * Used when the user tapped before any reasons were cached, so the sheet opens as soon as they
     * arrive; a failed response opens nothing.
     */
    private void onAppealTypesLoadedAndShow(ApiResponse2 resp) throws Throwable {
        if (resp.isSuccess()) {
            appealTypes = (ArrayList<String>) resp.getData();
            showAppealDialog();
        }
    }

    private void onAppealClick(View v) {

        // A cached non-empty list opens the sheet at once; otherwise the list is fetched on the IO
        // scheduler, delivered on the main thread, and then shown.
        if (appealTypes != null && appealTypes.size() > 0) {
           showAppealDialog();
        }
        else {
            Disposable disposable = DisclosureRepository.getInstance().getAppealTypes().subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(this::onAppealTypesLoadedAndShow, Throwable::printStackTrace);
            disposables.add(disposable);
        }
    }

    // Opens a mail composer with the disclosure, the chosen reason and device/app details
    private void sendReport() {
        // The body holds the disclosure title and its referUrl, the chosen reason (blank when none
        // was picked), a gap, and then app name, client id, city, channel, version name, version
        // code and SDK level, each after "\n /", plus id/nickname when logged in.
        StringBuilder contentBuilder = new StringBuilder();

        contentBuilder.append("爆料帖：");
        if (disclosure != null) {
            contentBuilder.append(disclosure.getTitle());
            contentBuilder.append("\n");
            contentBuilder.append(disclosure.referUrl);
        }
        contentBuilder.append("\n");
        contentBuilder.append("申诉原因：");

        if (!TextUtils.isEmpty(selectedAppealType)) {
            contentBuilder.append(selectedAppealType);
        }

        contentBuilder.append("\n");

        contentBuilder.append("\n\n\n\n");
        contentBuilder.append(getResources().getString(R.string.app_name_EN));
        contentBuilder.append("\n /");
        contentBuilder.append(ServicePrefs.getClientId(BrowseDisclosureActivity.this));
        contentBuilder.append("\n /");
        contentBuilder.append(CityProvider.getCity(BrowseDisclosureActivity.this));
        contentBuilder.append("\n /");
        contentBuilder.append(App.channel);
        contentBuilder.append("\n /");
        contentBuilder.append(AppInfo.getVersionName(BrowseDisclosureActivity.this));
        contentBuilder.append("\n /");
        contentBuilder.append(AppInfo.getVersionCode(BrowseDisclosureActivity.this));
        contentBuilder.append("\n /");
        contentBuilder.append(Build.VERSION.SDK_INT);

        if(UserSessionHelper.isLoggedIn()) {
            contentBuilder.append("\n /");
            contentBuilder.append(UserSessionHelper.getCachedId());
            contentBuilder.append("/");
            contentBuilder.append(UserSessionHelper.getCachedNickname());
        }

        String uri = "一键申诉";
        String addressee = getResources().getString(R.string.str_mail_baoliao);

        // Builds the mail intent from the fixed strings, the recipient taken from resources and
        // the assembled body, then starts it.
        startActivity(IntentFactory.createEmailIntent(uri, addressee, "爆料申诉", contentBuilder.toString()));

    }

    private void dismissAppealDialog(View closeView) {
        appealDialog.dismiss();
    }

    /**
     * Keeps a single selection: only the tapped child is marked selected and every other child in
     * the flexbox is cleared.
     */
    private void selectAppealType(String type, FlexboxLayout flexboxLayout, View clickedItem) {
        selectedAppealType = type;

        int count = flexboxLayout.getChildCount();

        for(int i = 0; i < count; i ++) {
            View child = flexboxLayout.getChildAt(i);

            boolean isClickedItem = (child == clickedItem);

            child.setSelected(isClickedItem);
        }
    }

    private void submitAppeal(View nextView) {
        // The sheet is closed before the mail app is launched so it is not left open on return.
        appealDialog.dismiss();

        sendReport();
    }

    private void showAppealDialog() {

        // Each call inflates a new view and dialog and replaces the appealDialog reference, so
        // reason chips never pile up from earlier openings.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.bottom_sheet_dialog_disclosure_appeal, null);
        appealDialog = new BottomSheetDialog(activity);
        appealDialog.setContentView(dialogView);

        // Makes the sheet container transparent so the inflated layout's own background and shape
        // show through.
        View bottomSheet = this.appealDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        View closeView = dialogView.findViewById(R.id.image_close);
        closeView.setOnClickListener(this::dismissAppealDialog);

        FlexboxLayout flexboxLayout = dialogView.findViewById(R.id.flex_box);
        Button nextButton = dialogView.findViewById(R.id.btn_next);

        // When no reasons are cached the sheet shows no chips, and next still sends a mail with an
        // empty reason.
        if (appealTypes != null) {

            LayoutInflater layoutInflater = LayoutInflater.from(activity);

            for (int i = 0, count = appealTypes.size(); i < count; i++) {
                String type = appealTypes.get(i);
                TextView textView = (TextView) layoutInflater.inflate(R.layout.list_item_disclosure_appeal_types_layout, null);
                flexboxLayout.addView(textView);
                // Marks the chip that matches the earlier choice, so a reopened sheet keeps the
                // selection.
                textView.setSelected(!TextUtils.isEmpty(selectedAppealType) && selectedAppealType.equals(type));
                textView.setText(type);
                textView.setOnClickListener(v -> selectAppealType(type, flexboxLayout, v));
            }
        }

        nextButton.setOnClickListener(this::submitAppeal);

        appealDialog.show();
    }

    // Requests the disclosure detail and prefetches the appeal reasons
    @Override
    protected void request(int i) {

        // Without an id there is nothing to load.
        if (TextUtils.isEmpty(disclosureId)) {
            return;
        }

        // Stops overlapping loads; onSuccess and onError call stopLoading to reopen the gate.
        if(isLoading()) {
            return;
        }

        startLoading();

        DisclosureApi disclosureApi = new DisclosureApi(activity);
        // Results come back through onSuccess or onError with a null state.
        disclosureApi.getInfo(disclosureId, this, null);

        // Reasons are refetched with every detail load so the appeal sheet can usually open
        // without waiting.
        Disposable disposable = DisclosureRepository.getInstance().getAppealTypes().subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(this::onAppealTypesLoaded, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    @Override
    protected void parserMessage(Message msg) {
        // 2 renders a loaded disclosure and 6 reports a failed load.
        switch (msg.what) {
            case 2:
                String blockReason;
                if(disclosure != null) {
                    // Only the "block" state shows the appeal link and, when one is present, the
                    // rejection reason.
                    if(android.text.TextUtils.equals(disclosure.getDisclosureState(), "block")) {
                        appealText.setVisibility(View.VISIBLE);
                        blockReason = disclosure.getBlockDesc();
                        if(!TextUtils.isEmpty(blockReason)) {
                            blockReasonText.setVisibility(View.VISIBLE);
                            // For a reason "X" the text is "未审核通过原因：X"; the full-width colon is at
                            // index 7, so the bold span covers 0 to 8 (label and colon) and the
                            // colour span covers 8 to 9.
                            String blockReasonDesc = "未审核通过原因："+blockReason;
                            try {
                                // Bold label, highlighted reason
                                SpannableStringBuilder style=new SpannableStringBuilder(blockReasonDesc);
                                style.setSpan(new StyleSpan(Typeface.BOLD),0,blockReasonDesc.indexOf("：")+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_help_yellow)),blockReasonDesc.indexOf("：")+1,blockReasonDesc.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                blockReasonText.setText(style);
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                            blockReasonText.setVisibility(View.VISIBLE);
                        } else {
                            blockReasonText.setVisibility(View.GONE);
                        }
                    } else {
                        blockReasonText.setVisibility(View.GONE);
                        appealText.setVisibility(View.GONE);
                    }
                    // Both optional rows are hidden first, so a refresh that changes the type does
                    // not keep rows from the previous state.
                    bugPriceCheckBox.setVisibility(View.GONE);
                    categoryLayout.setVisibility(View.GONE);
                    // Activity and post types use activity labels and show the category only when
                    // one exists; "sp" uses product labels and always shows the bug-price box and
                    // the category row; any other type gets combined labels.
                    if("activity".equals(disclosure.getType()) || "post".equals(disclosure.getType())) {
                        storeNameLabel.setText(SharedSettings.isChannelCh(activity) ? "活动名称" : "Activity name");
                        storeDiscountLabel.setText(SharedSettings.isChannelCh(activity) ? "活动力度" : "Activity intensity");
                        if(disclosure.getDiscloseCategory() != null) {
                            categoryLayout.setVisibility(View.VISIBLE);
                            categoryText.setText(disclosure.getDiscloseCategory().getName_ch());
                        }
                    } else if("sp".equals(disclosure.getType())) {
                        storeNameLabel.setText(SharedSettings.isChannelCh(activity) ? "产品名" : "Product name");
                        storeDiscountLabel.setText(SharedSettings.isChannelCh(activity) ? "价格" : "Price");
                        bugPriceCheckBox.setVisibility(View.VISIBLE);
                        categoryLayout.setVisibility(View.VISIBLE);
                        bugPriceCheckBox.setChecked(disclosure.getIsBugPrice());
                        if(disclosure.getDiscloseCategory() != null) { categoryText.setText(disclosure.getDiscloseCategory().getName_ch());}
                    } else {
                        storeNameLabel.setText(SharedSettings.isChannelCh(activity) ? "产品名 / 折扣标题" : "Product name / Deal Title");
                        storeDiscountLabel.setText(SharedSettings.isChannelCh(activity) ? "价格 / 折扣亮点" : "Price / Deal HighLight");
                    }
                    disclosureLinkText.setText(disclosure.getOriginalUrl());
                    disclosureLinkText.setOnClickListener(this::openOriginalUrl);
                    storeNameText.setText(disclosure.getTitle());
                    // The price row is shown only when there is secondary title text.
                    if(!TextUtils.isEmpty(disclosure.getTitleEx())) {
                        storeDiscountLayout.setVisibility(View.VISIBLE);
                        storeDiscountText.setText(disclosure.getTitleEx());
                    } else {
                        storeDiscountLayout.setVisibility(View.GONE);
                    }
                    reasonsText.setText(disclosure.getDesc());

                    // The new URLs are copied into the shared item list and the adapter is told to
                    // redraw.
                    imageUrls = disclosure.getImages();

                    refreshImageItems();
                    imageAdapter.setDisplayMode(2, imageItems);
                    imageAdapter.notifyDataSetChanged();
                }
                // Ends the pull-to-refresh animation even when disclosure is still null.
                pullRefreshLayout.refreshComplete();
                break;
            case 6:
                ToastUtils.showBottomCustomToast("error");
                pullRefreshLayout.refreshComplete();
                break;
        }
    }

    @Override
    public void onSuccess(Object object, Object state) {

        // Loading is released before the type check, so a response of another type still lets
        // later requests run.
        stopLoading();
        if (object instanceof InfoResponse) {
            disclosureResponse = (InfoResponse) object;
            // A response without data is treated like a failure.
            if (disclosureResponse.getResponseData() != null) {
                disclosure = disclosureResponse.getResponseData().getDisclosure();
                mHandler.sendEmptyMessage(2);
            } else {
                mHandler.sendEmptyMessage(6);
            }
        }
    }

    @Override
    public void onError(Object object, Object state) {
        stopLoading();
        mHandler.sendEmptyMessage(6);
    }

    @Override
    protected void showError(Message msg) {
        // Routes base-class errors into the same message 6 path as callback errors.
        mHandler.sendEmptyMessage(6);
    }

    /**
     * Horizontal strip whose adapter is bound to the shared imageItems list; item clicks go to
     * this activity.
     */
    private void setupImageList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecyclerView.setLayoutManager(layoutManager);
        imageAdapter = new EditPostImgAdapter(this, imageItems);
        imageAdapter.setClickLis(this);
        refreshImageItems();
        imageAdapter.setDisplayMode(2, imageItems);
        imageRecyclerView.setAdapter(imageAdapter);
    }

    /**
     * Rebuilds one PribeNexImage per URL in order, replacing all previous items.
     */
    private void refreshImageItems() {
        imageItems.clear();
        for(String url : imageUrls) {
            PribeNexImage img = new PribeNexImage();
            img.setUrl(url);
            imageItems.add(img);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes pending subscriptions so their callbacks do not reach the activity after it is
        // destroyed.
        disposables.clear();
        super.onDestroy();
    }
}
