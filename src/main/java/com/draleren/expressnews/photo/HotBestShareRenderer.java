/*
 * Renders a deal comment into a card that becomes a share image. bindBean looks up the views of
 * the layout from getLayoutRes and fills them through bindData with the author, the text with
 * smileys, any pictures, an optional quoted reply and the deal summary. It then draws a QR code
 * for a share URL and finds the blur view. The view and loader fields set there are state shared
 * by every later call, so bindBean has to run before onPrepare, getImageItems or loadQrCode can do
 * anything useful. onPrepare blurs a capture of the deal image into the background, getImageItems
 * lists the images to load, and clearDrawingCaches frees the blur and QR bitmaps.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import au.com.belvonor.android.R;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.app.App;
import com.mb.library.ui.widget.user.view.AvatarWidget;

import app.comment.DealComment;

import config.ApiConfig;

import app.format.DateFormatter;

import display.DensityUtil;

import comment.emotion.SmileyParser;

import app.image2.GlideImageUtils;

import app.ui.pics.CommentPicsHolder;

import qrcode.QrCodeEncoder;

import app.util2.ViewCleaner;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields stay null until bindBean has run. The picture loaders stay null while a bind
 * finds no pictures for them.
 */
public class HotBestShareRenderer extends ShareImageCapture<DealComment> {

    View commentsInfoLayout;
    View likeInfoLayout;
    ImageView likeImage;
    TextView commentNumText;
    TextView likeNumText;
    View dividerView;
    private CommentPicsHolder commentPicsLoader;
    private CommentPicsHolder replyPicsLoader;
    private DmBlurringView blurringView;
    private ImageView qrImage;
    private TextView qrText1;
    private TextView qrText2;
    private View detailLayout;
    AvatarWidget avatarWidget;
    TextView nameText;
    TextView timeText;
    ImageView hotTipImage;
    TextView commentText;
    View commentPicsLayout;
    View replyPicsLayout;
    View replyLayout;
    TextView replyCommentText;
    View dealInfoLayout;
    RoundedImageView dealImage;
    TextView dealDescText;
    View shareInfoLayout;
    private int commentLineWidth;
    private int replyLineWidth;
    private int screenWidth;
    private float screenDensity;

    /**
     * SmileyParser is initialised before any bind because bindData calls its instance for both
     * text fields.
     */
    public HotBestShareRenderer(Context context, CaptureCallback callback) {
        super(context, callback);

        SmileyParser.init(this.context);
        // These pixel widths go to spannify as its line-width argument, 15dp for the main comment
        // and 13dp for the quoted reply. For example, on a density-2 screen they become 30 and 26
        // pixels.
        commentLineWidth = DensityUtil.dpToPx(15.0F);
        replyLineWidth = DensityUtil.dpToPx(13.0F);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenDensity = dm.density;
    }

