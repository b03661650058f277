/*
 * Binds a deal notice header: a title above an optional picture pager with an "n/total" counter.
 * bind switches between a taller text-only title when there is no media and a shorter top-aligned
 * title with the pager when there is. The pager's listener calls updateIndicator when a picture is
 * selected.
 */
package com.draleren.expressnews.local.venue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealNoticeDetailInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ImageBean;

import java.util.ArrayList;

import display.DensityUtil;

import app.alvidor.BaseVenueView;

/**
 * 活动 - 头部标题和媒体列表
 */
public class DealHeaderAdapter extends BaseVenueView {

    private BizHeaderPicView picView;
    private TextView titleText;
    private TextView indicatorText;


    DealHeaderAdapter(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_notice_header;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Sets up the pager and its listener so every selection rewrites the counter; picture clicks
     * do nothing.
     */
    private void initViews() {
        titleText = rootView.findViewById(R.id.text_title);
        picView = rootView.findViewById(R.id.pager);
        picView.setStretchModel(0);
        picView.setOnPicStatusChange(new BizHeaderPicView.PicStatusListener() {
            @Override
            public void onPicSelected(int position, int totalCount) {
                updateIndicator(position, totalCount);
            }

            @Override
            public void onPicClicked(int position) {

            }
        });
        indicatorText = rootView.findViewById(R.id.txt_indicator_num);
    }


    /**
     * Converts the 0-based position to 1-based, for example position 0 of 3 shows "1/3", and hides
     * the counter when the total is 0 or 1.
     */
    private void updateIndicator(int position, int totalCount) {
        indicatorText.setText(String.format("%s/%s", String.valueOf(position + 1), String.valueOf(totalCount)));
        if (totalCount <= 1) {
            indicatorText.setVisibility(View.GONE);
        } else {
            indicatorText.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(DealNoticeDetailInfo info) {
        // A null info or noticeInfo hides the section and skips the title and media.
        if (info == null || info.noticeInfo == null) {
            setContentVisible(false);
            return;
        } else {
            setContentVisible(true);
        }

        titleText.setText(info.noticeInfo.title);

        ArrayList<ImageBean> mediaList = info.noticeInfo.mediaList;

        // With no media the pager and counter are hidden, and the title gets a 235dp minimum
        // height so the header keeps its height without pictures.
        if (mediaList == null || mediaList.size() <= 0) {
            titleText.setMinHeight(DensityUtil.dpToPx(235));
            titleText.setGravity(Gravity.CLIP_VERTICAL);
            picView.setVisibility(View.GONE);
            indicatorText.setVisibility(View.GONE);
        } else {
            // With media the title shrinks to a 125dp minimum; the counter is shown here, and
            // updateIndicator later hides it when a selection reports one picture or fewer.
            titleText.setMinHeight(DensityUtil.dpToPx(125));
            titleText.setGravity(Gravity.TOP);
            picView.setVisibility(View.VISIBLE);
            indicatorText.setVisibility(View.VISIBLE);
            picView.bindPics(info.noticeInfo.mediaList, info.bizInfo);
        }
    }
}
