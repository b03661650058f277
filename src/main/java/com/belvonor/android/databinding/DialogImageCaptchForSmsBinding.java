/*
 * Abstract data-binding base that keeps ten public final view references, among them an
 * ImageButton, four ImageViews, a ConstraintLayout, a RelativeLayout, a SeekBar and two TextViews.
 * A subclass supplies the views through the protected constructor, which forwards the binding
 * component, root and local field count to ViewDataBinding and stores the rest unchanged.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DialogImageCaptchForSmsBinding extends ViewDataBinding {


    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final ImageView refreshButton;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ImageView jigsaw;
    @NonNull
    public final ImageView jigsawMask;
    @NonNull
    public final ConstraintLayout jigsawLayout;
    @NonNull
    public final RelativeLayout tipsLayout;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView tips;
    @NonNull
    public final TextView title;

    /**
     * Arguments are positional: the refresh parameter fills refreshButton, and the order close,
     * refresh, image, jigsaw, mask, jigsaw layout, tips layout, seek bar, tips, title is the order
     * a subclass must pass them in.
     */
    protected DialogImageCaptchForSmsBinding(Object bindingComponent, View root, int localFieldCount, ImageButton closeButton, ImageView refresh, ImageView image, ImageView jigsaw, ImageView jigsawMask, ConstraintLayout jigsawLayout, RelativeLayout tipsLayout, SeekBar seekBar, TextView tips, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.refreshButton = refresh;
        this.image = image;
        this.jigsaw = jigsaw;
        this.jigsawMask = jigsawMask;
        this.jigsawLayout = jigsawLayout;
        this.tipsLayout = tipsLayout;
        this.seekBar = seekBar;
        this.tips = tips;
        this.title = title;

    }

}
