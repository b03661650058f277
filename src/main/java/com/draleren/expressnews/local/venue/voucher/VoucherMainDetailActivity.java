/*
 * Shows the vouchers of one business as swipeable pages, one VoucherDetailFragment per voucher
 * with a tab strip above, plus a bottom bar to buy the voucher on the current page or add it to
 * the cart. onCreate reads the business id, voucher id and type extras, then init builds the views
 * with an empty pager and sends the detail request; onSuccess refills the pager from the reply and
 * jumps to the voucher whose id matches the extra. selectedIndex is shared by the pager listener,
 * the bottom bar, the buy and add-to-cart actions and the analytics path, and is bounds-checked
 * wherever it indexes voucherItems. Replies reach onSuccess or onResult and are told apart by
 * their tag strings; error tips travel through handler message 2000 to parserMessage. The cart
 * badge follows LocalDataCache through a callback registered in setupView and removed in
 * onDestroy.
 */
package com.draleren.expressnews.local.venue.voucher;

import app.toast.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import display.DensityUtil;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.BusinessVouchers;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoods;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherProduct;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MyViewPager;
import com.draleren.expressnews.local.payment.activity.CartPaymentActivity;
import com.draleren.expressnews.pribenex.main.PribeNexMainV2PagerAdapter;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import app.alvidor.AlviDorUtils;

import app.api.ObjectResponse;
import app.api.LocalResponse;
import app.api.LocalServiceApi;
import app.api.LocalDataCache;

import app.mall.MallApi;
import app.mall.CartOrderResponse;

import appinfo.AppInfo;
import crash.ErrorReporter;

/**
 * Acts as the page-change listener of its own pager; onClick is an override, so the click-listener
 * type comes from the base class.
 */
