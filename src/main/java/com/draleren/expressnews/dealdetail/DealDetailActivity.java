package com.draleren.expressnews.dealdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;

import java.io.Serializable;

import app.response.CountedResponse;
import app.response.FailResponse;
import app.response.IndexResponse;
import app.response.LinkResponse;
import app.response.QueueResponse;
import app.response.ResponseBase;
import app.response.RetryResponse;
import app.response.ViewResponse;
import app.alvidor.ShareContent3;
import app.auth.ShareInfo;
import app.share2.ShareClickHandler;
import app.util2.ShareHelper;
import app.router.DeepLinkRouter;
import bus.EventBus;
import callback.ResponseCallback;
import deals.DealFavoriteApi;
import event.ShareEvent;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.mb.library.app.App;
import com.mb.library.ui.widget.ShareMenuPopup;

/**
 * The deal detail screen: the deal (DealDetailFragment) with its comments on the page beside it.
 * The deal is named by the "dealId" extra, or by the "id" query parameter of the link it was
 * opened with; "datastr" (the list item it was opened from), "commentId" and "aggInfo" go to the
 * detail page.
 */
public class DealDetailActivity extends BaseDetailWithCommentActivity {

    @Override
    protected String extractContentId(Intent intent) {
        String dealId = null;
        String schemeUrl = intent.getDataString();
        if (!TextUtils.isEmpty(schemeUrl)) {
            try {
                dealId = Uri.parse(schemeUrl).getQueryParameter("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (intent.hasExtra("dealId")) {
            dealId = intent.getStringExtra("dealId");
        }
        return dealId;
    }

    @Override
    protected Fragment createPrimaryFragment(Intent intent, String dealId, int activityId) {
        Serializable source = intent.getSerializableExtra("datastr");
        return DealDetailFragment.newInstance(dealId, intent.getStringExtra("commentId"),
                source instanceof DealItem ? (DealItem) source : null, intent.getStringExtra("aggInfo"),
                activityId, intent.getExtras());
    }

    @Override
    protected Fragment createDetailFragment(Intent intent, String dealId, int activityId, Bundle bundle) {
        return DealCommentsFragment.newInstance(dealId, activityId, intent.getExtras());
    }

    private DealDetailLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pages wait for the deal and its comments on the bus (DetailResponse, PayloadResponse);
        // the detail page asks for them (FailResponse) once it listens, and again on a pull (RetryResponse);
        // it hears a failed load (onRequestError).
        loader = new DealDetailLoader(this, contentId, activityId, (ResponseCallback) getCurrentFragment());
    }

    /**
     * The detail page's requests under this screen's id: its loads, the favourite (ViewResponse),
     * the buy (CountedResponse: the deal's buy link, or the link it names), a product's buy (LinkResponse)
     * and the share (ShareEvent).
     */
    @Override
    protected boolean shouldConsumeEvent(Object event) {
        if (event instanceof ShareEvent) {
            if (((ShareEvent) event).getEventId() != activityId) {
                return false;
            }
            share();
            return true;
        }
        if (!(event instanceof ResponseBase) || ((ResponseBase) event).getCode() != activityId || loader == null) {
            return false;
        }
        if (event instanceof RetryResponse || event instanceof FailResponse) {
            loader.load();
        } else if (event instanceof ViewResponse) {
            toggleFavorite(loader.getDeal());
        } else if (event instanceof CountedResponse) {
            Deal deal = loader.getDeal();
            String link = ((CountedResponse) event).getMessage();
            if (deal != null) {
                DeepLinkRouter.openCouponDefault(deal.coupon, deal.title, TextUtils.isEmpty(link) ? deal.buyUrl : link, this);
            }
        } else if (event instanceof LinkResponse) {
            // a product's buy (the award list): the product's link, posted in the title's place
            DeepLinkRouter.openBuyLink(null, ((LinkResponse) event).getTitle(), this);
        } else {
            return false;
        }
        return true;
    }

    /** Adds the deal to the user's favourites, or takes it out; the page hears the state and count (QueueResponse). */
    private void toggleFavorite(Deal deal) {
        if (deal == null) {
            return;
        }
        if (!UserSessionHelper.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        boolean add = !"true".equals(deal.isFav);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response, Object tag) {
                deal.isFav = String.valueOf(add);
                deal.favNums = Math.max(0, deal.favNums + (add ? 1 : -1));
                EventBus.getInstance().post(new QueueResponse(activityId, add, deal.favNums));
                if (!add) {
                    EventBus.getInstance().post(new app.response.MessageResult(deal.dealId)); // 我的收藏's list drops it
                }
            }
        };
        DealFavoriteApi api = new DealFavoriteApi(this);
        if (add) {
            api.addFavDeal(deal.dealId, "deal", callback, "add_fav");
        } else {
            api.delFavDeal(deal.dealId, "deal", callback, "del_fav");
        }
    }

    /**
     * The share panel: the deal's title and link go out through the platform picked, each by its
     * own job (ShareClickHandler, as the other detail pages share); each tap is recorded silently and
     * the page hears the server's share count (IndexResponse).
     */
    private void share() {
        Deal deal = loader == null ? null : loader.getDeal();
        if (deal == null) {
            return;
        }
        String link = deal.share != null && !TextUtils.isEmpty(deal.share.getLink()) ? deal.share.getLink()
                : !TextUtils.isEmpty(deal.referUrl) ? deal.referUrl : deal.buyUrl;
        ShareInfo info = new ShareInfo();
        info.setTitle(deal.title);
        info.setTabTitle(deal.share != null && !TextUtils.isEmpty(deal.share.getDesc()) ? deal.share.getDesc() : deal.titleEx);
        info.setWapUrl(link);
        info.setImgUrl(deal.share != null && !TextUtils.isEmpty(deal.share.getImageUrl()) ? deal.share.getImageUrl() : deal.imgUrl);
        ShareInfo.UtmParams utm = new ShareInfo.UtmParams();
        utm.type = "deal";
        utm.typeId = deal.dealId;
        info.setUtmParams(utm);
        info.setLink(link);
        info.setImageUrl(info.getImgUrl());
        info.setDesc(info.getTabTitle());
        ShareContent3 content = new ShareContent3();
        content.setInfo(info);
        content.setReferParams(utm);
        content.setWechatDesc(info.getTabTitle());
        info.setShareMessageConstructor(content);
        ShareInfo.SharePlatform platform = new ShareInfo.SharePlatform();
        platform.setType("deal");
        platform.setDealId(deal.dealId);
        info.setSharePlatform(platform);
        ShareMenuPopup panel = new ShareMenuPopup(this, deal);
        panel.shareInfo = info;
        // Each tap is recorded as it starts the share, silently (as the news page and the local deal's bar do): nothing is shared yet.
        ShareClickHandler handler = new ShareClickHandler(info, this, panel, this, shared -> {
            if (shared.startsWith("wechat")) {
                // A fresh key per WeChat share, as the other pages store: a page left open under this one no longer takes WeChat's success.
                App.wechatSharedGlobalState = "WX" + System.currentTimeMillis();
            }
            panel.dismissPopup();
            ShareHelper record = new ShareHelper(this, findViewById(android.R.id.content), info);
            record.setCountListener(count -> EventBus.getInstance().post(new IndexResponse(activityId, count)));
            record.shareSilently();
        }, resultLauncher);
        handler.setShareView(findViewById(android.R.id.content));
        panel.setOnItemListener(handler);
        panel.show(findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        if (loader != null) {
            loader.release();
        }
        super.onDestroy();
    }

    /** The id of the deal this screen shows. */
    public String getDealId() {
        return contentId;
    }
}
