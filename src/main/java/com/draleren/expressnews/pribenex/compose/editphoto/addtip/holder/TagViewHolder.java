/*
 * Holds references to a tag row's title, subtitle, image and create icon, looked up once when the
 * holder is built so binding code can set them without repeated view searches.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

public class TagViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;
    public ImageView image;
    public View createIcon;

    public TagViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        subtitle = itemView.findViewById(au.com.belvonor.android.R.id.subtitle);
        image = itemView.findViewById(au.com.belvonor.android.R.id.image);
        createIcon = itemView.findViewById(au.com.belvonor.android.R.id.create_icon);
    }
}
