/*
 * onCreateView reads the arguments, builds a scroll view with header texts and nine hidden
 * sections, and starts the info request. onSuccess routes each response by its tag. The info
 * response sets venue, fills the header, binds every section, posts the two events, and may start
 * the voucher and dish requests. Their handlers write their results into the same venue and rebind
 * all sections, and both do nothing while venue is null. Only a failure of the info request shows
 * a message.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.BusinessVouchers;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.renvatec.model.local.Recommendations;
import com.bumptech.glide.Glide;
import com.mb.library.ui.activity.BaseSimpleFragment;

import java.util.ArrayList;

import app.alvidor.BaseVenueView;
import app.api.BusinessDishListResponse;
import app.api.DealVenueResponse;
import app.api.ObjectResponse;
import app.api.LocalServiceApi;
import app.model.VenueRef;
import bus.EventBus;
import model2.CommentsPageEvent;

/**
 * The business page of BusinessDetailActivity: loads the business (business/info, by the deal
 * "localId" or the "businessId", with the "visibility" asked for) and shows its logo, names,
 * opening hours, features and website, then the venue sections of this package: its contact
 * (phone, way there, address and map), its introduction and services, its packages and vouchers
 * (voucher/info, where the business brings none), for a restaurant its recommended dishes
 * (businessdish/list, where it brings no recommendations), and its shop reports, guides and
 * cases. Once it has loaded, the business is posted as a VenueRef under
 * the screen's page id, so the comment page beside it follows the business's id, and the screen
 * is asked (CommentsPageEvent) to add that comment page.
 */
public class BusinessDetailFragment extends BaseSimpleFragment {

    /**
     * These tags route each response in onSuccess and onError to its handler.
     */
    private static final String TAG_INFO = "api_business_info";
    private static final String TAG_VOUCHERS = "api_business_vouchers";
    private static final String TAG_DISHES = "api_business_dishes";

    private String businessId;
    private String localId;
    private String visibility;
    /**
     * The same id goes into the reports section, the VenueRef and the CommentsPageEvent, tying all
     * three to this screen's page.
     */
    private int pageId;
    private LinearLayout contentLayout;
    private ImageView logoView;
    private TextView nameView;
    private TextView hoursView;
    private TextView featuresView;
    private TextView websiteView;
    private TextView messageView;
    /**
     * Null until business/info succeeds. The voucher and dish handlers then write their results
     * into it.
     */
    private DealVenue venue;
    /**
     * The order sections are added is the order they appear on screen. bindSections passes the
     * venue to each of them in that same order.
     */
    private final ArrayList<BaseVenueView> sections = new ArrayList<>();

