/*
 * Shows the customer's saved card payment sources in a vertical list, where the user can add, edit
 * or delete them and can optionally pick one. newInstance packs the sources as JSON, together with
 * a selected id and two flags, into the arguments. onCreateView parses them and keeps only entries
 * of type "card", then refreshCards builds or updates the PaymentCardsAdapter and passes the count
 * to the loading bar. After an add or edit screen returns, and after a delete request succeeds,
 * the list is reloaded from the CardManager singleton. Selection and retry events are forwarded to
 * an optional outer CardActionListener.
 */
package com.draleren.expressnews.local.payment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.local.payment.activity.ManageCardsActivity;
import com.draleren.expressnews.local.payment.adapter.PaymentCardsAdapter;
import com.draleren.expressnews.local.payment.model.CardManager;
import com.draleren.expressnews.local.payment.model.PaymentSource;

import callback.ApiCallback;

import app.mall.CardResponse;
import app.mall.MallApi;
import app.payment.PaymentCardHelper;
import app.toast.ToastUtils;

import app.dialog.ActionCallback;

import java.util.ArrayList;
import java.util.List;

import app.payment2.CardActionListener;

public class SelectCardsFragment extends BaseRecycleViewFragment implements CardActionListener {

    /**
     * Null until onCreateView parses a list or setCards runs; setCards always stores a non-null
     * filtered list.
     */
    private List<PaymentSource> cardList;
    private PaymentCardsAdapter cardsAdapter;
    private RecyclerView cardRecycler;
    /**
     * Passed to the card editor on each add or edit, and updated from editor results.
     */
    private boolean addressExists = false;
    /**
     * Read only when the adapter is first created, so later changes would not reach an existing
     * adapter.
     */
    private boolean canSelect = false;
    private CardActionListener cardSelectionListener;

    /**
     * The adapter is created only for the first non-empty list, and only once cardRecycler exists,
     * so selectedSourceId takes effect only on that creation. Later calls just swap the list,
     * including an empty one, into the existing adapter. The size is always passed to the loading
     * bar, so a list of 0 cards updates it as well.
     */
    private void refreshCards(String selectedSourceId) {
        int size;
        if (this.cardList != null) {
            size = this.cardList.size();
        } else {
            size = 0;
        }

        if (size > 0) {
            if (this.cardRecycler != null) {
                PaymentCardsAdapter adapter = this.cardsAdapter;
                if (adapter == null) {
                    this.cardsAdapter = new PaymentCardsAdapter(this.getActivity(), this, this.cardList, selectedSourceId);
                    this.cardsAdapter.setCheckable(this.canSelect);
                    this.cardsAdapter.setCallback(this);
                    this.cardRecycler.setAdapter(this.cardsAdapter);
                } else {
                    adapter.setCards(this.cardList);
                }
            }
        } else {
            PaymentCardsAdapter adapter = this.cardsAdapter;
            if (adapter != null) {
                adapter.setCards(this.cardList);
            }
        }

        this.showLoadingStateNoText(size, true);
    }

    /**
     * Shows the progress message only when hosted by ManageCardsActivity; under any other host
     * this does nothing.
     */
    private void showDeleteProgress() {
        FragmentActivity activity = this.getActivity();
        if (activity instanceof ManageCardsActivity) {
            ((ManageCardsActivity) activity).showLoading("正在删除信用卡");
        }

    }

    /**
     * Returns a new list and never null. For example, sources of types [card, other, card] yield
     * the two card entries, and a null input yields an empty list.
     */
    private List<PaymentSource> filterCardList(List<PaymentSource> sources) {
        List<PaymentSource> cards = new ArrayList<>();
        if (sources != null) {
            for (PaymentSource source : sources) {
                if ("card".equals(source.getType())) {
                    cards.add(source);
                }
            }
        }

        return cards;
    }

    /**
     * A successful add or edit sets addressExists to true, so later editor launches get true, and
     * then the list is reloaded from CardManager.
     */
    private void handleCardAdded(Intent data) {
        this.addressExists = true;
        List<PaymentSource> cards = CardManager.getInstance().getCards();
        this.setCards(cards);
    }

