/*
 * Shows the comment list for a local event without a header card. initData hides the original-deal
 * row and the share layout, and bindHeader hides the header card every time, so only what the base
 * class renders stays visible. The other overrides either keep the base behaviour or do nothing.
 */
package com.draleren.expressnews.comment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.draleren.expressnews.comment.CommentsBaseFragment;

public class LocalEventCommentsFragment extends CommentsBaseFragment<LocalGoodsDetail> {

    /**
     * Marks the screen with type "local_event" but resource type "local". Unlike the deal screens,
     * it stores no complaint resource type. The comment id and the extra bundle are added only
     * when present.
     */
    public static LocalEventCommentsFragment newInstance(@NonNull String resId, @Nullable String commentId, int eventId, Bundle bundle) {
        LocalEventCommentsFragment fragment = new LocalEventCommentsFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_id", resId);
        args.putInt("extra_event_id", eventId);
        args.putString("extra_type", "local_event");
        args.putString("extra_res_type", "local");
        if (!TextUtils.isEmpty(commentId)) {
            args.putString("extra_comment_id", commentId);
        }

        if (bundle != null) {
            args.putBundle("extra_bundle", bundle);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();

        View originalDealLayout = rootView.findViewById(R.id.layout_original_deal);
        originalDealLayout.setVisibility(View.GONE);

        if (shareLayout != null) {
            shareLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindHeader() {
        // Hidden whether or not deal data exists, because this method never reads getDealData.
        advItemLayout.setVisibility(View.GONE);
    }

    @Override
    protected void shareToWeChat(boolean timeline) {

    }

    @Override
    protected void shareToWeibo() {

    }

    @Override
    protected void shareToFacebook() {

    }

    @Override
    protected void shareToQq() {

    }

    @Override
    protected void shareToQzone() {

    }

    @Override
    protected void shareByEmail() {

    }

    @Override
    protected void shareBySms() {

    }

    @Override
    protected void copyLink() {

    }

    @Override
    protected void shareMore() {

    }

    @Override
    protected void releaseShareResources() {

    }

    @Override
    protected void onDataReady() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
