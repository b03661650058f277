/*
 * Lists Article items in one linear vlayout column, inflating view_lawyer_message_item into a
 * LawyerMessageHolder and filling it through bind(). Clicking a row opens the article through
 * DeepLinkRouter, then passes the position and article to an optional listener. setMessages only
 * swaps the list reference, so the caller must trigger a refresh itself.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.DelegateAdapter;

import app.callback.ValueSelectListener;
import app.router.DeepLinkRouter;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;

public class LawyerMessageAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so the count is 0 before setMessages; getItemCount also returns 0 if null is
     * set.
     */
    private ArrayList<Article> messages = new ArrayList<>();
    private ValueSelectListener itemClickListener;


    public LawyerMessageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), viewGroup, false);

        return new LawyerMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof LawyerMessageHolder) {

            final LawyerMessageHolder messageHolder = ((LawyerMessageHolder) viewHolder);
            final Article message = messages.get(position);
            messageHolder.bind(context, message);
            // The position is captured at bind time, so if the list changes without a rebind, the
            // listener receives the old position.
            messageHolder.itemView.setOnClickListener(v -> onItemClicked(message, position, v));
        }
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        return layoutHelper;
    }

    private int getItemLayoutId() {
        return R.layout.view_lawyer_message_item;
    }

    /**
     * Routing happens whether or not a listener is set, and before the listener is told.
     */
    private void onItemClicked(Article object, int position, View v) {
        DeepLinkRouter.openPribeNexDefault(context, object, null);

        if (itemClickListener != null) {
            itemClickListener.onValueSelected(position, object);
        }

    }

    public void setMessages(ArrayList<Article> messages) {
        this.messages = messages;
    }

    public void setOnItemClickListener(ValueSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
