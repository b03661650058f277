/*
 * Binds a list of Expert objects to rows of R.layout.item_recommend_lawyer: the photo through
 * GlideImageUtils with a placeholder, the name, years in practice, and expertise fields joined by
 * spaces. setItems keeps the caller's list object itself, so the caller's later edits appear once
 * the adapter is notified. A row tap first routes the expert's scheme through DeepLinkRouter when
 * there is one, then reports the position and Expert to the listener.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.callback.ValueSelectListener;
import app.image2.GlideImageUtils;
import app.model.local.Expert;
import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;

/**
 * The recommended lawyers of a lawyer channel, side by side: photo, name, years in practice and
 * fields of practice. A tap opens the lawyer's page (its scheme) and reports the lawyer to the
 * listener.
 */
public class RecommendLawyerAdapter extends RecyclerView.Adapter<RecommendLawyerAdapter.ExpertHolder> {
    private final Context context;
    private ArrayList<Expert> items = new ArrayList<>();
    private ValueSelectListener itemClickListener;

    public RecommendLawyerAdapter(Context context) {
        this.context = context;
    }

    /** The list is kept as given; callers notify the adapter after a later change. */
    public void setItems(ArrayList<Expert> items) {
        // A null list becomes a fresh empty one, so getItemCount and onBindViewHolder can call the
        // list without a null check.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setOnItemClickListener(ValueSelectListener listener) {
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public ExpertHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExpertHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_lawyer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExpertHolder holder, int position) {
        final Expert expert = items.get(position);
        holder.nameView.setText(expert.name);
        // Years in practice appear only when careerAge is positive: 5 gives the label built around
        // 5, while 0 or below gives empty text and a hidden view. Both are set on every bind
        // because holders are recycled.
        holder.careerView.setText(expert.careerAge > 0 ? "执业" + expert.careerAge + "年" : "");
        holder.careerView.setVisibility(expert.careerAge > 0 ? View.VISIBLE : View.GONE);
        // A null expertise list counts as none; fields "A" and "B" are shown as "A B", and an
        // empty result hides the view.
        String fields = expert.expertiseList == null ? "" : TextUtils.join(" ", expert.expertiseList);
        holder.expertiseView.setText(fields);
        holder.expertiseView.setVisibility(TextUtils.isEmpty(fields) ? View.GONE : View.VISIBLE);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.avatarView, expert.image);
        // The position and the Expert are captured at bind time for the click handler below.
        final int index = position;
        holder.itemView.setOnClickListener(v -> {
            // Routing comes before the listener is told; a null scheme skips routing but still
            // notifies the listener.
            if (expert.scheme != null) {
                DeepLinkRouter.routeSchemeDefault(context, expert.scheme);
            }
            if (itemClickListener != null) {
                itemClickListener.onValueSelected(index, expert);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ExpertHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameView;
        final TextView careerView;
        final TextView expertiseView;

        ExpertHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.image_avatar);
            nameView = itemView.findViewById(R.id.text_name);
            careerView = itemView.findViewById(R.id.text_career);
            expertiseView = itemView.findViewById(R.id.text_expertise);
        }
    }
}
