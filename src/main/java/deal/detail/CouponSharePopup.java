/*
 * A full-screen popup that shows a coupon image and name above a row of share buttons. The
 * constructor inflates the layout. It wires the supplied dismiss listener to the background, the
 * close button and the image, and routes the four share icons to onClick, which turns the clicked
 * view id into a ShareChannel for the share listener. show sizes the image to the screen width
 * while keeping its aspect ratio, loads it, sets the popup options and displays it centred on the
 * parent.
 */
package deal.detail;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CouponInfo;
import com.mb.library.app.App;
import com.draleren.expressnews.local.ShareHeaderView;
import com.draleren.expressnews.more.set.SharedSettings;

import app.image2.GlideImageUtils;

public class CouponSharePopup extends PopupWindow implements View.OnClickListener {

    private Context context;

    private ImageView couponImage;

    private TextView nameText;

    private LinearLayout bodyLayout;

    private RelativeLayout topShareLayout;

    private TextView shareQuicklyText;

    private RelativeLayout bottomShareLayout;

    /**
     * May be null, and each share click checks it before calling.
     */
    private ShareHeaderView.OnShareSelectedListener listener;

    // 是否显示分割线
    private int dividerState = View.VISIBLE;
    /**
     * The four divider views are always switched together by setDividerState.
     */
    private View topLeftLine;
    private View topRightLine;
    private View bottomLeftLine;
    private View bottomRightLine;

