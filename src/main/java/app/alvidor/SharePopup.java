/*
 * Full-screen popup that previews a business's share card and offers WeChat, WeChat Moments, Weibo
 * and a "more" share channel. The constructor inflates the layout, sizes the header, wires the
 * buttons and pads the top for the status bar. show fills the card from a BusinessDetail and
 * displays the popup. Share taps are passed to the OnShareSelectedListener as a ShareChannel, and
 * the popup stays open; only Cancel dismisses it.
 */
package app.alvidor;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.BusinessDetail;
import com.mb.library.app.App;
import com.draleren.expressnews.local.ShareHeaderView;

import display.DensityUtil;
import app.util2.ScreenUtil;

public class SharePopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private ShareHeaderView.OnShareSelectedListener shareListener;
    /**
     * Measured once in the constructor and used both as top padding and as the negative y offset
     * in show.
     */
    private int statusBarHeight = 0;
    private int screenHeight = 0;

    private View headLayout;
    private TextView nameText;
    private TextView nameEnText;
    private TextView titleText;

    private LinearLayout offersLayout;
    private LinearLayout descLayout;
    private View addressLayout;
    private TextView addressText;
    private TextView phoneText;
    private LinearLayout topLayout;


    public SharePopup(Context context, ShareHeaderView.OnShareSelectedListener listener) {

        this.context = context;
        this.shareListener = listener;

        View view = LayoutInflater.from(context).inflate(R.layout.view_discount_view_share, null);

        headLayout = view.findViewById(R.id.layout_head);

        // The header keeps an 85:345 ratio of the short screen side minus 30dp. For example, with
        // a short side of 1080px and dpToPx(30) returning 90, the height is 990 * 85 / 345 = 243
        // after integer division.
        headLayout.getLayoutParams().height = (App.screenShortSide - DensityUtil.dpToPx(30.0f)) * 85 / 345;

        TextView cancelText = (TextView) view.findViewById(R.id.text_cancel);
        cancelText.setOnClickListener(this);

        nameText = (TextView) view.findViewById(R.id.text_name);
        nameEnText = (TextView) view.findViewById(R.id.text_name_en);
        titleText = (TextView) view.findViewById(R.id.text_title);

        offersLayout = (LinearLayout) view.findViewById(R.id.layout_offers);
        descLayout = (LinearLayout) view.findViewById(R.id.layout_desc);

        addressLayout = view.findViewById(R.id.layout_address);
        addressText = (TextView) view.findViewById(R.id.text_address);
        phoneText = (TextView) view.findViewById(R.id.text_phone);

        topLayout = (LinearLayout) view.findViewById(R.id.ll_top);

        View shareLayout = view;
        View wechatShare = shareLayout.findViewById(R.id.wechat_share);
        View wechatTimelineShare = shareLayout.findViewById(R.id.wechat_timeline_share);
        View weiboShare = shareLayout.findViewById(R.id.sinaweibo_share);
        View moreShare = shareLayout.findViewById(R.id.more_share);

        wechatShare.setOnClickListener(this);
        wechatTimelineShare.setOnClickListener(this);
        weiboShare.setOnClickListener(this);
        moreShare.setOnClickListener(this);

        setContentView(view);
        // Turning clipping off lets the popup reach above the screen top, which the negative y
        // offset in show relies on to cover the status bar.
        setClippingEnabled(false);

        screenHeight = App.screenLongSide;
        statusBarHeight = ScreenUtil.getStatusBarHeight(this.context);
        // The padding pushes the content below the status bar, which the popup covers.
        topLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    public void show(View parent, BusinessDetail detail) {

        // A null detail returns before showAtLocation, so nothing is shown.
        if (detail == null) {
            return;
        }

        // The header is hidden only when both names are empty.
        if (TextUtils.isEmpty(detail.businessName) && TextUtils.isEmpty(detail.businessNameEn)) {
            headLayout.setVisibility(View.GONE);
        } else {
            headLayout.setVisibility(View.VISIBLE);

            // With only one name present, that name may wrap to two lines and the English line is
            // hidden. With both present, each takes a single line.
            if (TextUtils.isEmpty(detail.businessName) || TextUtils.isEmpty(detail.businessNameEn)) {
                nameText.setSingleLine(false);
                nameText.setMaxLines(2);
                nameEnText.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(detail.businessName)) {
                    nameText.setText(detail.businessName);
                } else {
                    nameText.setText(detail.businessNameEn);
                }
            } else {
                nameText.setSingleLine(true);
                nameText.setText(detail.businessName);

                nameEnText.setVisibility(View.VISIBLE);
                nameEnText.setText(detail.businessNameEn);
            }
        }

        titleText.setText(detail.title);

        if (detail.offersList != null && detail.offersList.size() > 0) {
            offersLayout.setVisibility(View.VISIBLE);
            // Clearing first stops a repeated show from adding the offers a second time.
            offersLayout.removeAllViews();

            for (String string: detail.offersList) {
                View view = LayoutInflater.from(context).inflate(R.layout.view_discount_offers_item, null);
                TextView textView = (TextView) view.findViewById(R.id.text_title);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Newlines become <br> because Html.fromHtml treats raw newlines as spaces, so
                    // "Buy 1\nGet 1" stays on two lines.
                    textView.setText(Html.fromHtml(string.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(string.replace("\n", "<br>")));
                }
                offersLayout.addView(view);
            }
        } else {
            offersLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(detail.validTime) && TextUtils.isEmpty(detail.desc)) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
            // Cleared for the same reason as the offers, since show can be called more than once.
            descLayout.removeAllViews();

            if (!TextUtils.isEmpty(detail.validTime)) {
                View view = LayoutInflater.from(context).inflate(R.layout.view_discount_offers_item, null);
                TextView textView = (TextView) view.findViewById(R.id.text_title);
                textView.setTextColor(context.getResources().getColor(R.color.text_color_66));

                String validTime = detail.validTime;
                // Strips the leading "有效期：" label, which is four characters, and trims what
                // remains, so "有效期： 周一至周五" is shown as "周一至周五".
                if (validTime.startsWith("有效期：")) {
                    validTime = validTime.substring(4).trim();
                }
                textView.setText(validTime);
                descLayout.addView(view);
            }

            if (!TextUtils.isEmpty(detail.desc)) {
                View view = LayoutInflater.from(context).inflate(R.layout.view_discount_offers_item, null);
                TextView textView = (TextView) view.findViewById(R.id.text_title);
                textView.setTextColor(context.getResources().getColor(R.color.text_color_66));
                textView.setText(detail.desc);
                descLayout.addView(view);
            }
        }

        if (!TextUtils.isEmpty(detail.address)) {
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(detail.address);
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detail.phone)) {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(detail.phone);
        } else {
            phoneText.setVisibility(View.GONE);
        }

        // These settings are applied just before showing: the popup is focusable, fills the screen
        // and closes when touched outside.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);

        // The negative y offset lifts the popup over the status bar, and this depends on clipping
        // being disabled.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, -statusBarHeight);
    }

    @Override
    public void onClick(View v) {

        // Cancel dismisses the popup. Each share button forwards its channel to the listener when
        // one is set, and the popup is left open.
        switch (v.getId()) {
            case R.id.text_cancel:
                dismiss();
                break;

            case R.id.wechat_share:
                if (null != shareListener) {
                    shareListener.onShareSelected(ShareHeaderView.ShareChannel.WECHAT);
                }
                break;
            case R.id.wechat_timeline_share:
                if (null != shareListener) {
                    shareListener.onShareSelected(ShareHeaderView.ShareChannel.WECHAT_TIMELINE);
                }
                break;
            case R.id.sinaweibo_share:
                if (null != shareListener) {
                    shareListener.onShareSelected(ShareHeaderView.ShareChannel.SINAWEIBO);
                }
                break;
            case R.id.more_share:
                if (null != shareListener) {
                    shareListener.onShareSelected(ShareHeaderView.ShareChannel.MORE);
                }
                break;
        }

    }
}
