/*
 * Renders a shareable poster for a PribeNex on top of ShareImageCapture. Posts and "local-deal"
 * items use the post layout, with the first image at its own aspect ratio. Everything else is
 * treated as an Article and uses the guide layout, with a fixed 9:16 image. bindBean fills the
 * texts, sizes the content image and, when there is no applet image URL, draws a QR code of the
 * share URL locally. getImageItems then lists the remote images to load: content image, applet
 * code and avatar. bindBean must run first because it assigns contentImage.
 */
package app.ugc.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image2.ImageUrlUtils;
import app.util2.PribeNexUtils;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.app.App;
import com.draleren.expressnews.photo.ImageItem;
import com.draleren.expressnews.photo.ShareImageCapture;

import java.util.ArrayList;
import java.util.List;

import qrcode.QrCodeEncoder;

/**
 * Builds a share poster image from a PribeNex. The layout, image source and text limits depend on
 * whether it is a post (or "local-deal") or a guide article.
 */
public class SharePosterView extends ShareImageCapture<PribeNex> {

    /**
     * Assigned in bindBean and read by getImageItems and getSecondaryView; it is null until
     * bindBean has run.
     */
    private FixedAspectRatioImageView contentImage;

    /**
     * Builds a poster with no capture callback.
     */
    public SharePosterView(Context context) {
        this(context, null);
    }

    public SharePosterView(Context context, CaptureCallback callback) {
        super(context, callback);
    }

    /**
     * This same post-or-"local-deal" test appears in getImageItems and bindBean too; all three
     * must agree, or layout, image source and sizing would mismatch.
     */
    @Override
    protected int getLayoutRes(PribeNex poster) {
        if (poster.isPost() || TextUtils.equals("local-deal", poster.contentType))
            return R.layout.post_capture;
        else
            return R.layout.guide_capture;
    }

    /**
     * The QR area needs a source: either the applet image URL or the share URL that bindBean
     * encodes into a QR code. With both empty the poster is rejected; with only the URL it is
     * still valid.
     */
    @Override
    protected boolean isValid(PribeNex poster) {
        return !TextUtils.isEmpty(poster.getShare() != null ? poster.getShare().getWeChatAppletImageUrl() : null) ||
               !TextUtils.isEmpty(poster.getUrl());
    }

    @Override
    protected List<ImageItem> getImageItems(PribeNex poster) {
        List<ImageItem> imageItems = new ArrayList<>();
        String imageUrl = null;
        if (poster.isPost() || TextUtils.equals("local-deal", poster.contentType)) {
            if (poster.getImages() != null && poster.getImages().size() > 0)
                imageUrl = poster.getImages().get(0).getUrl();
        } else {
            // Everything that is not a post or "local-deal" is cast to Article, so any other
            // PribeNex type fails here.
            PribeNexImage showImage = ((Article) poster).image;
            if (showImage != null)
                imageUrl = showImage.getUrl();
        }

        // An item is added only when a URL was found; otherwise the content image is left
        // unloaded.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrl = ImageUrlUtils.buildUrlWithQuality(imageUrl, 1080, 0, 3);
            imageItems.add(new ImageItem(imageUrl, contentImage));
        }

        String qrImageUrl = poster.getShare() != null ? poster.getShare().getWeChatAppletImageUrl() : null;
        if (!TextUtils.isEmpty(qrImageUrl)) {
            // The applet image and the locally drawn QR code use the same view. Only one of them
            // is ever set, because the two branches test opposite conditions on the applet URL.
            ImageView qrImage = contentView.findViewById(com.yalantis.ucrop.R.id.image);
            imageItems.add(new ImageItem(qrImageUrl, qrImage));
        }

        // The avatar is loaded only when both the author and its avatar URL are present.
        if (poster.getAuthor() != null && !TextUtils.isEmpty(poster.getAuthor().avatar)) {
            ImageView avatarView = contentView.findViewById(R.id.avatar);
            imageItems.add(new ImageItem(poster.getAuthor().avatar, avatarView));
        }

