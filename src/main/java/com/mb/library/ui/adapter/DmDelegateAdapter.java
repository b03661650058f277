/*
 * Wraps the vlayout DelegateAdapter's holder creation so that a failing sub-adapter does not end
 * the whole list. Any exception is printed, reported to ErrorReporter with the tag given at
 * construction and the view type, and replaced by an empty holder.
 */
package com.mb.library.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import crash.ErrorReporter;

public class DmDelegateAdapter extends DelegateAdapter {

    private final String errorTag;

    public DmDelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType, @NonNull String errorTag) {
        super(layoutManager, hasConsistItemType);
        this.errorTag = errorTag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            return super.onCreateViewHolder(parent, viewType);
        } catch (Exception e) {
            e.printStackTrace();
            // The message joins the tag and the type, e.g. tag "home" and type 14 give
            // "home/viewType:14", with the exception as the cause.
            ErrorReporter.INSTANCE.report(new Throwable(errorTag + "/viewType:" + viewType, e));
            // A bare, unsized view built from the parent's context stands in for the failed row.
            return new ErrorViewHolder(new View(parent.getContext()));
        }
    }
    static class ErrorViewHolder extends RecyclerView.ViewHolder {

        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
