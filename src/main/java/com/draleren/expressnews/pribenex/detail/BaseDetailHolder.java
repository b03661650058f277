/*
 * Inflates a layout chosen by the subclass into one detail view. On demand, it wraps that view in
 * a one-view vlayout sub-adapter whose hidden state follows the holder's visible flag. The
 * constructor calls getLayoutResId and then onViewInflated. getSubAdapter builds the adapter once,
 * and setVisible updates both the view and any adapter already built.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public abstract class BaseDetailHolder<T> implements View.OnClickListener {
	protected Context context;
	protected T data;
	protected SingleViewSubAdapter subAdapter;
	protected View itemView;
	private boolean visible;

	/**
	 * Both abstract hooks run inside this constructor, before subclass field initializers, so they
	 * must not rely on subclass state; a zero layout id leaves itemView null, and getSubAdapter
	 * and setVisible both expect itemView to be set.
	 */
	public BaseDetailHolder(@NonNull Context context, @Nullable ViewGroup parent) {
		this.context = context;
		int resId = getLayoutResId();
		if (resId != 0) {
			itemView = LayoutInflater.from(this.context).inflate(resId, parent, false);
			onViewInflated(itemView);
		}
	}

	@Override
	public void onClick(View v) {

	}

	public SingleViewSubAdapter getSubAdapter(int spanCount) {
		if (subAdapter == null) {
			// Built only on the first call; later calls return the same adapter and ignore
			// spanCount, and a span count of 0 or less becomes 1.
			subAdapter = new SingleViewSubAdapter(context, createLayoutHelper(), Math.max(1, spanCount));
			// Replaces whatever params inflation produced with RecyclerView params, full width and
			// wrapping height.
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			subAdapter.setSingleView(itemView);
			// Carries over a visible flag set before the adapter existed; the second argument is
			// false here and true in setVisible.
			subAdapter.setHidden(this.visible, false);
		}
		return subAdapter;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (subAdapter != null) {
			subAdapter.setHidden(visible, true);
		}
	}

	protected LayoutHelper createLayoutHelper() {
		return new LinearLayoutHelper();
	}

	protected abstract int getLayoutResId();

	protected abstract void onViewInflated(@NonNull View itemView);
}
