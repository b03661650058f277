/*
 * Runs the cart checkout screen. It restores the order summary, contact info and saved card list
 * from its arguments, builds address, order-detail and card-payment sections into one vlayout
 * list, and submits the order through MallApi. Address and card pickers are started for results
 * with request codes 100, 101 and 102, and their results update the section adapters and the pay
 * button text. Submission checks the card, address, payment choice, network and billing address in
 * turn, disables the button, and sends the request with this fragment as the callback. Failures
 * come back as handler message 1000, which re-enables the button; success opens the payment state
 * screen and then broadcasts completion.
 */
package com.draleren.expressnews.local.payment.fragment;

import app.toast.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.download.NetworkUtils2;
import app.mall.CartOrderResponse;
import app.mall.MallApi;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoods;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.GoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OrderDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OrderSubmitRequest;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OrderSummary;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.local.payment.activity.CartPaymentStateActivity;
import com.draleren.expressnews.local.payment.adapter.CartPaymentAddressAdapter;
import com.draleren.expressnews.local.payment.adapter.CartPaymentDetailAdapter;
import com.draleren.expressnews.local.payment.adapter.PaymentMethodAdapter;
import com.draleren.expressnews.local.payment.model.CardEntity;
import com.draleren.expressnews.local.payment.model.CardManager;
import com.draleren.expressnews.local.payment.model.PaymentSource;

import order.ContactInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.payment.PaymentCardHelper;

import callback.ProgressCallback;
import app.payment2.PayMethodListener;
import checkout.PaymentMethod;

/**
 * 购物车下单界面
 */
public class CartPaymentFragment extends BaseRecycleViewFragment {