        return imageItems;
    }

    @Override
    protected void bindBean(PribeNex poster) {
        contentImage = contentView.findViewById(R.id.content_image);
        TextView title = contentView.findViewById(androidx.media.R.id.title);
        TextView subtitle = contentView.findViewById(R.id.subtitle);
        TextView name = contentView.findViewById(R.id.name);
        TextView hint = contentView.findViewById(R.id.qr_hint);

        // The hint embeds the app's own label, read from its application info.
        hint.setText(context.getString(R.string.share_post_guide_qr_hint, context.getString(context.getApplicationInfo().labelRes)));

        String titleStr = poster.getTitle();
        String descStr = poster.getDescription();
        String subStr = PribeNexUtils.cleanText(null, descStr);

        title.setText(titleStr);
        subtitle.setText(subStr);

        // Without an author the name view keeps its layout default.
        if (poster.getAuthor() != null)
            name.setText(poster.getAuthor().name);


        if (poster.isPost() || TextUtils.equals("local-deal", poster.contentType)) {
            if (poster.getImages() != null && poster.getImages().size() > 0) {
                PribeNexImage image = poster.getImages().get(0);
                // The ratio is height over width, and the cast to float avoids integer division: a
                // 1080×1440 image gives 1.333, not 1. A zero dimension would divide by zero, so it
                // falls back to a square.
                if (image.getWidth() != 0 && image.getHeight() != 0)
                    contentImage.setAspectRatio((float) image.getHeight() / image.getWidth());
                else
                    contentImage.setAspectRatio(1);
            }

            // With a title, it takes one line and the subtitle two. Without one, the title stays
            // INVISIBLE so its space is kept, and the subtitle may use three lines.
            if (!TextUtils.isEmpty(titleStr)) {
                title.setSingleLine(true);
                subtitle.setMaxLines(2);
            } else {
                title.setVisibility(View.INVISIBLE);
                subtitle.setMaxLines(3);
            }
        } else {
            // 0.5625 is 9/16, so the guide image is nine-sixteenths as tall as it is wide.
            contentImage.setAspectRatio(0.5625f);

            // In the guide layout a missing title is GONE, which frees its space and lets the
            // subtitle grow to five lines.
            if (!TextUtils.isEmpty(titleStr)) {
                title.setMaxLines(2);
                subtitle.setMaxLines(3);
            } else {
                title.setVisibility(View.GONE);
                subtitle.setMaxLines(5);
            }
        }

        String qrImageUrl = poster.getShare() != null ? poster.getShare().getWeChatAppletImageUrl() : null;
        if (TextUtils.isEmpty(qrImageUrl)) {
            // No applet code to load, so draw a QR code of the share url instead
            ImageView qrImageView = contentView.findViewById(com.yalantis.ucrop.R.id.image);
            // Before layout the measured size can be 0. In that case a 64 dp square is used, for
            // example 192×192 px at a density of 3.
            int qrWidth = qrImageView.getMeasuredWidth();
            int qrHeight = qrImageView.getMeasuredHeight();
            if (qrWidth == 0 || qrHeight == 0)  {
                qrWidth = Math.round(64 * App.density);
                qrHeight = qrWidth;
            }
            Bitmap qrCodeImage = QrCodeEncoder.encode(poster.getUrl(), qrWidth, qrHeight);
            // A null bitmap fails the capture with the share URL in the message; otherwise the
            // code is set directly, with no network load.
            if (qrCodeImage == null)
                fail("failed to get qiCodeImage for:" + poster.getUrl());
            else
                qrImageView.setImageBitmap(qrCodeImage);
        }

    }

    /**
     * Returns the content image view, or null if bindBean has not run yet.
     */
    @Override
    public View getSecondaryView() {
        return contentImage;
    }
}