    /**
     * setCards passes a null selection, so the current choice is read first and restored by id
     * afterwards. This relies on cardsAdapter already existing.
     */
    private void reloadCards() {
        PaymentSource selected = this.cardsAdapter.getSelectedCard();
        List<PaymentSource> cards = CardManager.getInstance().getCards();
        this.setCards(cards);
        if (selected != null) {
            this.cardsAdapter.setSelectedId(selected.getId());
        }

    }

    private void hideDeleteProgress() {
        FragmentActivity activity = this.getActivity();
        if (activity instanceof ManageCardsActivity) {
            ((ManageCardsActivity) activity).hideProgress();
        }

    }

    /**
     * The request is sent first; then the confirm dialog is dismissed and the progress is shown.
     * On success, the card is removed only when both the outer response and its nested data report
     * success. Any other reply shows a failure toast, and every path hides the progress.
     */
    private void deleteCard(final PaymentSource source, ActionCallback dialog, View view) {
        ApiCallback callback = new ApiCallback(this.getActivity()) {
            @Override
            public void onSuccess(Object result, Object extra) {
                super.onSuccess(result, extra);
                boolean isResponse = result instanceof CardResponse;
                boolean deleted = false;
                if (isResponse) {
                    CardResponse response = (CardResponse) result;
                    if (response.isSuccess()) {
                        CardResponse.ResponseData responseData = response.getResponseData();
                        deleted = responseData != null && responseData.isSuccess();
                    }
                }

                if (deleted) {
                    CardManager.getInstance().removeCard(source);
                    reloadCards();
                } else {
                    ToastUtils.showBottomCustomToast("信用卡删除失败");
                }

                hideDeleteProgress();
            }

            @Override
            public void onFailure(Object result, Object extra) {
                super.onFailure(result, extra);
                // Posts the hide step through the fragment's handler rather than running it inside
                // the callback.
                SelectCardsFragment.this.handler.post(this::dismissProgress);
            }

            private void dismissProgress() {
                hideDeleteProgress();
            }
        };
        MallApi api = new MallApi(this.getContext());
        api.deleteCard(source.getCard().getId(), callback, null);
        dialog.dismiss();
        this.showDeleteProgress();
    }

