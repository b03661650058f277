/*
 * Shows comments for an Article, which is either a post with an image list or an item with a
 * single image, along with a header card that links back to it and an optional share panel.
 * onCreate reads fromDetail from the nested extra bundle, and together with isDetail it decides
 * whether clicks open the content by resId or go to the original post. onDataLoaded tags the
 * adapter with the author's id and shows the share layout only when data exists outside detail
 * mode. onDataReady turns the loaded article into a ShareInfo draft and shows a share menu.
 */
package com.draleren.expressnews.comment.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.app.App;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.comment.CommentsBaseFragment;

import app.auth.ShareInfo;
import app.auth.UserBasicInfo;

import app.alvidor.AlviDorUtils;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import app.share2.ShareClickHandler;

import app.util2.ScreenUtil;

import app.router.DeepLinkRouter;

public class UgcCommentsFragment extends CommentsBaseFragment<Article> {

    private RequestOptions imageOptions;

    /**
     * Stays false unless the extra bundle carries "fromDetail" set to true.
     */
    private boolean fromDetail;

    private void onContentClick(View v) {
        // Only the pair "not detail and fromDetail" goes to the original post; every other pair,
        // including neither flag set, opens the content by resId and commentType.
        if (isDetail || !fromDetail) {
            DeepLinkRouter.openPribeNexById(getContext(), resId, commentType, null);
        } else {
            openOriginalPost();
        }
    }

    private void onOriginalContentClick(View v) {
        if (isDetail || !fromDetail) {
            DeepLinkRouter.openPribeNexById(getContext(), resId, commentType, null);
        } else {
            openOriginalPost();
        }
        if (getContext() != null) {
            AlviDorUtils.sendEvent("dm-dealcomment-click", "click-dm-dealcomment-deal", "", null);
        }
    }

