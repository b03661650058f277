package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;

import org.json.JSONException;
import org.json.JSONObject;

import app.download.ApiRequest;
import app.response.DetailResponse;
import app.response.ItemListResponse;
import app.response.PayloadResponse;
import app.response.ProductResponse;
import bus.EventBus;
import callback.ResponseCallback;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import comments.CommentService;
import deals.DealDetailResponse;
import deals.DealFavoriteApi;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

/**
 * Loads the deal that a deal detail screen shows, then its first page of comments, and hands them
 * to the screen's pages over the event bus under the screen's event id: a DetailResponse with the
 * deal, a PayloadResponse with the comments (DealDetailFragment binds both; the comments page is
 * added beside the deal once they are in), then its recommended products (a ProductResponse, 推荐好货) and
 * the posts and guides about it (an ItemListResponse, 相关晒货与攻略). The screen loads again on the
 * pages' RetryResponse. A failed load goes to the page's onRequestError: the server's tip, or the failure's code.
 */
public class DealDetailLoader extends ApiRequester implements ResponseCallback {

    private final String dealId;
    private final int eventId;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The deal as last loaded (null before). */
    private Deal deal;
    /** The deal page, told of a failed load (null: no one). */
    private final ResponseCallback page;

    public DealDetailLoader(Context context, String dealId, int eventId, ResponseCallback page) {
        super(context);
        this.dealId = dealId;
        this.eventId = eventId;
        this.page = page;
    }

    public void load() {
        if (TextUtils.isEmpty(dealId)) {
            return;
        }
        JSONObject args = new JSONObject();
        try {
            args.put("dealId", dealId);
            args.put("type", "deal");
            args.put("commentDispType", "group");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(this, new ApiRequest(context, "deal/deal/detail", args, "deal_detail"), DealInfoResponse.class);
    }

    @Override
    public void onSuccess(Object response, Object tag) {
        Deal deal = response instanceof DealInfoResponse ? ((DealInfoResponse) response).getResponseData() : null;
        if (deal == null) { // refused (no such deal): the server's tip
            String tips = response instanceof ApiResponse ? ((ApiResponse) response).getTips() : null;
            onError(TextUtils.isEmpty(tips) ? 3 : tips, tag);
            return;
        }
        if (TextUtils.isEmpty(deal.dealId)) {
            deal.dealId = dealId;
        }
        this.deal = deal;
        EventBus.getInstance().post(new DetailResponse(eventId, deal));
        loadComments();
        loadRelated(deal);
    }

    /** The deal's recommended products (by its id and categories) and the posts and guides about it. */
    private void loadRelated(Deal deal) {
        new DealFavoriteApi(context).requestCarefullyChosenAd(dealId, TextUtils.join(",", deal.category), new ResponseCallback() {
            @Override
            public void onSuccess(Object response, Object tag) {
                if (response instanceof DealDetailResponse) {
                    EventBus.getInstance().post(new ProductResponse(eventId, ((DealDetailResponse) response).getResponseData()));
                }
            }
        }, "deal_related_goods");
        disposables.add(UgcApi2.getInstance().listShoppingGuides(dealId, "deal", 1, 20)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getData() != null) {
                        EventBus.getInstance().post(new ItemListResponse(eventId, result.getData()));
                    }
                }, Throwable::printStackTrace));
    }

    private void loadComments() {
        int id;
        try {
            id = Integer.parseInt(dealId);
        } catch (NumberFormatException e) {
            return;
        }
        disposables.add(new CommentService().fetchDetailComments(1, 20, "deal", id, null, false)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess() && result.getData() != null) {
                        EventBus.getInstance().post(new PayloadResponse(eventId, result.getData()));
                    }
                }, Throwable::printStackTrace));
    }

    /** A failed load, as ApiRequester reports it (or the server's tip): the page ends its loading and shows it. */
    @Override
    public void onError(Object code, Object tag) {
        if (page != null) {
            page.onRequestError(code, tag);
        }
    }

    public Deal getDeal() {
        return deal;
    }

    /** Drops the comment load still running (the screen is going away). */
    public void release() {
        disposables.clear();
    }
}
