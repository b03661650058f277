/*
 * Shows a full-width dialog anchored to the bottom of the screen that displays a Deal and asks
 * whether to continue. The constructor sets up the window and looks up every view. showDisclosure
 * then fills those views from a deal and shows the dialog. Close and cancel only dismiss the
 * dialog. Continue dismisses it and then notifies the ConfirmListener, and tapping the deal info
 * block opens that deal's detail page.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import deal.Deal;

import app.share3.RecommendUtils;
import app.dish.view.BaseDialog;
import app.router.DeepLinkRouter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import display.DensityUtil;

public class RepeatDisclosureDialog extends BaseDialog implements View.OnClickListener {

    private final Context context;

    private ImageView imageClose;
    private ImageView itemIcon;
    private TextView itemTitle;
    private TextView itemDesc;
    private TextView itemTime;
    private TextView tipsText;
    private View cancelView;
    private TextView continueText;
    private View infoView;

    private ConfirmListener confirmListener;


    public RepeatDisclosureDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        Window window = getWindow();
        // Without a window the layout cannot be placed, so the dialog dismisses itself and returns
        // before any view is inflated.
        if (window == null) {
            this.dismiss();
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;      //设置底部显示
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗口
        window.setAttributes(lp);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_disclosure_repeat, null, false);
        initViews(contentView);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
    }

    private void initViews(View view) {
        View layoutContent = view.findViewById(R.id.layout_content);
        // Setting even a null listener marks the panel clickable, so it consumes its own taps.
        layoutContent.setOnClickListener(null);
        RecommendUtils.setRoundedBackground(layoutContent, 0, 0, 0, context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.white), DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(10.0F), 0.0F, 0.0F);

        imageClose = view.findViewById(R.id.image_close);
        imageClose.setOnClickListener(this);
        tipsText = view.findViewById(R.id.text_tips);
        cancelView = view.findViewById(R.id.view_cancel);
        cancelView.setOnClickListener(this);
        continueText = view.findViewById(R.id.text_continue);
        continueText.setOnClickListener(this);

        itemIcon = view.findViewById(R.id.item_icon);
        itemTitle = view.findViewById(R.id.item_title);
        itemDesc = view.findViewById(R.id.item_desc);
        itemTime = view.findViewById(R.id.item_time);
        infoView = view.findViewById(R.id.disclosure_info);
    }

    private void trackDealClick(Deal deal, View view) {
        // Opens the deal's disclosure detail through the deep-link router, passing the numeric
        // deal id as a string.
        DeepLinkRouter.openDisclosureDetail(context, String.valueOf(deal.getDealId()));
    }

    @Override
    protected boolean isTitleShown() {
        return false;
    }

    @Override
    protected boolean isBackCancelable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // On continue, dismiss comes before onConfirm, so the listener runs after the dialog has
        // been asked to close; close and cancel never notify the listener.
        if (v == imageClose || v == cancelView) {
            dismiss();
        } else if (v == continueText) {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
    }

    public void showDisclosure(Deal deal) {
        if (deal != null) {
            // The image URL is rewritten by ImageUrlUtils for the 320 size before loading, and the
            // placeholder drawable shows until the image arrives.
            String imgUrl = ImageUrlUtils.buildUrlForSize(deal.getImgUrl(), 320, 1);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, itemIcon, imgUrl);
            itemTitle.setText(deal.getTitle());
            itemDesc.setText(deal.getTitleEx());
            itemTime.setText(deal.getTime());
            // TextUtils.isEmpty treats null and "" alike, so the tips line is hidden whenever the
            // deal has no repeat notice.
            if (TextUtils.isEmpty(deal.getRepeatNoticeContent())) {
                tipsText.setVisibility(View.GONE);
            } else {
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(deal.getRepeatNoticeContent());
            }
            // The click listener is replaced on each call, so the detail link always follows the
            // most recently shown deal.
            infoView.setOnClickListener((e) -> trackDealClick(deal, e));
        }
        // show runs even for a null deal, leaving the views with whatever they last held or their
        // layout defaults.
        show();
    }


    public interface ConfirmListener {

        void onConfirm();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
