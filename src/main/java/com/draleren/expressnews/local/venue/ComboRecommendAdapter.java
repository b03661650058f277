/*
 * Displays a row of image cards from UrlInfo entries, each loaded through GlideImageUtils with
 * rounded-corner options built once in the constructor. setItems swaps the list, and getItemCount
 * and onBindViewHolder read it directly. A null list counts as empty. Binding sets only
 * position-dependent margins and the image.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.callback.PageChangeListener;
import app.image2.GlideImageUtils;
import app.util2.ScreenUtil;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.UrlInfo;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import display.DensityUtil;

public class ComboRecommendAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private PageChangeListener listener;
    private ArrayList<UrlInfo> items = new ArrayList<>();

    private RequestOptions glideOptions;

    public ComboRecommendAdapter(Context context) {
        this.context = context;

        // A 4dp corner radius in pixels; the same drawable serves as placeholder, error and
        // fallback image.
        int borderSize = ScreenUtil.dip2px(this.context, 4.0f);
        RoundedCorners ctr = new RoundedCorners(borderSize);

        RequestOptions opt0 = new RequestOptions();
        RequestOptions opt1 = opt0.placeholder(R.drawable.deal_placeholder);
        RequestOptions opt2 = opt1.error(R.drawable.deal_placeholder);
        RequestOptions opt3 = opt2.fallback(R.drawable.deal_placeholder);
        glideOptions = opt3.transform(ctr);
    }


    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;

        RecommendViewHolder(View root) {
            super(root);

            iconView = root.findViewById(R.id.item_icon);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new RecommendViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof check leaves a holder of any other class unbound instead of throwing on
        // the cast.
        if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder vh = (RecommendViewHolder) holder;

            int icon_paddingX = DensityUtil.dp2px(5.0f);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.iconView.getLayoutParams();
            // With a 5dp unit, the first image gets 15dp left, the last 15dp right, and the others
            // 5dp on both sides; all get 20dp top and 5dp bottom. With a single item, the
            // first-position case applies.
            if (position == 0) {
                lp.setMargins(icon_paddingX * 3, icon_paddingX * 4, icon_paddingX, icon_paddingX);
            } else if (position == getItemCount() - 1) {
                lp.setMargins(icon_paddingX, icon_paddingX * 4, icon_paddingX * 3, icon_paddingX);
            } else {
                lp.setMargins(icon_paddingX, icon_paddingX * 4, icon_paddingX, icon_paddingX);
            }

            UrlInfo item = items.get(position);

            // The URL is passed through unchanged; a null URL shows the fallback drawable set in
            // the constructor.
            GlideImageUtils.loadWithListener(context, vh.iconView, item.url, glideOptions);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    private int getItemLayoutId() {
        return R.layout.combo_recommend_item;
    }

    public void setItems(ArrayList<UrlInfo> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnDmItemClickListener(PageChangeListener listener) {
        this.listener = listener;
    }
}
