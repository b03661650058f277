/*
 * Bare ViewHolder type whose only constructor is protected, for subclasses and this package.
 */
package com.draleren.expressnews.home.viewholder;

import androidx.recyclerview.widget.RecyclerView;

public class SpSubjectAdViewHolder extends RecyclerView.ViewHolder {

    protected SpSubjectAdViewHolder() {
        super(null);
    }
}