public class VoucherMainDetailActivity extends SlideBackAppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Set to this in onCreate before init(0), because initIndicator and addToCart build objects
     * from it; it is null before that.
     */
    private Context context;
    private MyViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigatorAdapter navigatorAdapter;
    private RelativeLayout bottomBuyLayout;
    private TextView priceView;
    private TextView valueView;
    private TextView addToCartView;

    private TextView buyView;

    /**
     * Filled from intent extras when present, otherwise empty strings; voucherId picks the start
     * page and is sent as text with the detail request.
     */
    private String businessId = "";
    private String voucherId = "";
    /**
     * 3 or 4 chooses the title in initTopView; it is also handed to each fragment and sent as text
     * in the detail request. Stays 3 when the type extra is missing.
     */
    private int voucherType = 3;
    private DealVenue venue;
    /**
     * Replaced first by the reply's list, then by setupViewPager with only the entries that became
     * pages, so entry i matches page i.
     */
    private ArrayList<VoucherItem> voucherItems = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Parallel to fragments: entry i is the tab text of page i.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Page currently shown; reset by setupViewPager and updated by onPageSelected. It is 0 while
     * voucherItems is still empty, so every reader checks it against the list size.
     */
    private int selectedIndex = 0;

    // 购物车
    private TextView buyNumView;

    /**
     * Requests one unit of the given voucher id for the cart under the tag "api_add_cart"; returns
     * at once while isNet() is true.
     */
    private void addToCart(String voucherId) {
        if (isNet()) {
            return;
        }

        // Paired with the resumeNet call at the top of onSuccess and onResult.
        waitNet();
        showProgress("");
        LocalServiceApi api = new LocalServiceApi(context);
        api.addCartGoods(voucherId, 1, this, "api_add_cart");
    }

    /**
     * Tab count and texts are read from titles each time the navigator asks, which is why
     * onSuccess calls notifyDataSetChanged after refilling titles.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView clipPagerTitleView = new ColorTransitionPagerTitleView(context);
                clipPagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_66));
                clipPagerTitleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                clipPagerTitleView.setTextSize(14);
                clipPagerTitleView.setText(titles.get(index));
                clipPagerTitleView.setOnClickListener(v -> selectPage(index, v));

                clipPagerTitleView.setPadding(DensityUtil.dpToPx((float) 15.0), 0, DensityUtil.dpToPx((float) 15.0), 0);

                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // 2 * App.density turns 2 dp into pixels, cut to an int; at density 3.0 the line
                // is 6 px high.
                indicator.setLineHeight((int) (2 * App.density));
                indicator.setColors(getResources().getColor(R.color.dm_main));
                indicator.setPadding(DensityUtil.dpToPx((float) 15.0), 0, DensityUtil.dpToPx((float) 15.0), 0);
                return indicator;
            }

            private void selectPage(int index, View v) {
                // Moving the pager fires onPageSelected on this activity, which updates
                // selectedIndex and the bottom bar.
                viewPager.setCurrentItem(index);
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's position and selection in step with the pager's scrolling.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Rebuilds one fragment and one title per voucher item, skipping null items and items with no
     * voucher, and picks the start page whose voucher id equals voucherId. position counts only
     * kept items, so for items [id 5, null, no voucher, id 9] and voucherId "9" the pages are 5
     * and 9 and selectedIndex becomes 1; with no match it stays 0.
     */
    private void setupViewPager() {
        this.fragments.clear();
        this.titles.clear();
        selectedIndex = 0;
        int position = 0;
        ArrayList<VoucherItem> pageItems = new ArrayList<>();
        if (voucherItems != null && voucherItems.size() > 0) {
            for (int pos = 0; pos < voucherItems.size(); pos++) {
                VoucherItem item = voucherItems.get(pos);
                if (item == null) {
                    continue;
                }
                if (item.voucher != null) {
                    this.titles.add(item.voucher.voucherName);
                    if (!TextUtils.isEmpty(this.voucherId) && TextUtils.equals(this.voucherId, String.valueOf(item.voucher.id))) {
                        selectedIndex = position;
                    }

                    VoucherDetailFragment fragment = VoucherDetailFragment.newInstance(item, venue, voucherType);
                    this.fragments.add(fragment);
                    pageItems.add(item);
                    position++;
                }

            }
        }
        // Keeping only the items that became pages lets pager positions and selectedIndex index
        // voucherItems directly.
        voucherItems = pageItems;

        viewPager.removeAllViews();
        // A fresh adapter is built on each call around the rebuilt lists; the start page is
        // applied only after setAdapter so the pager has pages to move to.
        PribeNexMainV2PagerAdapter adapter = new PribeNexMainV2PagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * Starts checkout for the current page's voucher: one cart group (the voucher's goodsGroupId)
     * holding one goods item with the voucher's id and version and quantity 1, sent as a pre-order
     * under the tag "api_cart_pre_order". Does nothing when the index is out of range, the voucher
     * is null or isNet() is true.
     */
    private void buyNow() {
        if (voucherItems == null || selectedIndex < 0 || selectedIndex >= voucherItems.size()) {
            return;
        }
        VoucherProduct voucher = voucherItems.get(selectedIndex).voucher;
        if (voucher != null) {
            if (isNet()){
                return;
            }
            waitNet();
            MallApi mallApi = new MallApi(this);

            ArrayList<CartGoods> goodsList = new ArrayList<CartGoods>();
            CartGoods cartGoods = new CartGoods();
            cartGoods.setGoodsGroupId(voucher.goodsGroupId);
            CartGoods.GoodsItem goodsItem = new CartGoods.GoodsItem();
            goodsItem.setVersion(voucher.version);
            goodsItem.setQuantity(1);
            goodsItem.setId(voucher.id);
            ArrayList<CartGoods.GoodsItem> goodsItemList = new ArrayList<CartGoods.GoodsItem>();
            goodsItemList.add(goodsItem);
            cartGoods.setGoods(goodsItemList);
            goodsList.add(cartGoods);
            showProgress("下单中...");
            mallApi.cartPreOrder(goodsList, this, "api_cart_pre_order");
            // Tracked only when the pre-order request was actually sent.
            AlviDorUtils.trackBuyClick(context, "instant-buy", voucher, venue, "Local Biz Voucher");
        }
    }

    /**
     * Sends an analytics view for the voucher at selectedIndex. The path is "local-biz-voucher"
     * followed by formatArrow segments for region, voucher id, voucher name and venue name in that
     * order; values that are missing stay empty strings.
     */
    private void trackVoucherView() {
        String regionName = "";
        String venueName = "";
        String venueDistance = "";
        if (venue != null) {
            regionName = venue.getRegionName();
            venueName = venue.getName();
            // An empty venue name falls back to the English name.
            if (TextUtils.isEmpty(venueName)) {
                venueName = venue.getNameEn();
            }
            venueDistance = (!TextUtils.isEmpty(venue.eventDistance) ? venue.eventDistance : "");
        }

        String productId = "";
        String voucherName = "";
        if (voucherItems != null && selectedIndex >= 0 && selectedIndex < voucherItems.size() && voucherItems.get(selectedIndex).voucher != null) {
            productId = String.valueOf(voucherItems.get(selectedIndex).voucher.id);
            voucherName = voucherItems.get(selectedIndex).voucher.voucherName;
        }

        StringBuilder path = new StringBuilder();
        path.append("local-biz-voucher");
        path.append(AlviDorUtils.formatArrow(regionName, true));
        path.append(AlviDorUtils.formatArrow(productId, true));
        path.append(AlviDorUtils.formatArrow(voucherName, true));
        path.append(AlviDorUtils.formatArrow(venueName, true));
        AlviDorUtils.sendAnalytics(context, path.toString(), regionName, "", venueDistance);
    }

    /**
     * 底部购买工具条
     */
    private void updateBottomBar() {
        // The bar is hidden when no valid page is selected or, below, when its voucher is null.
        if (voucherItems == null || selectedIndex < 0 || selectedIndex >= voucherItems.size()) {
            bottomBuyLayout.setVisibility(View.GONE);
            return;
        }

        VoucherProduct voucher = voucherItems.get(selectedIndex).voucher;
        if (voucher != null) {
            bottomBuyLayout.setVisibility(View.VISIBLE);
            priceView.setText(voucher.priceDesc);
            if (!TextUtils.isEmpty(voucher.valueDesc)) {
                valueView.setVisibility(View.VISIBLE);
                valueView.setText(voucher.valueDesc);
            } else {
                valueView.setVisibility(View.GONE);
            }

            // Three outcomes: state 1 with sku above 0 enables both buttons; state 1 with sku 0 or
            // less shows sold out; any other state shows off sale. Both disabled cases grey out
            // both buttons and make them unclickable.
            if (voucher.state == 1) {  // 上架
                if (voucher.sku <= 0) { // 已售空
                    buyView.setBackgroundColor(getResources().getColor(R.color.color_div_EF));
                    buyView.setTextColor(getResources().getColor(R.color.color_afafaf));
                    buyView.setText("已售空");
                    buyView.setClickable(false);

                    addToCartView.setBackgroundColor(getResources().getColor(R.color.color_div_EF));
                    addToCartView.setTextColor(getResources().getColor(R.color.color_afafaf));
                    addToCartView.setClickable(false);
                } else {
                    buyView.setBackgroundColor(getResources().getColor(R.color.dm_main));
                    buyView.setTextColor(getResources().getColor(R.color.white));
                    buyView.setText("立即购买");
                    buyView.setClickable(true);

                    addToCartView.setBackgroundColor(getResources().getColor(R.color.dm_main_tran10));
                    addToCartView.setTextColor(getResources().getColor(R.color.dm_main));
                    addToCartView.setClickable(true);
                }
            } else {    //下架
                buyView.setBackgroundColor(getResources().getColor(R.color.color_div_EF));
                buyView.setTextColor(getResources().getColor(R.color.color_afafaf));
                buyView.setText("已下架");
                buyView.setClickable(false);

                addToCartView.setBackgroundColor(getResources().getColor(R.color.color_div_EF));
                addToCartView.setTextColor(getResources().getColor(R.color.color_afafaf));
                addToCartView.setClickable(false);
            }
        } else {
            bottomBuyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the cached count at once, then registers for changes and asks the cache to refresh
     * with false; the key must match the one unregistered in onDestroy.
     */
    private void initCartBadge() {
        refreshCartBadge();
        LocalDataCache.getInstance().registerCallback("VoucherMainDetailActivity", this::onCartChanged);
        LocalDataCache.getInstance().refresh(false);
    }

    private void onCartChanged() {
        refreshCartBadge();
    }

    /**
     * Hidden at 0; counts up to 99 show as is and larger ones as "99+", so 7 shows "7" and 120
     * shows "99+". The null check covers calls made before setupView has found the view.
     */
    private void refreshCartBadge() {
        if (buyNumView == null) return;
        if (LocalDataCache.getInstance().getCount() > 0) {
            buyNumView.setVisibility(View.VISIBLE);
            if (LocalDataCache.getInstance().getCount() > 99) {
                buyNumView.setText("99+");
            } else {
                buyNumView.setText(String.valueOf(LocalDataCache.getInstance().getCount()));
            }
        } else {
            buyNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the dialog on first use. An empty msg is replaced by a default text chosen by
     * SharedSettings.isChannelEn(); addToCart passes "" to get that default.
     */
    public void showProgress(String msg) {
        if (progressDialog == null) {
            initProgressDialog();
        }

        if (TextUtils.isEmpty(msg)) {
            if (SharedSettings.isChannelEn()) {
                msg = "加载中...";
            } else {
                msg = "loading...";
            }
        }
        setProgressMessage(msg);
        super.showProgressDialog();
    }

    @Override
    protected void init(int delayMillis) {
        // Any exception while building views or starting the request is printed and logged instead
        // of thrown, so the activity stays open even if setup stopped part way.
        try {
            setupView();
            setUpTopView();


            // 设置TitleBar
            initTopView();

            // 设置事件监听
            // The loading state is shown before loadData. onRequestResult and onRequestFailed both
            // call hideLoading to clear it.
            initLoadingView();
            mLoadingView.startLoad();

            // delayMillis comes from onCreate, which passes 0.
            requestData(delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.CrashLogger.logException(e);
        }
    }

    @Override
    protected void initTopView() {
        this.mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        // Types other than 3 and 4 leave the center text unset.
        if(voucherType == 3){
            this.mTopTitleView.setCenterText("代金券详情");
        }else if (voucherType == 4){
            this.mTopTitleView.setCenterText("套餐详情");
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            // Message 2000 carries an error tip posted by onSuccess or onResult; a null or empty
            // tip is replaced by a generic failure text, and an open progress dialog is closed
            // first.
            case 2000: {
                if (progressDialog != null && progressDialog.isShowing()) {
                    dismissProgress();
                }

                String tips = (!TextUtils.isEmpty((String) msg.obj)) ? (String) msg.obj : "操作失败！";
                ToastUtils.showBottomCustomToast(tips);
            }
            break;
        }
    }

    @Override
    protected void request(int flag) {
        // flag is not used, so first load and retries from onReLoadData send the same detail
        // request, with business id, type and voucher id as text.
        if (isNet()) {
            return;
        }
        waitNet();
        LocalServiceApi api = new LocalServiceApi(this);
        api.fetchVoucherInfo(businessId, String.valueOf(voucherType), String.valueOf(voucherId), this, "api_voucher_detail");
    }

    @Override
    public void onSuccess(Object content, Object requestType) {
        // Runs before the tag check, so even a null requestType clears the pending flag and closes
        // the progress dialog.
        resumeNet();
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissProgress();
        }

        if (requestType == null) {
            return;
        }

        // Detail reply: pages are built only when the data holds at least one voucher; otherwise,
        // or for any other content type, the loading view shows its empty state.
        if ("api_voucher_detail".equals(requestType.toString())) {
            boolean hasBus = false;
            if (content instanceof ObjectResponse) {
                ObjectResponse response = (ObjectResponse) content;
                if (response.getResponseData() != null && response.getResponseData().getData() != null) {
                    BusinessVouchers data = response.getResponseData().getData();
                    if (data.getVouchers() != null && data.getVouchers().size() > 0) {
                        hasBus = true;
                        venue = data.getBusiness();
                        voucherItems = data.getVouchers();
                        setupViewPager();
                        if (navigatorAdapter != null) {
                            navigatorAdapter.notifyDataSetChanged();
                        }
                        updateBottomBar();
                    }
                }
            }

            if (!hasBus) {
                mLoadingView.showEmpty(0, null);
            } else {
                mLoadingView.loadOver();
            }

        } else if ("api_cart_pre_order".equals(requestType.toString())) {
            // Pre-order reply: a present cart order opens CartPaymentActivity with "1" as its last
            // argument; otherwise the server tip, or the default text, is posted as message 2000.
            String tips = "下单失败！";
            boolean succ = false;
            if (content instanceof CartOrderResponse) {
                CartOrderResponse response = (CartOrderResponse) content;
                if (response.getResponseData() != null && response.getResponseData().getCartOrder() != null) {
                    succ = true;
                    CartPaymentActivity.start(this, response.getResponseData().getCartOrder(), "1");
                } else if (!TextUtils.isEmpty(response.getTips())) {
                    tips = response.getTips();
                }
            }

            if (!succ) {
                mHandler.obtainMessage(2000, tips).sendToTarget();
            }

        } else if ("api_add_cart".equals(requestType.toString())) {
            // Add-to-cart reply: success refreshes the cart cache with true, and the badge follows
            // when the cache calls onCartChanged; failures show their tip directly rather than
            // through message 2000.
            boolean succ = false;
            String tips = "加入购物车失败！";
            if (content instanceof LocalResponse) {
                LocalResponse response = (LocalResponse) content;
                if (response.getResponseData() != null && response.getResponseData().isSuccess()) {
                    succ = true;
                    ToastUtils.showBottomCustomToast("加入购物车成功！");
                    LocalDataCache.getInstance().refresh(true);
                } else if (!TextUtils.isEmpty(response.getTips())) {
                    tips = response.getTips();
                }
            }

            if (!succ) {
                ToastUtils.showBottomCustomToast(tips);
            }
        }
    }

    @Override
    protected void setupView() {
        // voucherItems is still empty here, so setupViewPager installs an adapter with no pages;
        // onSuccess fills it once the detail reply arrives.
        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager.addOnPageChangeListener(this);

        viewPager.setCurrentItem(selectedIndex);
        magicIndicator.onPageSelected(selectedIndex);
        setupViewPager();
        initIndicator();

        // 底部工具条
        bottomBuyLayout = (RelativeLayout) findViewById(R.id.bottom_buy_layout);
        priceView = (TextView) findViewById(R.id.voucher_price);
        valueView = (TextView) findViewById(R.id.voucher_value);

        addToCartView = (TextView) findViewById(R.id.voucher_addbuy);
        // The two buttons and the cart icon share this activity's onClick, which tells them apart
        // by view id.
        addToCartView.setOnClickListener(this);
        buyView = (TextView) findViewById(R.id.voucher_buy);
        buyView.setOnClickListener(this);

        RelativeLayout buyIconLayout = (RelativeLayout) findViewById(R.id.buy_icon_layout);
        buyIconLayout.setOnClickListener(this);
        // The cart entry is shown only for the application id "com.belvonor.android". In other
        // builds it is hidden, although its click listener stays attached.
        if (!"com.belvonor.android".equals(AppInfo.getApplicationId(this))) {
            buyIconLayout.setVisibility(View.GONE);
        }
        buyNumView = (TextView) findViewById(R.id.buy_num);
        // buyNumView has to be assigned first, because refreshCartBadge does nothing while it is
        // null.
        initCartBadge();
    }

    @Override
    public void onClick(View v) {
        // Buying needs a logged-in user and otherwise only opens LoginActivity; adding to the cart
        // is sent without that check.
        if (v.getId() == R.id.voucher_buy) {
            if (!UserSessionHelper.isLoggedIn()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                buyNow();
            }
        } else if (v.getId() == R.id.voucher_addbuy) {
            if (voucherItems != null && selectedIndex >= 0 && selectedIndex < voucherItems.size()){
                VoucherProduct voucher = voucherItems.get(selectedIndex).voucher;
                if (voucher != null) {
                    addToCart(String.valueOf(voucher.id));
                }
                // Tracked whenever the index is valid, even when the voucher is null and no
                // request was sent.
                AlviDorUtils.trackBuyClick(context, "add-to-cart", voucher, venue, "Local Biz Voucher");
            }
        } else if (v.getId() == R.id.buy_icon_layout) {
            startActivity(new Intent(context, LocalShoppingCarActivity.class));
        }
    }

    @Override
    public void onReLoadData() {
        // Retry from the loading view resends the detail request.
        request(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_detail_activity_layout);
        // Each extra is read only when present, so the field defaults ("" and type 3) hold
        // otherwise.
        if (getIntent().hasExtra("businessId")) {
            this.businessId = getIntent().getStringExtra("businessId");
        }
        if (getIntent().hasExtra("mVoucherId")) {
            this.voucherId = getIntent().getStringExtra("mVoucherId");
        }
        if (getIntent().hasExtra("type")) {
            this.voucherType = getIntent().getIntExtra("type", 3);
        }
        // Must come before init(0), because setupView's indicator and cart code build objects from
        // context.
        this.context = this;
        init(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same key as in initCartBadge, so the cache stops calling back into this finished
        // activity.
        LocalDataCache.getInstance().unregisterCallback("VoucherMainDetailActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tracking runs before selectedIndex changes, so it reports the page being left; onPause
        // reports the page shown at that moment.
        trackVoucherView();
        this.selectedIndex = position;
        // Slide-back is enabled only on the first page.
        if (position == 0) {
            setSlideBackEnabled(true);
        } else {
            setSlideBackEnabled(false);
        }

        // 刷新购买信息
        updateBottomBar();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onResult(Object content, Object requestType) {
        // Clears the pending flag for every tag. The detail tag is passed to the base class; both
        // purchase tags post the response's tip as message 2000, where a null or empty tip becomes
        // the generic failure text.
        resumeNet();

        if (requestType == null) {
            return;
        }

        if ("api_voucher_detail".equals(requestType.toString())) {
            super.onResult(content, requestType);
        } else if ("api_cart_pre_order".equals(requestType.toString())) {
            String tips = "下单失败！";
            if (content instanceof ApiResponse) {
                ApiResponse apiResp = (ApiResponse) content;
                tips = apiResp.getTips();
            }

            mHandler.obtainMessage(2000, tips).sendToTarget();

        } else if ("api_add_cart".equals(requestType.toString())) {
            String tips = "加入购物车失败！";
            if (content instanceof ApiResponse) {
                ApiResponse apiResp = (ApiResponse) content;
                tips = apiResp.getTips();
            }

            mHandler.obtainMessage(2000, tips).sendToTarget();
        }
    }

    @Override
    protected void onPause() {
        // Records the voucher on screen each time the activity is paused.
        trackVoucherView();
        super.onPause();
    }

}
