/*
 * A list footer that inflates a layout into itself and shows one status label chosen by an integer
 * mode. setMode stores the mode and rebuilds the label, choosing one of two strings for each mode
 * by SharedSettings.isChannelCh, while mode 6 hides the inner content instead. Visibility and
 * background calls are sent to the inner footer content, not to this frame.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import au.com.belvonor.android.R;

import com.draleren.expressnews.more.set.SharedSettings;

public class DmFooterLoadView extends FrameLayout {
    RelativeLayout footerContent;
    private TextView loadedInfoText;
    private View loadedBomView;
    /**
     * Status selector: 0 "More", 1 "Loaded", 2 refreshing, 3 and 4 location failures, 5
     * "Error,Retry", 6 hidden; any other value shows an empty label.
     */
    private int mode;

    public DmFooterLoadView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        mode = 0;

        // Inflating with this as root attaches the layout to the frame and returns the frame
        // itself, so the lookups below search this view's children.
        ViewGroup my_footer_layout = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.abs_myfooter_layout, this);
        this.footerContent = (RelativeLayout)my_footer_layout.findViewById(R.id.footer_content);
        this.loadedInfoText = my_footer_layout.findViewById(R.id.tv_loaded_info);
        this.loadedBomView = my_footer_layout.findViewById(R.id.loaded_bom);
    }

    private void updateViewState() {
        // Made visible first so that leaving mode 6 shows the content again; mode 6 then sets it
        // back to GONE.
        this.footerContent.setVisibility(View.VISIBLE );

        String bomInfo = "";

        switch(this.mode) {
        case 0:
            bomInfo = SharedSettings.isChannelCh(getContext()) ? "加载更多" : "More";
            break;
        case 1:
            bomInfo = SharedSettings.isChannelCh(getContext()) ? "没有更多" : "Loaded";
            break;
        case 2:
            bomInfo = SharedSettings.isChannelCh(getContext()) ? getContext().getString(R.string.pull_to_refresh_refreshing_label) : getContext().getString(R.string.en_pull_to_refresh_refreshing_label);
            break;
        case 3:
            bomInfo = SharedSettings.isChannelCh(getContext()) ? "无法获取您的位置" : "Sorry, We can't get your location";
            break;
        case 4:
            bomInfo = SharedSettings.isChannelCh(getContext()) ? "无法获取您的位置\n\n建议开启定位服务： 设置 > 定位服务 > 开启定位服务" : "Sorry, We can't get your location\n\nPlease open your LocationSetting： Setting > Location > Open Location Service";
            break;
        case 5:
            bomInfo = SharedSettings.isChannelCh(getContext()) ? "加载失败，点击重试" : "Error,Retry";
            break;
        case 6:
            this.footerContent.setVisibility(View.GONE);
            break;
        default:
            break;
        }

        // Runs for every mode, so mode 6 and unknown modes leave the text empty.
        this.loadedInfoText.setText(bomInfo);
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.updateViewState();
    }

    public void setTextColor(ColorStateList colors) {
        this.loadedInfoText.setTextColor(colors);
    }

    /**
     * Wraps one color in a ColorStateList so both overloads end in the same call.
     */
    public void setTextColor(int color) {
        this.setTextColor(ColorStateList.valueOf(color));
    }

    public DmFooterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public DmFooterLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * The background goes on the inner content, so it is hidden along with it in mode 6.
     */
    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        this.footerContent.setBackgroundResource(resId);
    }

    public void setText(CharSequence text) {
        this.loadedInfoText.setText(text);
    }

    /** Sets the mode, then shows the given text in place of the mode's own label. */
    public void setText(CharSequence text, int mode) {
        setMode(mode);
        setText(text);
    }

    /**
     * Only the inner content changes; the frame's own visibility is never set here, and
     * getVisibility still reports the frame's value.
     */
    @Override
    public void setVisibility(int visibility) {
        this.footerContent.setVisibility(visibility);
    }
}