    /**
     * Disabled while an order request is in flight; only message 1000 enables it again.
     */
    private AppCompatTextView confirmButton;
    /**
     * Set in onAttach; used as the context for the completion broadcast and for starting the
     * payment state screen.
     */
    private Activity activity;
    private PaymentMethodAdapter paymentAdapter;
    private CartPaymentAddressAdapter addressAdapter; // 地址管理适配器
    private TextView totalPriceView;
    private TextView totalValueView;
    /**
     * Copied from the arguments. createOrder replaces an empty value with "2", and that same value
     * is later passed to the payment state screen.
     */
    private String orderType;
    private ProgressCallback progressView;
    /**
     * Parsed from the "order" argument in initOrderData. addDetailSection and buildOrderItems read
     * it directly, and initOrderData returns before building the list when it is null.
     */
    private OrderSummary order;

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_gray_F5));
        confirmButton = view.findViewById(R.id.conform_pay);
        // The fragment itself is the listener; onClick sends this button to submitOrder.
        confirmButton.setOnClickListener(this);

        totalPriceView = view.findViewById(R.id.text_total_price);
        totalValueView = view.findViewById(R.id.text_total_value);
    }

    private void confirmAndDismiss(Dialog dialog, View v) {
        // 确认，打开信用卡选择
        openCardSelection();
        dialog.dismiss();
    }

    /**
     * 订单完成
     */
    private void onOrderComplete() {
        sendOrderCompleteBroadcast();
        // Runs 200 ms after the payment state screen is started. The broadcast goes out before the
        // progress view is hidden and told to finish.
        if (progressView != null) progressView.hideLoading();
        if (progressView != null) progressView.onFinish();
    }

    public static CartPaymentFragment newInstance(OrderSummary order, String orderType) {
        Bundle args = new Bundle();

        CartPaymentFragment fragment = new CartPaymentFragment();
        // Without an order, neither order nor orderType is stored, and initOrderData later shows
        // the no-data toast.
        if (order != null) {
            args.putString("order", JSON.toJSONString(order));
            args.putString("orderType", orderType);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker results are dropped, so the current address and card stay as they were.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 100:
                onAddressSelected(data);
                break;
            case 101:
                refreshPaymentMethods(data);
                break;
            case 102:
                onCardSelected(data);
                break;
        }
    }

    private void sendOrderCompleteBroadcast() {
        // 发送本地订单完成广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        // Only receivers registered with the local broadcast manager for the "order_complete"
        // action receive this.
        Intent intent = new Intent("order_complete");
        localBroadcastManager.sendBroadcast(intent);
    }

    private void startAddressSelection() {
        // 地址选择
        ContactInfo contactInfo = getContactInfo();
        // The third argument is true when there is no address or its first line is empty. The
        // current address id, if any, is passed along.
        PaymentCardHelper.startWapStore(
            this,
            100,
            contactInfo == null || TextUtils.isEmpty(contactInfo.getAddressLine1()),
            contactInfo == null ? null : contactInfo.getAddressId()
        );
    }

    private void submitOrder() {
        PaymentMethod paymentMethod = paymentAdapter == null ? null : paymentAdapter.getSelectedPaymentInfo();
        // This check runs before the address check, so a card option with no saved card goes
        // straight to the add-card screen (request 101), even when no address is set.
        if(hasPaymentSelected() && paymentMethod!=null && paymentMethod.type.equals("card") && paymentMethod.source==null){
            openAddCard();
            return;
        }

        if(getContactInfo()== null){
            ToastUtils.showBottomCustomToast("请添加收货地址");
            return;
        }

        if(!hasPaymentSelected()){
            ToastUtils.showBottomCustomToast("请选择支付方式");
            return;
        }

        boolean networkOK = NetworkUtils2.isNetworkAvailable(getActivity());
        if (!networkOK) {
            ToastUtils.showBottomCustomToast("网络不给力哦，稍后重试");
            return;
        }

        // 信用卡缺少账单地址时，弹窗请求用户完善
        if(paymentMethod!=null && "card".equals(paymentMethod.type)){
            CardEntity card = paymentMethod.source.getCard();
            if(card!=null && TextUtils.isEmpty(card.getBillingAddress())){
                showCreditCardAddressDialog();
                return;
            }
        }


        // buildOrderItems returns null when the order has no groups or no group has goods, which
        // leads to the data error toast.
        ArrayList<CartGoods> list = buildOrderItems();
        if (list != null && list.size() > 0) {
            // 下单
            confirmButton.setEnabled(false);
            confirmButton.setClickable(false);
            createOrder();
        } else {
            ToastUtils.showBottomCustomToast("数据错误！");
        }
    }

    private void createOrder() {
        OrderSubmitRequest request = new OrderSubmitRequest();

        if (TextUtils.isEmpty(orderType)) {
            // The default is written back to the field, so openPaymentResult later uses the same
            // type.
            orderType = "2";
        }
        request.orderTypeStr = orderType;

        PaymentMethod paymentMethod = paymentAdapter.getSelectedPaymentInfo();
        if (paymentMethod != null && paymentMethod.type.equals("card")) {
            // Only card payments carry a card id. The request is then filled from the current
            // address and a freshly built item list.
            request.cardId = paymentMethod.source.getId();
        }
        request.contactInfo =getContactInfo();
        request.list = buildOrderItems();

        if (progressView != null) {
            progressView.showMessage("下单中...");
        }

        // Passing this as the callback sends the reply to onSuccess or onResult.
        new MallApi(getActivity()).cartOrder(request, this, null);
    }

    private void showCreditCardAddressDialog() {
        if(getActivity()==null) return;

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_ask, null);

        Dialog mAlertDialog = new Dialog(getActivity());
        Window wd = mAlertDialog.getWindow();
        if (wd != null) wd.setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setContentView(dialogView);
        // Touching outside does not close the dialog; its two buttons do.
        mAlertDialog.setCanceledOnTouchOutside(false);

        TextView tv_title = (TextView) dialogView.findViewById(R.id.item_content);
        TextView btn_left = (TextView) dialogView.findViewById(R.id.btn_cancle);
        TextView btn_right = (TextView) dialogView.findViewById(R.id.btn_ok);

        tv_title.setText("请先完善信用卡账单地址哟");
        btn_left.setText("取消");
        btn_right.setText("确认");

        btn_left.setOnClickListener((View v) -> dismissDialog(mAlertDialog, v));
        btn_right.setOnClickListener(v -> confirmAndDismiss(mAlertDialog, v));

        mAlertDialog.show();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                if (progressView != null) progressView.hideLoading();
                confirmButton.setEnabled(true);
                confirmButton.setClickable(true);
                ToastUtils.showBottomCustomToast(!TextUtils.isEmpty((String) msg.obj) ? (String) msg.obj : "网络不给力哦，稍后重试");
                break;
        }
    }

    @Override
    public void onSuccess(Object response, Object message) {
        clearRefreshing();
        boolean success = false;
        String tips = "";
        if (response instanceof CartOrderResponse) { // 下单结果处理
            CartOrderResponse res = (CartOrderResponse) response;
            // Every link down to payOrderEntity must be present. If any is missing, the order
            // counts as a failure even when isSuccess is true.
            if (res.isSuccess() && res.getResponseData() != null && res.getResponseData().getCartOrder() != null && res.getResponseData().getCartOrder().payOrderEntity != null) {
                success = true;
                openPaymentResult(res.getResponseData().getCartOrder().payOrderEntity.id);
            } else {
                // 下单未成功，显示服务端提示
                if (!TextUtils.isEmpty(res.getTips())) {
                    tips = res.getTips();
                }
            }
        }

        if (!success) {
            // The tips string may be empty, in which case onMessage falls back to the network
            // message.
            handler.obtainMessage(1000, tips).sendToTarget();
        }
    }

    private void openPaymentResult(int orderId) {
        //打开支付结果界面
        CartPaymentStateActivity.start(activity, orderId, orderType);
        // onOrderComplete runs 200 ms later on the handler, after the state screen has been
        // started.
        handler.postDelayed(this::onOrderComplete, 200);
    }

    private boolean hasPaymentSelected(){
        // False when no payment section was built (an order total of zero or less, or no
        // arguments) or when nothing is selected.
        return paymentAdapter != null && paymentAdapter.getSelectedPaymentInfo()!=null;
    }

    private void updatePayButtonText() {
        PaymentMethod method = paymentAdapter == null ? null : paymentAdapter.getSelectedPaymentInfo();
        // A card option with a saved source shows the card-pay label. No selection, a non-card
        // type, or a card option without a source shows the add-card label.
        String buttonText = method == null || !"card".equals(method.type) || method.source == null
                ? "添加信用卡支付"
                : "信用卡支付 ";
        confirmButton.setText(buttonText);
    }

    private void addAddressSection(Context context, LinkedList<DelegateAdapter.Adapter> list) {
        Bundle params = getArguments();
        if (params == null) return;

        // Reads the "contactInfo" argument, which setContactInfo fills in when this adapter did
        // not yet exist.
        ContactInfo contactInfo = PaymentCardHelper.getObjectFromBundle("contactInfo", params, ContactInfo.class);
        addressAdapter = new CartPaymentAddressAdapter(context, contactInfo, this);
        list.add(addressAdapter);
    }

    private void addDetailSection(Context context, LinkedList<DelegateAdapter.Adapter> list) {
        CartPaymentDetailAdapter detailsAdapter = new CartPaymentDetailAdapter(context);
        detailsAdapter.setGroups(order.list);
        list.add(detailsAdapter);
    }

    private void addPaymentSection(Context context, LinkedList<DelegateAdapter.Adapter> list) {
        // Orders with a total of zero or less get no payment section, so paymentAdapter stays
        // null.
        if (order!=null && order.orderTotalAmount > 0){
            Bundle params = getArguments();
            if (params == null) return;

            // May hold a list that setCustomerSources stored here before this adapter existed.
            List<PaymentSource> sourceList = PaymentCardHelper.getListFromBundle("customerSourceList", params, PaymentSource.class);
            // 支付方式
            paymentAdapter = new PaymentMethodAdapter(context, sourceList);
            paymentAdapter.setAlipayDisabled(true);
            paymentAdapter.setActionListener(new PayMethodListener() {

                @Override
                public void openCardSelection() {
                    CartPaymentFragment.this.openCardSelection();
                }

                @Override
                public void openAddCard() {
                    CartPaymentFragment.this.openAddCard();
                }
            });
            // Card is preselected, so updatePayButtonText right after setup reflects the card
            // state.
            paymentAdapter.setSelectedType("card");
            list.add(paymentAdapter);
        }
    }

    public void openCardSelection() {
        // Passes whether the address is complete and the currently selected card; the result comes
        // back as request 102.
        PaymentCardHelper.startManageCards(this, 102, isAddressComplete(), paymentAdapter.getSelectedCard());
    }

    public void openAddCard() {
        // A null card is passed; the result comes back as request 101.
        PaymentCardHelper.startEditCard(this, 101, isAddressComplete(), null);
    }

    private void refreshPaymentMethods(Intent data) {
        // The saved card list is reloaded from CardManager; the result intent is not read.
        List list = CardManager.getInstance().getCards();
        String cardId = null;
        // The stored selection is read only when there are cards. With an empty list, the adapter
        // is refilled and nothing is selected.
        if (list != null && list.size() > 0) {
            cardId = CardManager.getInstance().getSelectedCardId();
        }

        // 填入最新list
        paymentAdapter.setPaymentMethods(list);
        if (cardId != null) {
            paymentAdapter.selectPaymentById(cardId);
        }

        updatePayButtonText();
    }

    private void onAddressSelected(Intent data) {
        String address = data.getStringExtra("selected_address");
        ContactInfo contactInfo = null;
        try {
            // A missing or malformed extra leaves contactInfo null, and that null is still passed
            // to setContactInfo.
            contactInfo = JSON.parseObject(address, ContactInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContactInfo(contactInfo);
    }

    private void onCardSelected(Intent data) {
        String cardJson = data.getStringExtra("card");
        // A returned card is selected by its id. Without one, the list is reloaded from
        // CardManager, as after adding a card.
        if (cardJson != null) {
            CardEntity card = CardEntity.fromJson(cardJson);
            if(card!=null) paymentAdapter.selectPaymentById(card.getId());
            updatePayButtonText();
            return;
        }

        refreshPaymentMethods(null);
    }

    private boolean isAddressComplete() {
        ContactInfo contactInfo = getContactInfo();
        return contactInfo != null && !TextUtils.isEmpty(contactInfo.getAddressLine1());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart_payment, container, false);
        // Views are bound here, before onActivityCreated fills them through initOrderData.
        bindViews(view);
        return view;
    }

    private void setupRecyclerAdapters(Context context) {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());

        LinkedList<DelegateAdapter.Adapter> list = new LinkedList<>();

        // Sections appear in this order: address, order details, payment.
        addAddressSection(context, list);
        addDetailSection(context, list);
        addPaymentSection(context, list);

        recyclerView.setAdapter(delegateAdapter);
        delegateAdapter.setAdapters(list);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * 更新支付方式列表；支付方式适配器尚未创建时，存入参数中。
     * @param customerSources 最新的Sources
     */
    public void setCustomerSources(List<PaymentSource> customerSources) {
        // Before the adapter exists, the list is kept as JSON in the arguments, where
        // addPaymentSection picks it up.
        if (paymentAdapter != null) {
            paymentAdapter.setPaymentMethods(customerSources);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                args.putString("customerSourceList", JSON.toJSONString(customerSources));
            }
        }
    }

    public void setSelectedCardId(@NonNull String cardId) {
        if (paymentAdapter != null) paymentAdapter.selectPaymentById(cardId);
        // The button text is refreshed even when there is no adapter; it then shows the add-card
        // label.
        updatePayButtonText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.conform_pay: // 下单
                submitOrder();
                break;
            case R.id.address_layout: // 地址选择
                startAddressSelection();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the price views and recycler view are already bound.
        initOrderData();
    }

    private void initOrderData() {
        Bundle params = getArguments();
        if (params == null) return;

        order = PaymentCardHelper.getObjectFromBundle("order", params, OrderSummary.class);
        if(order==null){
            ToastUtils.showBottomCustomToast("没有初始化数据");
            return;
        }

        orderType = params.getString("orderType");

        //价格信息
        totalPriceView.setText(order.orderTotalAmountDesc);
        // The value line is shown only when the order has a value description.
        if(!TextUtils.isEmpty(order.orderValueAmountDesc)){
            totalValueView.setVisibility(View.VISIBLE);
            totalValueView.setText(order.orderValueAmountDesc);
        }else{
            totalValueView.setVisibility(View.GONE);
        }

        setupRecyclerAdapters(getActivity());
        updatePayButtonText();
    }

    public ArrayList<CartGoods> buildOrderItems() {
        ArrayList<CartGoods> list = null;

        // For example, group A with 2 details and group B with no goodsGroup give one CartGoods
        // for A holding 2 items, and B is skipped. An empty order list returns null, not an empty
        // list.
        if(order.list.size()>0){
            list = new ArrayList<>();

            for(int i=0;i<order.list.size();i++){
                OrderDetail item =  order.list.get(i);
                ArrayList<CartGoods.GoodsItem> goods = null;
                if(item.goodsGroup!=null && item.details!=null && item.details.size()>0){
                    goods = new ArrayList<>();
                    for(GoodsDetail goodsDetail:item.details){
                        CartGoods.GoodsItem goodsItem = new CartGoods.GoodsItem();
                        goodsItem.setId(goodsDetail.goodsId);
                        goodsItem.setQuantity(goodsDetail.quantity);
                        goodsItem.setVersion(goodsDetail.version);
                        goods.add(goodsItem);
                    }
                }
                // Groups whose goods list is null or empty are left out of the request.
                if(goods!=null && goods.size()>0){
                    CartGoods cartGoods = new CartGoods();
                    cartGoods.setGoodsGroupId(item.goodsGroup.id);
                    cartGoods.setGoods(goods);
                    list.add(cartGoods);
                }
            }
        }

        return list;
    }

    public void onCardRemoved(Integer position) {
        // Forwarded only when the payment section exists.
        if (paymentAdapter != null) paymentAdapter.onCardRemoved(position);
    }

    public ContactInfo getContactInfo() {
        return addressAdapter != null ? addressAdapter.getAddress() : null;
    }

    @Override
    public void onResult(Object response, Object message) {
        // onResult reports a failed request; its tips, if any, go through message 1000 just like
        // an unsuccessful onSuccess.
        clearRefreshing();
        String tips = "";
        if (response instanceof ApiResponse) {
            ApiResponse res = (ApiResponse) response;
            tips = res.getTips();
        }
        handler.obtainMessage(1000, tips).sendToTarget();
    }

    public void setContactInfo(ContactInfo contactInfo) {
        // Before the address section exists, the contact is stored as JSON under "contactInfo" for
        // addAddressSection to read.
        if(addressAdapter!=null){
            addressAdapter.setAddress(contactInfo);
        }else{
            Bundle args = getArguments();
            if (args != null) args.putString("contactInfo", JSON.toJSONString(contactInfo));
        }
    }

    public void setProgressView(ProgressCallback progressView) {
        // Optional; every use checks for null, so the order flow runs without it.
        this.progressView = progressView;
    }
}