    /**
     * Fills the already looked-up views from one DealComment. Empty or null parts hide their
     * layouts with GONE rather than leaving stale content.
     */
    private void bindData(DealComment data) {
        if (data.author != null) {
            nameText.setText(data.author.getName());
            avatarWidget.setUser(data.author);
        }
        // The boolean argument is passed straight to formatRelativeString.
        timeText.setText(DateFormatter.formatRelativeString(data.time, true));
        StringBuilder sb = new StringBuilder();
        // A null or empty msg leaves the builder empty, so spannify always gets a non-null
        // sequence.
        if (!TextUtils.isEmpty(data.msg)) {
            sb.append(data.msg);
        }
        commentText.setText(SmileyParser.getInstance().spannify(sb, commentLineWidth, (int) commentText.getTextSize()));
        // A loader is created only when there is at least one image. getImageItems later reads it
        // to collect the picture targets.
        if (null != data.images && data.images.size() > 0) {
            commentPicsLayout.setVisibility(View.VISIBLE);
            commentPicsLoader = new CommentPicsHolder(context, commentPicsLayout);
            commentPicsLoader.bindImages(data);
        } else {
            commentPicsLayout.setVisibility(View.GONE);
        }
        if (data.replyComment != null) {
            replyLayout.setVisibility(View.VISIBLE);

            // Builds "@author reply target: message", with blank-place strings as separators. The
            // reply part appears only when replyToAuthorName is non-empty. replyComment.author is
            // checked for null like the top-level author.
            SpannableStringBuilder replyName = new SpannableStringBuilder();
            replyName.append("@");
            if (data.replyComment.author != null) {
                replyName.append(data.replyComment.author.name);
            }
            // With no reply-to name the text collapses to "@author: message", with just one
            // blank-place string after the colon.
            if (!TextUtils.isEmpty(data.replyComment.replyToAuthorName)) {
                replyName.append(context.getString(R.string.dm_blank_place));
                replyName.append(context.getString(R.string.dm_reply));
                replyName.append(context.getString(R.string.dm_blank_place));
                replyName.append(data.replyComment.replyToAuthorName);
            }
            replyName.append(":");
            replyName.append(context.getString(R.string.dm_blank_place));
            if (!TextUtils.isEmpty(data.replyComment.msg)) {
                replyName.append(data.replyComment.msg);
            }

            replyCommentText.setText(SmileyParser.getInstance().spannify(replyName, replyLineWidth, (int) replyCommentText.getTextSize()));

            if (null != data.replyComment.images && data.replyComment.images.size() > 0) {
                replyPicsLayout.setVisibility(View.VISIBLE);
                replyPicsLoader = new CommentPicsHolder(context, replyPicsLayout);
                replyPicsLoader.bindImages(data.replyComment);
            } else {
                replyPicsLayout.setVisibility(View.GONE);
            }
        } else {
            replyLayout.setVisibility(View.GONE);
        }

        DealSummary dealSummary = data.dealInfo;
        if (dealSummary != null) {
            // 已失效
            if ("true".equalsIgnoreCase(dealSummary.isExpired)) {
                // Both branches set the colour and the strike-through flag, so neither value is
                // left over from an earlier bind. The expired alpha is 89 of 255, about 35%, on
                // the same grey.
                dealDescText.setTextColor(Color.argb(89, 51, 51, 51));
                dealDescText.getPaint().setStrikeThruText(true);
            } else {
                dealDescText.setTextColor(Color.argb(255, 51, 51, 51));
                dealDescText.getPaint().setStrikeThruText(false);
            }

            StringBuilder titleBuilder = new StringBuilder();
            // Title precedence: titleEx followed by title when both exist, then titleEx alone,
            // then title alone. Price is used only in the last case, for example price "$5" with
            // title "Shoes" gives "$5 Shoes". If titleEx and title are both empty, the text is
            // empty.
            if (!TextUtils.isEmpty(dealSummary.titleEx) && !TextUtils.isEmpty(dealSummary.title)) {
                titleBuilder.append(dealSummary.titleEx);
                titleBuilder.append(" ");
                titleBuilder.append(dealSummary.title);
            } else if (!TextUtils.isEmpty(dealSummary.titleEx)) {
                titleBuilder.append(dealSummary.titleEx);
            } else if (!TextUtils.isEmpty(dealSummary.title)) {
                if (!TextUtils.isEmpty(dealSummary.price)) {
                    titleBuilder.append(dealSummary.price);
                    titleBuilder.append(" ");
                }
                titleBuilder.append(dealSummary.title);
            }
            dealDescText.setText(titleBuilder);

            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, dealImage, dealSummary.imgUrl);

            // A count of "0" is treated like a missing count, and both show the fixed label
            // instead of a number.
            if (!TextUtils.isEmpty(dealSummary.nComment) && !"0".equals(dealSummary.nComment)) {
                commentNumText.setText(dealSummary.nComment);
            } else {
                commentNumText.setText("评论");
            }
        } else {
            commentNumText.setText("评论");
        }
        likeImage.setImageResource(data.getIsLike() ? R.drawable.ic_bestcmt_liked : R.drawable.ic_bestcmt_like);
        // Zero or a negative likeNum both show the fixed label.
        if (data.likeNum > 0) {
            likeNumText.setText(data.likeNum + "");
        } else {
            likeNumText.setText("点赞");
        }

    }

    /**
     * Joins three parts: a base URL, then referUrl, then '?' and a query string formatted from
     * channel and cmtId. In non-release builds the base comes from a debug template filled with
     * ApiConfig.getHost(). In release builds it is a fixed string.
     */
    public static String buildShareUrl(Context context, String cmtId, String referUrl, String channel) {
        String firstUrl;
        if (ApiConfig.BuildType.RELEASE != App.buildType) {
            firstUrl = context.getString(R.string.deal_share_url_default_debug, ApiConfig.getHost());
        } else {
            firstUrl = context.getString(R.string.deal_share_url_default_release);
        }
        return firstUrl + referUrl + '?' + context.getString(R.string.deal_best_cmt_share_url_query_param, channel, cmtId);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        View from = getSecondaryView();
        if (from != null) {
            // The drawing cache is switched on before the capture of the deal image.
            from.setDrawingCacheEnabled(true);
            Bitmap source = ShareImageCapture.captureViewDefault(from, Bitmap.Config.ARGB_8888);
            blurringView.setBitmapToBlur(source);
        } else {
            // With no secondary view, a 400x400 bitmap filled with 0x55-alpha black is blurred
            // instead, so the blur view always gets a bitmap.
            Bitmap source = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            source.eraseColor(Color.parseColor("#55000000"));
            blurringView.setBitmapToBlur(source);
        }
        // The view is invalidated so it redraws with the new blur source.
        blurringView.invalidate();
    }

    @Override
    protected List<ImageItem> getImageItems(DealComment c) {
        ArrayList<ImageItem> items = new ArrayList<>();
        DealSummary dealInfo = c.dealInfo;
        if (dealInfo != null && dealInfo.imgUrl != null) {
            items.add(new ImageItem(dealInfo.imgUrl, dealImage));
        }
        if (commentPicsLoader != null
                && commentPicsLoader.getImageItems() != null
                && commentPicsLoader.getImageItems().size() > 0) { // comment
            items.addAll(commentPicsLoader.getImageItems());
        }
        if (replyPicsLoader != null
                && replyPicsLoader.getImageItems() != null
                && replyPicsLoader.getImageItems().size() > 0) { // reply
            items.addAll(replyPicsLoader.getImageItems());
        }
        return items;
    }

    @Override
    protected void bindBean(DealComment c) { // 绑定view和数据
        detailLayout = contentView.findViewById(R.id.hot_comments_detail_layout);
        detailLayout.setBackgroundResource(R.drawable.bg_shape_white_r6);
        avatarWidget = (AvatarWidget) contentView.findViewById(R.id.image_item_avatar);
        nameText = (TextView) contentView.findViewById(R.id.item_name);

        timeText = (TextView) contentView.findViewById(R.id.item_time);
        hotTipImage = (ImageView) contentView.findViewById(R.id.image_item_hot_tip);

        commentText = (TextView) contentView.findViewById(R.id.item_comment);
        commentPicsLayout = contentView.findViewById(R.id.layout_comments_pics_layout);
        replyPicsLayout = contentView.findViewById(R.id.layout_reply_pics_layout);
        replyLayout = contentView.findViewById(R.id.child_reply_layout);
        replyCommentText = (TextView) contentView.findViewById(R.id.item_reply_comment);
        // deal info
        dealInfoLayout = contentView.findViewById(R.id.layout_deal_info);
        dealImage = (RoundedImageView) contentView.findViewById(R.id.image_item_deal_pic);
        dealDescText = (TextView) contentView.findViewById(R.id.item_deal_desc);
        shareInfoLayout = contentView.findViewById(R.id.layout_share_info);
        commentsInfoLayout = contentView.findViewById(R.id.layout_comments_info);
        likeInfoLayout = contentView.findViewById(R.id.layout_like_info);
        likeImage = (ImageView) contentView.findViewById(R.id.image_like);
        commentNumText = (TextView) contentView.findViewById(R.id.tv_comment_num);
        likeNumText = (TextView) contentView.findViewById(R.id.tv_like_num);
        dividerView = contentView.findViewById(R.id.item_divider);
        // The divider is always hidden in the share card.
        dividerView.setVisibility(View.GONE);

        bindData(c);

        qrImage = (ImageView) contentView.findViewById(R.id.qr_image);
        // The QR code is built here with the fixed channel "wechat".
        loadQrCode(c, "wechat");

        qrText1 = (TextView) contentView.findViewById(R.id.tv_qr1);
        qrText2 = (TextView) contentView.findViewById(R.id.tv_qr2);
        qrText1.setText("Shopwise | 长按二维码查看详情");
        qrText2.setText(context.getString(R.string.str_hot_best_comments_wall));

        blurringView = (DmBlurringView) contentView.findViewById(R.id.blurring_view);
    }

    public void loadQrCode(@NonNull final DealComment d, String channel) {
        // Returns without doing anything until bindBean has found the QR view.
        ImageView target = qrImage;
        if (target == null) {
            return;
        }

        int w = target.getMeasuredWidth();
        int h = qrImage.getMeasuredHeight();

        // An unmeasured view falls back to a 64dp square. For example, at App.density 3 that is
        // round(192.0) = 192 pixels per side.
        if (w == 0 || h == 0) {
            w = Math.round(App.density * 64.0F);
            h = w;
        }

        // Reads d.dealInfo.referUrl, so it needs dealInfo to be non-null, the same condition
        // isValid tests.
        String shareUrl = buildShareUrl(context, d.id, d.dealInfo.referUrl, channel);

        // The bitmap is encoded at twice the view size. For example, a 192-pixel view gives a
        // 384x384 QR image.
        int width = w << 1;
        int height = h << 1;
        Bitmap qrCodeImage = QrCodeEncoder.encode(shareUrl, width, height, 0);
        if (qrCodeImage == null) {
            // On failure the message goes to fail and the view keeps whatever image it had.
            fail("failed to get qiCodeImage for dish share id:" + d.id);
        } else {
            qrImage.setImageBitmap(qrCodeImage);
        }
    }

    @Override
    public void clearDrawingCaches() {
        super.clearDrawingCaches();
        if (blurringView != null) {
            blurringView.recycleBitmaps();
        }
        if (qrImage != null) {
            ViewCleaner.release(qrImage, true);
        }
    }

    @Override
    protected boolean isValid(DealComment dealComment) {
        // A comment without deal info is rejected, and loadQrCode depends on that deal info.
        return dealComment != null && dealComment.dealInfo != null;
    }

    @Override
    protected int getLayoutRes(DealComment data) {
        return R.layout.hot_best_comments_share_capture_layout;
    }

    @Override
    public View getView() {
        // Returns only the card subtree of the inflated content, not the whole root.
        return contentView.findViewById(R.id.card_view);
    }

    @Override
    public View getSecondaryView() {
        return dealImage;
    }

}