    /**
     * The flag keys here must match the ones read in onCreateView exactly, or the flags fall back
     * to false.
     */
    public static SelectCardsFragment newInstance(List<PaymentSource> sources, String selectedSourceId, boolean addressExists, boolean canSelect) {
        Bundle arguments = new Bundle();
        if (sources != null) {
            arguments.putString("customerSourceList", JSON.toJSONString(sources));
        }

        if (selectedSourceId != null) {
            arguments.putString("selectSourceId", selectedSourceId);
        }

        arguments.putBoolean("addessExists", addressExists);
        arguments.putBoolean("isCanSelect", canSelect);
        SelectCardsFragment fragment = new SelectCardsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Redraws the existing rows without replacing cardList.
     */
    public void notifyCardsChanged() {
        RecyclerView.Adapter adapter = this.cardsAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Passes retry straight to the outer listener, and is also hooked to the loading bar's retry
     * button.
     */
    @Override
    public void onRetry() {
        CardActionListener listener = this.cardSelectionListener;
        if (listener != null) {
            listener.onRetry();
        }

    }

    /**
     * Clears the selection: refreshCards gets null, and an existing adapter keeps only what
     * setCards gives it.
     */
    public void setCards(List<PaymentSource> sources) {
        this.cardList = this.filterCardList(sources);
        this.refreshCards(null);
    }

    /**
     * Empty ids are ignored, as is any call made before the adapter exists.
     */
    public void selectCard(String cardId) {
        PaymentCardsAdapter adapter = this.cardsAdapter;
        if (adapter != null && !TextUtils.isEmpty(cardId)) {
            adapter.setSelectedId(cardId);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 101 (add) and 102 (edit) both reload on RESULT_OK. On any other result code the
        // editor may still report whether an address exists.
        if (resultCode == -1) {
            if (requestCode == 101 || requestCode == 102) {
                this.handleCardAdded(data);
            }
        } else if (data != null && data.hasExtra("addressExists")) {
            this.addressExists = data.getBooleanExtra("addressExists", false);
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_select_cards, container, false);
        this.cardRecycler = view.findViewById(R.id.recycler_view);
        this.loadingBar = (CustomLoadingBar) view.findViewById(R.id.custom_loading_bar);
        this.loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_select_card);
        this.loadingBar.setEmptyTextViewText(this.getResources().getString(R.string.no_data_tip_select_cards));
        this.loadingBar.setEmptyButtonText(this.getResources().getString(R.string.no_data_btn_select_cards));
        this.loadingBar.setEmptyButtonVisibility(View.VISIBLE);
        this.loadingBar.setEmptyButtonListener(this::onEmptyButtonClick);
        loadingBar.setRetryButtonListener(this::onRetry);

        this.cardRecycler.setBackgroundColor(this.getResources().getColor(R.color.color_gray_F5));
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // A 9 dp top padding, converted to pixels by the screen density and rounded.
        this.cardRecycler.setPadding(0, Math.round(App.density * 9.0F), 0, 0);
        this.cardRecycler.setLayoutManager(manager);
        List<PaymentSource> sources = null;
        String selectedSourceId;
        if (this.getArguments() != null) {
            String sourcesJson = this.getArguments().getString("customerSourceList");
            if (sourcesJson != null) {
                // A parse error leaves sources null, so cardList keeps its earlier value and
                // refreshCards uses that.
                try {
                    sources = JSON.parseArray(sourcesJson, PaymentSource.class);
                    if (sources != null) {
                        sources = this.filterCardList(sources);
                    }
                } catch (Exception e) {
                }
            }

            selectedSourceId = this.getArguments().getString("selectSourceId");
            this.addressExists = this.getArguments().getBoolean("addessExists", false);
            this.canSelect = this.getArguments().getBoolean("isCanSelect");
        } else {
            selectedSourceId = null;
        }

        if (sources != null) {
            this.cardList = sources;
        }

        // The only call that passes a preselected id, so the id from the arguments is used only
        // when the adapter is first built.
        this.refreshCards(selectedSourceId);
        return view;
    }

    @Override
    public void onDeleteCard(final PaymentSource source) {
        // Sources without card data are ignored, because the confirm message needs the card's last
        // four digits.
        if (source != null && source.getCard() != null) {
            final ActionCallback dialog = new ActionCallback(this.getActivity());
            dialog.reset();
            dialog.setStyle();
            dialog.setNegativeListener(v -> dismissDialog(dialog, v)).
                    setPositiveListener(v -> {
                        deleteCard(source, dialog, v);
                    }).
                    setMessage("确认删除尾号为" + " " + source.getCard().getLast4() + " 的信用卡？").
                    setPositiveText("确认").
                    setNegativeText("取消")
                    .show();
        }

    }

    @Override
    public void onCancelSelection() {
    }

    @Override
    public void onCardSelected(@NonNull PaymentSource source) {
        CardActionListener listener = this.cardSelectionListener;
        if (listener != null) {
            listener.onCardSelected(source);
        }

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Null before any non-empty list has created the adapter.
     */
    public PaymentSource getSelectedCard() {
        PaymentCardsAdapter adapter = this.cardsAdapter;
        return adapter != null ? adapter.getSelectedCard() : null;
    }

    private static void dismissDialog(ActionCallback dialog, View view) {
        dialog.dismiss();
    }

    private void onEmptyButtonClick(View view) {
        this.onAddCard();
    }

    @Override
    public void onAddCard() {
        // Opens the editor with no card under request 101; onEditCard passes the existing card
        // under 102.
        PaymentCardHelper.startEditCard(this, 101, this.addressExists, null);
    }

    @Override
    public void onEditCard(@NonNull PaymentSource source) {
        PaymentCardHelper.startEditCard(this, 102, this.addressExists, source.getCard());
    }

    public void setAddressExists(boolean exists) {
        this.addressExists = exists;
    }

    public void setCardSelectionListener(CardActionListener listener) {
        this.cardSelectionListener = listener;
    }
}
