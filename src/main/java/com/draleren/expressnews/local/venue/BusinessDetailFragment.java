package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.bumptech.glide.Glide;
import com.mb.library.ui.activity.BaseSimpleFragment;

import app.alvidor.AlviDorUtils;
import app.api.DealVenueResponse;
import app.api.LocalServiceApi;
import app.model.VenueRef;
import bus.EventBus;

/**
 * The business page of BusinessDetailActivity: loads the business (business/info, by the deal
 * "localId" or the "businessId", with the "visibility" asked for) and shows its logo, names,
 * place, opening hours, features and website; tapping the phone offers to call it. Once it has
 * loaded, the business is posted as a VenueRef under the screen's page id, so the comment page
 * beside it follows the business's id. (The richer section views of this package still wait on
 * their own mends; see the report.)
 */
public class BusinessDetailFragment extends BaseSimpleFragment {

    private static final String TAG_INFO = "api_business_info";

    private String businessId;
    private String localId;
    private String visibility;
    private int pageId;
    private LinearLayout contentLayout;
    private ImageView logoView;
    private TextView nameView;
    private TextView placeView;
    private TextView phoneView;
    private TextView hoursView;
    private TextView featuresView;
    private TextView websiteView;
    private TextView messageView;
    private DealVenue venue;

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
        Bundle args = getArguments();
        if (args != null) {
            businessId = args.getString("businessId");
            localId = args.getString("localId");
            visibility = args.getString("visibility");
            pageId = args.getInt("pageId");
        }
        Context context = inflater.getContext();
        ScrollView root = new ScrollView(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        contentLayout.setPadding(pad, pad, pad, pad);
        root.addView(contentLayout);
        logoView = new ImageView(context);
        contentLayout.addView(logoView, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        nameView = addText(context, 18);
        placeView = addText(context, 14);
        phoneView = addText(context, 14);
        phoneView.setOnClickListener(v -> {
            if (venue != null) {
                AlviDorUtils.showCallDialog(v.getContext(), venue.getPhone(), v, false);
            }
        });
        hoursView = addText(context, 14);
        featuresView = addText(context, 14);
        websiteView = addText(context, 14);
        messageView = addText(context, 14);
        messageView.setVisibility(View.GONE);
        requestInfo();
        return root;
    }

    private void requestInfo() {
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
        if (!TAG_INFO.equals(tag) || !isAdded()) {
            return;
        }
        DealVenueResponse venueResponse = response instanceof DealVenueResponse ? (DealVenueResponse) response : null;
        DealVenue data = venueResponse != null && venueResponse.getResponseData() != null
                ? venueResponse.getResponseData().getData() : null;
        if (data == null) {
            showMessage(venueResponse != null && !TextUtils.isEmpty(venueResponse.getTips()) ? venueResponse.getTips() : "加载失败");
            return;
        }
        venue = data;
        messageView.setVisibility(View.GONE);
        bind(data);
        EventBus.getInstance().post(new VenueRef(pageId, data));
    }

    @Override
    public void onError(Object code, Object tag) {
        if (TAG_INFO.equals(tag) && isAdded()) {
            showMessage("加载失败");
        }
    }

    private void bind(DealVenue data) {
        if (!TextUtils.isEmpty(data.getLogo())) {
            Glide.with(this).load(data.getLogo()).into(logoView);
        }
        String name = !TextUtils.isEmpty(data.getFullName()) ? data.getFullName() : data.getName();
        if (!TextUtils.isEmpty(data.getNameEn()) && !TextUtils.equals(data.getNameEn(), name)) {
            name = name + " " + data.getNameEn();
        }
        setOrHide(nameView, name);
        StringBuilder place = new StringBuilder();
        for (String part : new String[]{data.getAddress(), data.getRegionName(), data.getCityName(), data.getDistance()}) {
            if (!TextUtils.isEmpty(part)) {
                place.append(place.length() > 0 ? " · " : "").append(part);
            }
        }
        setOrHide(placeView, place.toString());
        setOrHide(phoneView, data.getPhone());
        setOrHide(hoursView, data.getHours());
        setOrHide(featuresView, data.getFeatureStr());
        setOrHide(websiteView, data.getWebsite());
    }

    private TextView addText(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setPadding(0, 8, 0, 8);
        contentLayout.addView(view);
        return view;
    }

    private static void setOrHide(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void showMessage(String text) {
        if (messageView != null) {
            messageView.setText(text);
            messageView.setVisibility(View.VISIBLE);
        }
    }
}