    public CouponSharePopup(Context context, View.OnClickListener dismissListener, ShareHeaderView.OnShareSelectedListener shareListener) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);

        listener = shareListener;

        View popupView = inflater.inflate(R.layout.coupon_share_view, null);

        nameText = (TextView) popupView.findViewById(R.id.coupon_name);

        ImageView bgButton = popupView.findViewById(R.id.coupon_bg);
        bgButton.setOnClickListener(dismissListener);

        ImageView closeButton = popupView.findViewById(R.id.coupon_close);
        closeButton.setOnClickListener(dismissListener);

        couponImage = popupView.findViewById(R.id.coupon_img);
        couponImage.setOnClickListener(dismissListener);

        // This local shadows the field of the same name and is used only to clear the padding; the
        // field is filled a few lines later.
        View bodyLayout = popupView.findViewById(R.id.shared_body_layout);
        bodyLayout.setPadding(0, 0, 0, 0);

        // line_2 is also stored as bottomShareLayout below, and setShareTitle hides it again.
        View bottomLine = popupView.findViewById(R.id.line_2);
        bottomLine.setVisibility(View.GONE);

        this.bodyLayout = popupView.findViewById(R.id.shared_body_layout);

        topShareLayout = popupView.findViewById(R.id.line_1);
        shareQuicklyText = (TextView) popupView.findViewById(R.id.text_share_quickly);

        ImageView wechatShareButton = (ImageView) popupView.findViewById(R.id.wechat_share);
        ImageView wechatTimelineShareButton = popupView.findViewById(R.id.wechat_timeline_share);
        ImageView sinaWeiboShareButton = popupView.findViewById(R.id.sinaweibo_share);
        ImageView moreButton = (ImageView) popupView.findViewById(R.id.more_share);

        bottomShareLayout = popupView.findViewById(R.id.line_2);

        topLeftLine = popupView.findViewById(R.id.top_left_line);
        topRightLine = popupView.findViewById(R.id.top_right_line);
        bottomLeftLine = popupView.findViewById(R.id.bottom_left_line);
        bottomRightLine = popupView.findViewById(R.id.bottom_right_line);

        wechatShareButton.setOnClickListener(this);
        wechatTimelineShareButton.setOnClickListener(this);
        sinaWeiboShareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // These calls need the body layout, the title views and the divider views found above, or
        // they would fail on null fields.
        setBodyMargins(0, 0, 0, 0);
        // The title language follows SharedSettings.isChannelCh.
        setShareTitle(SharedSettings.isChannelCh(this.context)?"分享给好友":"Share to Friend");
        setDividerState(dividerState);

        setContentView(popupView);
    }

    /**
     * Values other than VISIBLE, INVISIBLE and GONE are stored but leave the views as they are.
     */
    private void setDividerState(int state) {
        dividerState = state;
        switch (dividerState) {
            case View.VISIBLE:
                topLeftLine.setVisibility(View.VISIBLE);
                topRightLine.setVisibility(View.VISIBLE);
                bottomLeftLine.setVisibility(View.VISIBLE);
                bottomRightLine.setVisibility(View.VISIBLE);
                break;
            case View.INVISIBLE:
                topLeftLine.setVisibility(View.INVISIBLE);
                topRightLine.setVisibility(View.INVISIBLE);
                bottomLeftLine.setVisibility(View.INVISIBLE);
                bottomRightLine.setVisibility(View.INVISIBLE);
                break;
            case View.GONE:
                topLeftLine.setVisibility(View.GONE);
                topRightLine.setVisibility(View.GONE);
                bottomLeftLine.setVisibility(View.GONE);
                bottomRightLine.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void setBodyMargins(int left, int top, int right, int bottom) {
        // The cast assumes the body sits in a RelativeLayout, and margins are skipped when no
        // layout params are attached yet.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bodyLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            layoutParams.rightMargin = right;
            layoutParams.bottomMargin = bottom;
            bodyLayout.setLayoutParams(layoutParams);
        }
    }

    public void show(View parentView, String name, CouponInfo coupon) {
        nameText.setText(name);

        // The width is the short screen side minus 20 density units, and the height keeps the
        // image ratio. With a short side of 1080, density 3 and the 600 by 463 fallback, the width
        // is 1020 and the height is 463 * 1.7 = 787.
        double screenFmtWith = App.screenShortSide - App.density * 20.0F;
        // The fallback size is used unless both reported dimensions are positive.
        int originalImgWidth = (coupon.getImgWidth() > 0 && coupon.getImgHeight() > 0) ? coupon.getImgWidth() : 600;
        int originalImgHeight = (coupon.getImgWidth() > 0 && coupon.getImgHeight() > 0) ? coupon.getImgHeight() : 463;
        double screenFmtHeight = (double) originalImgHeight * (screenFmtWith / (double) originalImgWidth);
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams((int) screenFmtWith, (int) screenFmtHeight);
        imgLayoutParams.width = (int) screenFmtWith;
        imgLayoutParams.height = (int) screenFmtHeight;
        couponImage.setLayoutParams(imgLayoutParams);

        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, couponImage, coupon.getImageUrl());

        // These options are set again on every show, so the popup always covers the screen and
        // closes on an outside touch.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.belvonor_bg_trans));
        setOutsideTouchable(true);

        showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows the top share row with the given title and hides the bottom one.
     */
    public void setShareTitle(String title) {
        topShareLayout.setVisibility(View.VISIBLE);
        bottomShareLayout.setVisibility(View.GONE);
        shareQuicklyText.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Maps each share icon id to its channel; other ids are ignored.
        switch (view.getId()) {
            case R.id.more_share:
                if (listener != null) {
                    listener.onShareSelected(ShareHeaderView.ShareChannel.MORE);
                }
                break;

            case R.id.sinaweibo_share:
                if (listener != null) {
                    listener.onShareSelected(ShareHeaderView.ShareChannel.SINAWEIBO);
                }
                break;

            case R.id.wechat_share:
                if (listener != null) {
                    listener.onShareSelected(ShareHeaderView.ShareChannel.WECHAT);
                }
                break;

            case R.id.wechat_timeline_share:
                if (listener != null) {
                    listener.onShareSelected(ShareHeaderView.ShareChannel.WECHAT_TIMELINE);
                }
                break;

            default:
                break;
        }
    }
}
