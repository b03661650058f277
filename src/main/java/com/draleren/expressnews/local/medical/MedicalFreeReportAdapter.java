/*
 * Shows LocalDealItem entries as rows with a poster, title, quota and applied counts, distance and
 * market price, as a vlayout DelegateAdapter. onCreateViewHolder inflates the row and
 * MedicalFreeReportHolder caches its child views. onBindViewHolder fills those views and hides
 * each optional field whose source is missing, empty or not positive. Tapping a row routes the
 * item's scheme and then notifies the listener from setOnItemClickListener, while setReports swaps
 * the list without notifying the RecyclerView.
 */
package com.draleren.expressnews.local.medical;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDealItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import app.callback.ValueSelectListener;

import java.util.ArrayList;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import app.router.DeepLinkRouter;
import app.ad.model.SchemeInfo;

public class MedicalFreeReportAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * A null list, which setReports allows, counts as zero rows.
     */
    private ArrayList<LocalDealItem> reports = new ArrayList<>();
    private ValueSelectListener listener;

    public MedicalFreeReportAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return reports != null ? reports.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new MedicalFreeReportHolder(view);
    }

    private int getItemLayoutId() {
        return R.layout.view_medical_free_report_item;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MedicalFreeReportHolder) {
            MedicalFreeReportHolder reportHolder = (MedicalFreeReportHolder) holder;
            LocalDealItem item = reports.get(position);
            // With no goods or no poster the URL stays empty, and the image loader is still called
            // with it and the placeholder drawable rather than being skipped.
            String imageUrl = "";
            if (item.goods != null && !TextUtils.isEmpty(item.goods.poster)) {
                // Requests a 320-wide variant of the poster image.
                imageUrl = ImageUrlUtils.buildUrlForSize(item.goods.poster, 320, 1);
            }
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, reportHolder.iconImage, imageUrl);
            reportHolder.titleText.setText(item.title);

            // The quota and applied counts are each hidden at zero or below and capped at 9999+,
            // so 12000 shows the capped text while 35 shows the label followed by 35; when
            // applyNum is null, both are hidden.
            if (item.applyNum != null) {
                if (item.applyNum.quota <= 0) {
                    reportHolder.quotaText.setVisibility(View.GONE);
                } else {
                    reportHolder.quotaText.setVisibility(View.VISIBLE);
                    if (item.applyNum.quota > 9999) {
                        reportHolder.quotaText.setText("提供数：9999+");
                    } else {
                        reportHolder.quotaText.setText(String.format("提供数：%s", item.applyNum.quota));
                    }
                }

                if (item.applyNum.applied <= 0) {
                    reportHolder.appliedText.setVisibility(View.GONE);
                } else {
                    reportHolder.appliedText.setVisibility(View.VISIBLE);
                    if (item.applyNum.applied > 9999) {
                        reportHolder.appliedText.setText("申请数：9999+");
                    } else {
                        reportHolder.appliedText.setText(String.format("申请数：%s", item.applyNum.applied));
                    }
                }
            } else {
                reportHolder.quotaText.setVisibility(View.GONE);
                reportHolder.appliedText.setVisibility(View.GONE);
            }

            if (item.bizInfo != null && !TextUtils.isEmpty(item.bizInfo.getDistance())) {
                reportHolder.locationText.setText(item.bizInfo.getDistance());
                reportHolder.locationText.setVisibility(View.VISIBLE);
            } else {
                reportHolder.locationText.setVisibility(View.GONE);
            }

            if (item.goods != null && !TextUtils.isEmpty(item.goods.price)) {
                reportHolder.priceText.setVisibility(View.VISIBLE);
                // Grey label followed by the currency symbol and price
                StringBuilder string = new StringBuilder();
                // The font tag makes Html.fromHtml colour only the label; the currency symbol is
                // appended only when it is non-empty, so price "120" with symbol "$" renders as
                // the grey label followed by $120.
                string.append("<font color='#999999'>");
                string.append("市场价：");
                string.append("</font>");
                if (!TextUtils.isEmpty(item.goods.currencySymbol))
                    string.append(item.goods.currencySymbol);
                string.append(item.goods.price);

                // The Html.fromHtml overload that takes a mode flag exists from API 24; older
                // devices use the one-argument form, which parses the same way as legacy mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    reportHolder.priceText.setText(Html.fromHtml(string.toString(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    reportHolder.priceText.setText(Html.fromHtml(string.toString()));
                }
            } else {
                reportHolder.priceText.setVisibility(View.GONE);
            }

            // The click listener is set on every bind, so it carries this row's item and position
            // rather than those of the holder's previous row.
            reportHolder.itemLayout.setOnClickListener(v -> onItemClicked(item, position, v));
        }
    }

    /**
     * Items without a scheme ignore the tap; otherwise the scheme is routed first, and the
     * listener then gets the bind-time position and the item.
     */
    private void onItemClicked(LocalDealItem item, int position, View v) {
        SchemeInfo schemeInfo = item.scheme;
        if (schemeInfo != null) {
            DeepLinkRouter.routeSchemeDefault(context, schemeInfo);
            if (this.listener != null) {
                this.listener.onValueSelected(position, item);
            }
        }
    }

    /**
     * Stores the caller's list directly with no notify call, so the RecyclerView only sees it on
     * its next bind or refresh.
     */
    public void setReports(ArrayList<LocalDealItem> reports) {
        this.reports = reports;
    }

    public class MedicalFreeReportHolder extends RecyclerView.ViewHolder {

        final RelativeLayout itemLayout;
        final ImageView iconImage;
        final TextView titleText;
        final TextView locationText;
        final TextView quotaText;
        final TextView appliedText;
        final TextView priceText;

        /**
         * Finds each row view by id; onBindViewHolder uses all of them without null checks.
         */
        MedicalFreeReportHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_layout);
            iconImage = view.findViewById(R.id.item_icon);
            titleText = view.findViewById(R.id.item_title);
            locationText = view.findViewById(R.id.text_location);
            quotaText = view.findViewById(R.id.text_quota);
            appliedText = view.findViewById(R.id.text_applied);
            priceText = view.findViewById(R.id.text_price);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    public void setOnItemClickListener(ValueSelectListener listener) {
        this.listener = listener;
    }
}