    /**
     * The content type becomes both type and resource type and also picks the complaint type:
     * "guide" gives 302, and anything else, null included, gives 303.
     */
    public static UgcCommentsFragment newInstance(@NonNull String resId, String contentType, @Nullable String commentId, int eventId, @Nullable Bundle bundle) {
        UgcCommentsFragment fragment = new UgcCommentsFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_id", resId);
        args.putInt("extra_event_id", eventId);
        if (!TextUtils.isEmpty(commentId)) {
            args.putString("extra_comment_id", commentId);
        }
        if (bundle != null) {
            args.putBundle("extra_bundle", bundle);
        }

        args.putString("extra_type", contentType);
        args.putString("extra_res_type", contentType);

        int complaintType = "guide".equals(contentType) ? 302 : 303;

        args.putInt("extra_complaint_res_type", complaintType);

        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initData() {
        super.initData();

        View originalDetailLayout = rootView.findViewById(R.id.layout_original_deal);
        if (originalDetailLayout != null) {
            originalDetailLayout.setVisibility(View.VISIBLE);
            originalDetailLayout.setOnClickListener(this::onOriginalContentClick);
        }

        if (shareLayout != null) {
            final Article deal = getDealData();
            // With no deal yet this hides the layout; onDataLoaded applies the same rule again
            // once data arrives.
            shareLayout.setVisibility(deal == null || isDetail ? View.GONE : View.VISIBLE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void bindHeader() {
        Article deal = getDealData();
        if (deal == null) {
            advItemLayout.setVisibility(View.GONE);
            return;
        }

        advItemLayout.setVisibility(View.VISIBLE);

        String imgUrl = null;
        // Posts take the first entry of the image list and skip a null entry; other articles use
        // their single image only when its URL is non-empty. In either case imgUrl can stay null
        // and is still passed on.
        if (deal.isPost()) {
            if(deal.getImages() != null && deal.getImages().size() > 0) {
                PribeNexImage image = deal.getImages().get(0);
                if (image != null) {
                    imgUrl = image.getUrl();
                }
            }
        }else {
            if(deal.image != null ) {
                if (!TextUtils.isEmpty(deal.image.getUrl())) {
                    imgUrl = deal.image.getUrl();
                }
            }
        }

        int width = 320;
        int height = 320;
        int mode = 1;
        // Requests a 320 by 320 sized URL of the chosen image.
        String imageUrl = ImageUrlUtils.buildSizedUrl(imgUrl, width, height, mode);

        GlideImageUtils.displayForFragmentWithListener(this, advImage, imageUrl, imageOptions);

        String title = deal.getTitle();

        // An empty title falls back to the description, so items without a title still show text.
        if (TextUtils.isEmpty(title)) {
            title = deal.getDescription();
        }

        advContent.setText(title);
        advBuyButton.setText("详情");

        advItemLayout.setOnClickListener(this::onContentClick);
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
        // Returns early when there is no context or no article, leaving any earlier draft and
        // panel as they were.
        if (getContext() == null) {
            return;
        }
        Article article = getDealData();
        if(article == null) {
            return;
        }
        // Each call discards postCommentHelper and starts a new draft, so fields from a previous
        // article do not carry over.
        postCommentHelper = null;
        commentDraft = new ShareInfo();

        String image = null;

        if (article.isPost()) {
            if (article.getImages() != null && article.getImages().size() > 0) {
                image = article.getImages().get(0).getUrl();
            }
        } else {
            if (article.image != null) {
                image = article.image.getUrl();
            }
        }

        commentDraft.setImgUrl(image);
        commentDraft.setTitle(article.title);
        commentDraft.setTabTitle(article.getDescription());
        if(article.getAuthor() != null)
            commentDraft.setUsername(article.getAuthor().getName());
        else
            commentDraft.setUsername("");
        commentDraft.setWapUrl(article.getUrl());

        ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
        sharePlatform.setType(commentType);
        final ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
        // Posts set the post id and the "ugcpic" utm type; other articles set the guide id and
        // "article". In both cases typeId is the article's own id, not resId.
        if (article.isPost()) {
            sharePlatform.setPostId(resId);
            utmParams.type = "ugcpic";
        } else {
            sharePlatform.setGuideId(resId);
            utmParams.type = "article";
        }
        utmParams.typeId = article.getId();

        commentDraft.setUtmParams(utmParams);

        if (article.share!=null && article.share.getMiniProgramInfo() != null){
            commentDraft.setMiniProgramInfo(article.share.getMiniProgramInfo());
        }

        // A new timestamped tag, "WX" followed by the current milliseconds, is stored both in
        // shareTarget and in the App-wide field.
        shareTarget = "WX"+System.currentTimeMillis();
        App.wechatSharedGlobalState = shareTarget;

        commentDraft.setSharePlatform(sharePlatform);
        // The panel and its click handler are created only on the first call; later calls reuse
        // them and just point sharePlatformProvider at the new draft.
        if (sharePanel == null) {
            sharePanel = new ShareMenuPopup(getContext());
            ShareClickHandler myShareClickHandler = new ShareClickHandler(commentDraft, getActivity(), sharePanel, getContext(),null,resultLauncher);
            myShareClickHandler.setShareView(rootView);
            sharePanel.setOnItemListener(myShareClickHandler);
        }
        sharePanel.sharePlatformProvider = commentDraft;
        sharePanel.setShareCallback(this);

        sharePanel.showMenu(rootView);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        imageOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(ScreenUtil.dp2px(context, 4.0F)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            Bundle bundle = args.getBundle("extra_bundle");
            if (bundle != null) {
                // Missing arguments, a missing extra bundle or a missing key all leave fromDetail
                // false.
                fromDetail = bundle.getBoolean("fromDetail", false);
            }
        }
    }

    @Override
    public void onDataLoaded(Article deal) {
        super.onDataLoaded(deal);
        if (deal != null) {
            // The author's id, or null when there is no author, is passed to updateAdapterTag.
            UserBasicInfo author = deal.getAuthor();
            String tag = (author != null) ? author.id : null;
            updateAdapterTag(tag);
        }

        if (shareLayout != null) {
            shareLayout.setVisibility(deal == null || isDetail ? View.GONE : View.VISIBLE);
        }
    }
}// end of UgcCommentsFragment
