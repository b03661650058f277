/*
 * Renders a lawyer profile header: name, a picture pager with a page counter, expertise tags and
 * years of practice. initViews wires the views and routes picture selection events from the pager
 * to updatePageIndicator. bindHeader hides the whole section unless the detail, its business info
 * and its member info are all present, then fills each part. The pager is given a one-element list
 * built from the member's image URL, together with the business info.
 */
package com.draleren.expressnews.local.lawyer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.alvidor.BaseVenueView;
import app.model.local.BusinessDetail;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ImageBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.MediaBean;
import com.draleren.expressnews.local.venue.BizHeaderPicView;

import java.util.ArrayList;

import me.next.tagview.BelvonorTagView;

/**
 * 律师头部数据
 */
public class LawyerIntroductionHeaderSection extends BaseVenueView {

    private TextView nameView;
    private BizHeaderPicView picView;
    private TextView indicatorView;
    private BelvonorTagView<String> tagView;
    private View tagsLayout;
    private TextView jobYearView;

    LawyerIntroductionHeaderSection(Context context) {
        super(context);

        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_lawyer_introduction_header;
    }

    @Override
    public void onClick(View v) {

    }

    private void initViews() {
        nameView = contentView.findViewById(R.id.venue_store_name);
        picView = contentView.findViewById(R.id.pager);
        picView.setStretchModel(0);
        // Picture clicks are disabled and onPicClicked is empty, so only selection changes, which
        // drive the counter, have any effect.
        picView.setCanClick(false);
        picView.setOnPicStatusChange(new BizHeaderPicView.PicStatusListener() {
            @Override
            public void onPicSelected(int position, int total) {
                updatePageIndicator(position, total);
            }

            @Override
            public void onPicClicked(int position) {

            }
        });

        indicatorView = contentView.findViewById(R.id.txt_indicator_num);
        tagView = contentView.findViewById(R.id.tagview_feature);
        // 禁止点击事件透传到父view
        contentView.findViewById(R.id.layout_content).setOnClickListener(null);
        tagsLayout = contentView.findViewById(R.id.layout_tags);

        jobYearView = contentView.findViewById(R.id.text_job_year);
    }

    private void updatePageIndicator(int position, int total) {

        // The pager position is zero-based, so one is added: position 0 of total 3 shows "1/3".
        indicatorView.setText(String.format("%s/%s", String.valueOf(position + 1), String.valueOf(total)));

        // With a total of zero or one the counter is hidden.
        indicatorView.setVisibility(total <= 1 ? View.GONE : View.VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindHeader(BusinessDetail businessDetail) {
        if (businessDetail == null || businessDetail.businessInfo == null || businessDetail.memberInfo == null) {
            setVisible(false);
        } else {
            setVisible(true);
            nameView.setText(businessDetail.memberInfo.name);
            // The tag area is shown only for a non-empty expertise list; the bind listener is set
            // before setTags so that each tag view gets its text.
            if (businessDetail.memberInfo.expertiseList != null && businessDetail.memberInfo.expertiseList.size() > 0) {
                tagsLayout.setVisibility(View.VISIBLE);
                tagView.setOnBindViewDataListener((view, data) -> setTagText(view, data));
                tagView.setTags(businessDetail.memberInfo.expertiseList);
            } else {
                tagsLayout.setVisibility(View.GONE);
            }

            ArrayList<ImageBean> mediaBeans = new ArrayList<>();
            ImageBean bean = new ImageBean();
            bean.setImageUrl(businessDetail.memberInfo.image);
            mediaBeans.add(bean);
            picView.bindPics(mediaBeans, businessDetail.businessInfo);

            // careerAge is concatenated with "" to make a string for the format, so a value of 8
            // fills the year placeholder with 8.
            jobYearView.setText(String.format("执业%s年", businessDetail.memberInfo.careerAge + ""));
        }
    }

    /**
     * Each tag view is cast to TextView, so a tag layout whose root is not a TextView would throw
     * a ClassCastException here.
     */
    private static void setTagText(View view, String data) {
        TextView tvTagText = (TextView) view;
        tvTagText.setText(data);
    }
}
