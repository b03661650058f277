package com.draleren.expressnews.viewholder.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * One cell of the services grid of a local business or event: the service's icon and name.
 */
public class ServiceSubViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView nameText;

    public ServiceSubViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_service_sub, parent, false));
    }

    public ServiceSubViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.item_image);
        nameText = itemView.findViewById(R.id.item_name);
    }
}