    public static BusinessDetailFragment newInstance(String businessId, String localId, String visibility, int pageId) {
        BusinessDetailFragment fragment = new BusinessDetailFragment();
        Bundle args = new Bundle();
        args.putString("businessId", businessId);
        args.putString("localId", localId);
        args.putString("visibility", visibility);
        args.putInt("pageId", pageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments both ids stay null, and requestInfo shows "数据错误" instead of making a
        // request.
        Bundle args = getArguments();
        if (args != null) {
            businessId = args.getString("businessId");
            localId = args.getString("localId");
            visibility = args.getString("visibility");
            pageId = args.getInt("pageId");
        }
        Context context = inflater.getContext();
        NestedScrollView root = new NestedScrollView(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // 15dp of padding, with a logo four times that size. At density 2 this gives 30 px padding
        // and a 120 px square logo.
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        contentLayout.setPadding(pad, pad, pad, pad);
        root.addView(contentLayout);
        logoView = new ImageView(context);
        contentLayout.addView(logoView, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        nameView = addText(context, 18);
        hoursView = addText(context, 14);
        featuresView = addText(context, 14);
        websiteView = addText(context, 14);
        messageView = addText(context, 14);
        messageView.setVisibility(View.GONE);
        // The list is cleared so a recreated view does not keep the sections of the previous one.
        sections.clear();
        sections.add(new VenueContactMapView(context, getChildFragmentManager()));
        sections.add(new BizIntroductionView(context));
        sections.add(new BizServiceView(context));
        sections.add(new VenuePackageView(context));
        sections.add(new BusinessVoucherSection(context));
        sections.add(new BusinessRecommendSection(context));
        VenueReportView reports = new VenueReportView(context);
        reports.setVenueId(pageId);
        sections.add(reports);
        // The same section type is added twice; the second copy is switched to mode 1.
        sections.add(new VenueGuideCaseView(context));
        VenueGuideCaseView cases = new VenueGuideCaseView(context);
        cases.setMode(1);
        sections.add(cases);
        for (BaseVenueView section : sections) {
            // Each section starts hidden; whether it shows is left to its own bindVenue.
            section.setVisible(false);
            contentLayout.addView(section.getView(), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The request starts from onCreateView, so every new view loads the business again.
        requestInfo();
        return root;
    }

    private void requestInfo() {
        // Either id is enough; fetchBusinessInfo receives both.
        if (TextUtils.isEmpty(localId) && TextUtils.isEmpty(businessId)) {
            showMessage("数据错误");
            return;
        }
        new LocalServiceApi(getContext()).fetchBusinessInfo(localId, businessId, this, TAG_INFO, visibility);
    }

    public DealVenue getVenue() {
        return venue;
    }

    @Override
    public void onSuccess(Object response, Object tag) {
        // Responses that arrive after the fragment is detached are dropped, since its views and
        // context are no longer usable.
        if (!isAdded()) {
            return;
        }
        // The follow-up responses are routed before the info handling, so they never reach the
        // info parsing below.
        if (TAG_VOUCHERS.equals(tag)) {
            onVouchers(response);
            return;
        }
        if (TAG_DISHES.equals(tag)) {
            onDishes(response);
            return;
        }
        if (!TAG_INFO.equals(tag)) {
            return;
        }
        DealVenueResponse venueResponse = response instanceof DealVenueResponse ? (DealVenueResponse) response : null;
        DealVenue data = venueResponse != null && venueResponse.getResponseData() != null
                ? venueResponse.getResponseData().getData() : null;
        if (data == null) {
            // The server's tips are shown when present; otherwise "加载失败" is shown.
            showMessage(venueResponse != null && !TextUtils.isEmpty(venueResponse.getTips()) ? venueResponse.getTips() : "加载失败");
            return;
        }
        // venue is set before the follow-up requests are sent, so their handlers always find it.
        venue = data;
        messageView.setVisibility(View.GONE);
        bind(data);
        bindSections();
        EventBus.getInstance().post(new VenueRef(pageId, data));
        EventBus.getInstance().post(new CommentsPageEvent(pageId, getArguments()));
        // Vouchers are fetched only when the business brought neither list; one list alone is
        // enough to skip the request.
        if (data.voucherList == null && data.packageList == null) {
            new LocalServiceApi(getContext()).fetchVoucherInfo(data.getId(), "", "", this, TAG_VOUCHERS);
        }
        // Dishes are fetched only for a restaurant that brought no recommendations, and only page
        // 1.
        if (data.isRestaurantType() && data.recommendations == null) {
            new LocalServiceApi(getContext()).fetchDishList(data.getId(), 1, this, TAG_DISHES);
        }
    }

    /** The business's goods from voucher/info: packages and bundles, and the vouchers. */
    private void onVouchers(Object response) {
        // Any other response type, or missing data at any level, gives null, and the response is
        // ignored.
        BusinessVouchers data = response instanceof ObjectResponse && ((ObjectResponse) response).getResponseData() != null
                ? ((ObjectResponse) response).getResponseData().getData() : null;
        if (venue == null || data == null || data.getVouchers() == null) {
            return;
        }
        ArrayList<VoucherProduct> packages = new ArrayList<>();
        ArrayList<VoucherProduct> vouchers = new ArrayList<>();
        // "pkg" and "bundle" go to the packages and every other type, null included, to the
        // vouchers. Types pkg, cash and null give one package and two vouchers; null items are
        // skipped.
        for (VoucherItem item : data.getVouchers()) {
            if (item != null && item.voucher != null) {
                ("pkg".equals(item.voucher.type) || "bundle".equals(item.voucher.type) ? packages : vouchers).add(item.voucher);
            }
        }
        // Both lists are replaced, even when empty, before the sections are bound again.
        venue.packageList = packages;
        venue.voucherList = vouchers;
        bindSections();
    }

    /** The restaurant's recommended dishes from businessdish/list: those with a picture, and the names of the others. */
    private void onDishes(Object response) {
        BusinessDishListResponse dishes = response instanceof BusinessDishListResponse ? (BusinessDishListResponse) response : null;
        // A null at any level leaves the venue's recommendations untouched.
        if (venue == null || dishes == null || dishes.getResponseData() == null || dishes.getResponseData().getData() == null
                || dishes.getResponseData().getData().getDishList() == null) {
            return;
        }
        Recommendations recommendations = new Recommendations();
        recommendations.showDish = true;
        // The total is the server's figure, taken as it is rather than counted from this page.
        recommendations.total = dishes.getResponseData().getData().getTotal();
        recommendations.dishWithImg = new ArrayList<>();
        recommendations.dishWithoutImg = new ArrayList<>();
        for (DishInfo dish : dishes.getResponseData().getData().getDishList()) {
            // A dish without a picture keeps only its name.
            if (TextUtils.isEmpty(dish.getFirstImgUrl())) {
                recommendations.dishWithoutImg.add(dish.getName());
                continue;
            }
            LocalItem item = new LocalItem();
            item.id = dish.getId();
            item.name = dish.getName();
            item.firstImgUrl = dish.getFirstImgUrl();
            item.likeNum = dish.getLikeNum();
            recommendations.dishWithImg.add(item);
        }
        // Counts only the dishes that have a picture: five dishes, two of them without one, give
        // 3.
        recommendations.dishImageNum = recommendations.dishWithImg.size();
        venue.recommendations = recommendations;
        bindSections();
    }

    private void bindSections() {
        for (BaseVenueView section : sections) {
            // Every section is rebound with the whole venue each time, after the info, vouchers
            // and dishes alike, so bindVenue must cope with being called repeatedly.
            section.bindVenue(venue);
        }
    }

    @Override
    public void onError(Object code, Object tag) {
        // Only the info request reports a failure; failed follow-ups leave the page as it is.
        if (TAG_INFO.equals(tag) && isAdded()) {
            showMessage("加载失败");
        }
    }

    private void bind(DealVenue data) {
        if (!TextUtils.isEmpty(data.getLogo())) {
            // With no logo URL, the image view is left unchanged.
            Glide.with(this).load(data.getLogo()).into(logoView);
        }
        String name = !TextUtils.isEmpty(data.getFullName()) ? data.getFullName() : data.getName();
        // The English name is added after a space unless it is empty or equal to the name: "Foo"
        // and "Bar" give "Foo Bar".
        if (!TextUtils.isEmpty(data.getNameEn()) && !TextUtils.equals(data.getNameEn(), name)) {
            name = name + " " + data.getNameEn();
        }
        setOrHide(nameView, name);
        setOrHide(hoursView, data.getHours());
        setOrHide(featuresView, data.getFeatureStr());
        setOrHide(websiteView, data.getWebsite());
    }

    private TextView addText(Context context, int sp) {
        TextView view = new TextView(context);
        // The single-argument setTextSize takes sp; the padding below is in raw pixels.
        view.setTextSize(sp);
        view.setPadding(0, 8, 0, 8);
        contentLayout.addView(view);
        return view;
    }

    private static void setOrHide(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view, so it takes no room.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void showMessage(String text) {
        // messageView is null until onCreateView has run; the message is then dropped.
        if (messageView != null) {
            messageView.setText(text);
            messageView.setVisibility(View.VISIBLE);
        }
    }
}
