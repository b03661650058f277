/*
 * Declares four views of the open-notice dialog layout, two images and two texts, for the data
 * binding library. The concrete subclass fills them through the protected constructor, and they
 * stay fixed for the binding's life.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogOpenNoticeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final ImageView contentImage;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView openText;

    protected DialogOpenNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView closeImage
        , ImageView contentImage
        , TextView contentText
        , TextView openText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeImage = closeImage;
        this.contentImage = contentImage;
        this.contentText = contentText;
        this.openText = openText;
    }

}
