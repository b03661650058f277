/*
 * Binds the business introduction header: a picture pager with an "n/total" counter, the business
 * name, and a row of feature tags. The pager's PicStatusListener drives updateIndicator each time
 * a picture is selected, while bind fills the title, tags and pictures from one DealDetailInfo.
 * bind needs bizInfo and introductionInfo both present, otherwise the whole section is hidden.
 */
package com.draleren.expressnews.local.venue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetailInfo;

import java.util.Arrays;

import me.next.tagview.BelvonorTagView;

import app.alvidor.BaseVenueView;

/**
 * 商家- 介绍页 - header部分，轮播图、标题和标签
 */
public class BizHeaderAdapter extends BaseVenueView {

    private BizHeaderPicView picView;
    private TextView nameText;
    private TextView indicatorText;
    private BelvonorTagView<String> tagView;
    private View tagsLayout;

    BizHeaderAdapter(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_introduction_header;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The anonymous listener keeps the counter in step with the pager; picture clicks are ignored
     * here.
     */
    private void initViews() {
        nameText = rootView.findViewById(R.id.venue_store_name);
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
        tagView = rootView.findViewById(R.id.tagview_feature);
        // In Android, setOnClickListener marks the view clickable even when given null, so this
        // area consumes taps instead of passing them to views behind it.
        rootView.findViewById(R.id.layout_content).setOnClickListener(null);
        tagsLayout = rootView.findViewById(R.id.layout_tags);
    }

    /**
     * Converts the pager's 0-based position to 1-based text: position 2 of 5 shows "3/5". A count
     * of 0 or 1 hides the counter while still setting its text.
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
    public void bind(DealDetailInfo info) {
        // Any of info, bizInfo or introductionInfo being null hides the section and skips every
        // other step.
        if (info == null || info.bizInfo == null || info.introductionInfo == null) {
            setContentVisible(false);
            return;
        } else {
            setContentVisible(true);
        }

        //title
        if (TextUtils.isEmpty(info.bizInfo.getName()) || TextUtils.isEmpty(info.bizInfo.getNameEn())) {
            String title = "";
            if (!TextUtils.isEmpty(info.bizInfo.getName())) {
                title = info.bizInfo.getName();
            } else if (!TextUtils.isEmpty(info.bizInfo.getNameEn())) {
                title = info.bizInfo.getNameEn();
            }

            nameText.setText(title);
        } else {
            // With both names present they are joined by a grey " | " through HTML markup, so the
            // names themselves are parsed as HTML too.
            String title = info.bizInfo.getName() + "<font color='#c0c0c0'> | </font>" + info.bizInfo.getNameEn();

            // API 24 (N) and later take the two-argument fromHtml with legacy mode; older versions
            // only have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nameText.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            } else {
                nameText.setText(Html.fromHtml(title));
            }

        }

        // tags
        if (!TextUtils.isEmpty(info.bizInfo.getFeatureTags())) {
            tagsLayout.setVisibility(View.VISIBLE);
            String[] tags = info.bizInfo.getFeatureTags().split(",");
            tagView.setOnBindViewDataListener((root, tag)-> bindTag(root, tag));
            tagView.setTags(Arrays.asList(tags));
        } else {
            tagsLayout.setVisibility(View.GONE);
        }

        // Pictures are bound last; bizInfo is passed along with the media list.
        picView.bindPics(info.introductionInfo.mediaList, info.bizInfo);

    }

    /**
     * Assumes the tag view's item root is itself a TextView; any other layout fails on the cast.
     */
    private static void bindTag(View itemView, String s) {
        ((TextView) itemView).setText(s);
    }
}
