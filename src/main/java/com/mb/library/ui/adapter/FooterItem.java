/*
 * Serializable footer settings read by BaseXAdapter: optional text, a text color resource
 * defaulting to dm_gary and a background resource defaulting to dm_bg.
 */
package com.mb.library.ui.adapter;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.belvonor.android.R;

import java.io.Serializable;

public class FooterItem implements Serializable {

    public CharSequence footerInfo = null;
    @ColorRes
    public int textColorRes = R.color.dm_gary;
    @DrawableRes
    public int backgroundRes = R.color.dm_bg;
}
