/*
 * Shows a single dismissible notice row in a sticky vlayout section. The row exists only while
 * noticeVisible is true, which starts true when the constructor gets non-empty text;
 * setNoticeVisible later adds or removes the row. Binding wires the caller's close listener to the
 * close view and tags that view with the row's root view.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.local.payment.view.MainViewHolder;

import com.alibaba.android.vlayout.layout.StickyLayoutHelper;

import crash.ErrorReporter;

/**
 * 支付页提示文字区
 */
public class PaymentNoticeAdapter extends DelegateAdapter.Adapter<MainViewHolder> {
    private final View.OnClickListener closeListener;
    private final Context context;
    private boolean noticeVisible;
    private String noticeText;

    public PaymentNoticeAdapter(Context context, String noticeText, View.OnClickListener listener) {
        this.context = context;
        this.closeListener = listener;
        this.noticeText = noticeText;
        // Null or empty text starts the section with zero rows.
        this.noticeVisible = !TextUtils.isEmpty(noticeText);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        StickyLayoutHelper helper = new StickyLayoutHelper();
        return helper;
    }

    @Override
    public int getItemCount() {
        return noticeVisible ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        View close = holder.itemView.findViewById(R.id.close_tips);
        AppCompatTextView notice = holder.itemView.findViewById(R.id.notice);
        if (close == null || notice == null) {
            // A layout missing either view is reported to the crash logger and left unbound
            // instead of throwing.
            ErrorReporter.CrashLogger.report(new Throwable("PaymentNoticeAdapter notice bind get null"));
            return;
        }
        if (closeListener != null) {
            close.setOnClickListener(closeListener);
        }
        // Lets the close listener reach the whole notice row through the clicked view's tag.
        close.setTag(holder.itemView);
        notice.setText(noticeText);
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.payment_layout_notice, parent, false);
        return new MainViewHolder(view);
    }

    public void setNoticeVisible(boolean visible, boolean forceRedraw) {
        // Only a real change in visibility refreshes, unless forceRedraw asks to rebind the same
        // state.
        if (noticeVisible != visible) {
            noticeVisible = visible;
            notifyDataSetChanged();
        } else if (forceRedraw) {
            notifyDataSetChanged();
        }
    }
}
