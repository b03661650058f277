/*
 * Builds a share header from an inflated layout: four channel icons, a "share quickly" line
 * showing a count text, a second info line, and four divider lines. createView binds all the
 * views, then applies the stored margins, a zero-count default text and the stored divider
 * visibility. setShareText and the private helpers therefore need createView first. Icon clicks
 * are mapped by view id to a ShareChannel and passed to the listener.
 */
package com.draleren.expressnews.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

public class ShareHeaderView implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private View rootView ;

    private LinearLayout bodyLayout;


    //share quickly line

    private RelativeLayout line1Layout;
    private TextView shareQuicklyText;

    private ImageView wechatButton;
    private ImageView wechatTimelineButton;
    private ImageView weiboButton;
    private ImageView moreButton;

    private boolean headerVisible = true;


    private RelativeLayout line2Layout ;
    private TextView infoText ;

    /**
     * Target visibility for the four divider lines. It is kept so a value set before createView is
     * applied when the view is built.
     */
    private int visibility = View.VISIBLE;
    private View topLeftLine;
    private View topRightLine;
    private View bottomLeftLine;
    private View bottomRightLine;
    private OnShareSelectedListener shareListener;


    /**
     * Applied to the body layout in createView, all zero by default.
     */
    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;

    public enum ShareChannel {
        WECHAT, WECHAT_TIMELINE, SINAWEIBO,MORE
    }
    public interface OnIndexSelectedListener {
        void onIndexSelected(int index);
    }

    public interface OnShareSelectedListener {
        void onShareSelected(ShareChannel shareChannel);
    }

    public ShareHeaderView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only VISIBLE, INVISIBLE and GONE change the lines; any other value is stored without
     * touching the views. The line fields must already be bound by createView.
     */
    private void applyVisibility(int visibility) {
        this.visibility = visibility;
        switch (visibility) {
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
        }
    }

    private void setBodyMargins(int left, int top, int right, int bottom) {
        // Assumes the body's parent is a RelativeLayout. If the body has no params the margins are
        // skipped, and setting them back triggers a relayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bodyLayout.getLayoutParams();
        if (lp != null) {
            lp.leftMargin = left;
            lp.topMargin = top;
            lp.rightMargin = right;
            lp.bottomMargin = bottom;
            bodyLayout.setLayoutParams(lp);
        }
    }

    public View createView() {
        // Inflated with a null root, so the root view's layout params from the XML are not kept
        // and the host has to supply them.
        rootView = inflater.inflate(R.layout.share_list_header_no_gridview, null);

        bodyLayout = (LinearLayout) rootView.findViewById(R.id.shared_body_layout);

        //share quickly line

        line1Layout = (RelativeLayout) rootView.findViewById(R.id.line_1);
        shareQuicklyText = (TextView) rootView.findViewById(R.id.text_share_quickly);

        wechatButton = (ImageView) rootView.findViewById(R.id.wechat_share);
        wechatTimelineButton = (ImageView) rootView.findViewById(R.id.wechat_timeline_share);
        weiboButton = (ImageView) rootView.findViewById(R.id.sinaweibo_share);
        moreButton = (ImageView) rootView.findViewById(R.id.more_share);

        line2Layout = (RelativeLayout) rootView.findViewById(R.id.line_2);
        infoText = (TextView)rootView. findViewById(R.id.text_info);

        topLeftLine = rootView.findViewById(R.id.top_left_line);
        topRightLine = rootView.findViewById(R.id.top_right_line);
        bottomLeftLine = rootView.findViewById(R.id.bottom_left_line);
        bottomRightLine = rootView.findViewById(R.id.bottom_right_line);

        wechatButton.setOnClickListener(this);
        wechatTimelineButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        setBodyMargins(marginLeft, marginTop, marginRight, marginBottom);
        // Shows the zero-count default text, which also switches the first line on and the second
        // line off.
        setShareText("0人分享了");
        applyVisibility(visibility);
        return rootView;
    }

    /**
     * Only stores the value until createView has built the root; createView then applies it.
     */
    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (rootView!=null)
            this.applyVisibility(visibility);
    }

    /**
     * Always shows the share line and hides the info line, so the two lines are mutually exclusive
     * here.
     */
    public void setShareText(String text) {
        line1Layout.setVisibility(View.VISIBLE);
        line2Layout.setVisibility(View.GONE);
        shareQuicklyText.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Any other id is ignored. Without a listener, clicks are dropped.
        switch (v.getId()) {
            case R.id.more_share:
                if (shareListener != null)
                    shareListener.onShareSelected(ShareChannel.MORE);
                break;
            case R.id.sinaweibo_share:
                if (shareListener != null)
                    shareListener.onShareSelected(ShareChannel.SINAWEIBO);
                break;
            case R.id.wechat_share:
                if (shareListener != null)
                    shareListener.onShareSelected(ShareChannel.WECHAT);
                break;
            case R.id.wechat_timeline_share:
                if (shareListener != null)
                    shareListener.onShareSelected(ShareChannel.WECHAT_TIMELINE);
                break;
            default:
                break;
        }
    }

    public void setShareListener(OnShareSelectedListener listener) {
        this.shareListener = listener;
    }

}
