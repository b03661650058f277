package app.ui;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import au.com.belvonor.android.R;

import java.io.Serializable;

/**
 * Footer view configuration.
 */
public class FooterStyle implements Serializable {
    /** Optional footer text. */
    public CharSequence footerInfo = null;
    /** Text color resource. */
    public @ColorRes
    int textColorRes = R.color.dm_gray;
    /** Background drawable or color resource. */
    public @DrawableRes
    int backgroundRes = R.color.dm_bg;
    /** Footer display mode. */
    public int mode = 2;
}
