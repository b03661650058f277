/*
 * A vlayout DelegateAdapter that lists WeChat accounts for a venue, one row each with an icon, ID
 * text, optional description and a copy button. Both the row and its button open a copy dialog and
 * record a tracking event chosen by account type. setWechatList supplies the rows and setVenue
 * supplies the venue used for tracking; no tracking event is sent until a venue is set.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.WechatAccount;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;

import app.alvidor.AlviDorUtils;

/**
 * 本地小编 - 微信显示 adapter
 */
public class LocalWXShowAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the views of one row, resolved once per inflated row so binding does not search the
     * view tree again.
     */
    public class WXShowViewHolder extends RecyclerView.ViewHolder{

        final ImageView icon;
        final Button copyButton;
        final TextView wechatId;
        final TextView description;

        final View topLine;
        final View bottomLine;

        WXShowViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_wechat);
            wechatId = itemView.findViewById(R.id.wechat_id);
            description = itemView.findViewById(R.id.wechat_desc);
            topLine = itemView.findViewById(R.id.view_line_top);
            bottomLine = itemView.findViewById(R.id.view_line_bottom);
            copyButton = itemView.findViewById(R.id.btn_copy);
        }
    }

    private Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before setWechatList is called.
     */
    private ArrayList<WechatAccount> wechatList = new ArrayList<>();
    private DealVenue venue;

    public LocalWXShowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof WXShowViewHolder) {
            WXShowViewHolder viewHolder = (WXShowViewHolder) holder;

            // The top line is always hidden; the bottom line is hidden only on the last row, so
            // separators sit between rows. With 3 accounts, rows 0 and 1 show it and row 2 does
            // not.
            viewHolder.topLine.setVisibility(View.GONE);
            if (position == wechatList.size() - 1) {
                viewHolder.bottomLine.setVisibility(View.GONE);
            } else {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }

            WechatAccount wechat = wechatList.get(position);

            // The row and the copy button both go to the same handler steps, so tapping either one
            // acts the same way.
            holder.itemView.setOnClickListener(v -> onWechatIconClick(wechat, v));
            viewHolder.copyButton.setOnClickListener(v -> onWechatCopyClick(wechat, v));

            // set icon
            // set weChat ID
            if (TextUtils.equals(wechat.type, "biz")) {
                viewHolder.icon.setImageResource(R.drawable.icon_wechat_in_biz);
                viewHolder.wechatId.setText(String.format("加商家微信：%s", wechat.wechatId));
            } else if (TextUtils.equals(wechat.type, "editor")) {
                viewHolder.icon.setImageResource(R.drawable.icon_wechat_in_deal_detail);
                viewHolder.wechatId.setText(String.format("加本地小编微信：%s", wechat.wechatId));
            }

            // set description
            if (!TextUtils.isEmpty(wechat.description)) {
                viewHolder.description.setVisibility(View.VISIBLE);
                viewHolder.description.setText(wechat.description);
            } else {
                viewHolder.description.setVisibility(View.GONE);
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);

        return new WXShowViewHolder(view);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns null rather than a LayoutHelper.
        return null;
    }


    @Override
    public int getItemCount() {
        // Also handles a null list, which setWechatList can store.
        return wechatList != null ? wechatList.size() : 0;
    }

    private int getItemLayoutId() {
        return R.layout.wechat_module_in_deal_detail;
    }

    public void setVenue(DealVenue venue) {
        this.venue = venue;
    }


    /**
     * Replaces the list reference without notifying; rows change only after the caller triggers a
     * refresh.
     */
    public void setWechatList(ArrayList<WechatAccount> wechatList) {
        this.wechatList = wechatList;
    }

    private void onWechatIconClick(WechatAccount wechat, View view) {
        AlviDorUtils.showCopyWeChatDialog(context, wechat.wechatId);
        trackWechatClick(wechat);
    }

    private void onWechatCopyClick(WechatAccount wechat, View view) {
        AlviDorUtils.showCopyWeChatDialog(context, wechat.wechatId);
        trackWechatClick(wechat);
    }

    /**
     * Sends "click-biz-wechat-biz" or "click-biz-wechat-local" by account type, and nothing when
     * the venue is unset or the type matches neither.
     */
    private void trackWechatClick(WechatAccount wechat) {
        if (wechat == null) {
            return;
        }

        if (venue != null) {
            if (TextUtils.equals(wechat.type, "biz")){
                AlviDorUtils.trackBizDefault(context, "click-biz-wechat-biz", venue, "");
            } else if (TextUtils.equals(wechat.type, "editor")) {
                AlviDorUtils.trackBizDefault(context, "click-biz-wechat-local", venue, "");
            }
        }
    }
}
