/*
 * Renders a share card for a business recommendation (a dish, menu, post, comment or other image)
 * into an image and puts a QR code for a share link on it. bindBean fills the layout's text from
 * the ImageBean or, when there is none, from the DishInfo's image bean, and stores the content
 * image, QR image and blurring view in fields. getImageItems, onPrepare and clearDrawingCaches
 * read those fields, so they depend on bindBean having run first. buildShareUrl picks a base URL
 * and adds a query chosen by type, and loadQrCode encodes that URL into the QR view. onPrepare
 * blurs a snapshot of the content image into the blurring view.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import au.com.belvonor.android.R;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ImageBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationDetail;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.app.App;
import config.ApiConfig;
import qrcode.QrCodeEncoder;
import app.util2.ViewCleaner;

import java.util.ArrayList;
import java.util.List;

public class DishShareRenderer extends ShareImageCapture<RecommendationDetail> {

    /**
     * These three views are looked up in bindBean and stay null until it runs.
     */
    private FixedAspectRatioImageView contentImage;
    private ImageView qrImage;
    private DmBlurringView blurringView;

    public DishShareRenderer(Context context, CaptureCallback callback) {
        super(context, callback);
    }

    /**
     * Uses businessShareUrl as the base when it is non-empty, otherwise a string-resource template
     * keyed by businessId. It then appends a query, formatted from channel, dishId and businessId
     * by a resource chosen by type. dishId carries whatever id the caller picked for that type.
     */
    public static String buildShareUrl(Context context, String businessShareUrl, int businessId, int dishId, String channel, String type) {

        String url;
        if (TextUtils.isEmpty(businessShareUrl)) {
            // Non-release builds put the ApiConfig host into the template; the release template
            // takes only businessId.
            if (App.buildType != ApiConfig.BuildType.RELEASE) {
                url = context.getString(R.string.dish_share_url_default_debug, ApiConfig.getHost(), businessId);
            } else {
                url = context.getString(R.string.dish_share_url_default_release, businessId);
            }
        } else {
            url = businessShareUrl;
        }
        String sep = url.contains("?") ? "&" : "?";
        if ("local_business_dish_image".equals(type)) {
            String s = context.getString(R.string.dish_share_url_query_param,
                    channel,
                    dishId,
                    businessId);

            // The query is appended with "&" when the business URL already has a query string,
            // else with "?".
            url += sep + s;
        } else if ("local_business_dish_menu".equals(type)) {// carte
            // Menu, post, comment and other each use their own query resource but pass the same
            // three arguments in the same order.
            url += sep + context.getString(R.string.local_biz_carte_share_url_query_param, channel, dishId, businessId);
        } else if ("local_business_post".equals(type)) {
            url += sep + context.getString(R.string.local_biz_post_share_url_query_param, channel, dishId, businessId);
        } else if ("local_business_comment".equals(type)) { // comment
            url += sep + context.getString(R.string.local_biz_cmmt_share_url_query_param, channel, dishId, businessId);
        } else if ("local_business_other".equals(type)) { // others
            url += sep + context.getString(R.string.local_biz_other_share_url_query_param, channel, dishId, businessId);
        } else {
            // Any other type, including null, falls back to the same query as the dish image case.
            String s = context.getString(R.string.dish_share_url_query_param,
                    channel,
                    dishId,
                    businessId);

            url += sep + s;
        }
        return url;
    }

    @Override
    public View getView() {
        return contentView.findViewById(R.id.card_view);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // The secondary view is contentImage, so the blur source is the photo alone, not the whole
        // card.
        View view = getSecondaryView();
        view.setDrawingCacheEnabled(true);
        // The snapshot goes to the blurring view, and invalidate makes it redraw with the new
        // bitmap.
        Bitmap bm = captureViewDefault(view, Bitmap.Config.ARGB_8888);
        blurringView.setBitmapToBlur(bm);
        blurringView.invalidate();
    }

    @Override
    public View getSecondaryView() {
        return contentImage;
    }

    @Override
    protected boolean isValid(RecommendationDetail data) {
        // Business info is required because getImageItems, bindBean and loadQrCode read it without
        // null checks. The dish info alternative guarantees getUseImageBean is non-null in their
        // else branches when no image bean exists.
        return data != null && data.getBusinessInfo() != null &&
                (
                        (data.getImageBean() != null && data.getImageBean().getImageUrl() != null)
                                || (data.getDishInfo() != null && data.getDishInfo().getUseImageBean() != null)
                );
    }

    @Override
    protected List<ImageItem> getImageItems(RecommendationDetail data) {

        ArrayList<ImageItem> list = new ArrayList<>();

        // A present image bean wins even when its URL is empty; in that case no content image item
        // is added and the dish info image is ignored.
        if (data.getImageBean() != null) {
            if (!TextUtils.isEmpty(data.getImageBean().getImageUrl())) {
                list.add(new ImageItem(data.getImageBean().getImageUrl(), contentImage));
            }

            // An avatar item is added only for a creator with a non-empty avatar; otherwise the
            // avatar view keeps its layout default.
            if (data.getImageBean().getCreateUser() != null && !TextUtils.isEmpty(data.getImageBean().getCreateUser().avatar)) {
                ImageView avatar = contentView.findViewById(R.id.avatar);
                list.add(new ImageItem(data.getImageBean().getCreateUser().avatar, avatar));
            }

        } else {
            if (!TextUtils.isEmpty(data.getDishInfo().getUseImageBean().imageUrl)) {
                list.add(new ImageItem(data.getDishInfo().getUseImageBean().imageUrl, contentImage));
            }

            if (data.getDishInfo().getUseImageBean().getCreateUser() != null && !TextUtils.isEmpty(data.getDishInfo().getUseImageBean().getCreateUser().avatar)) {
                ImageView avatar = contentView.findViewById(R.id.avatar);
                list.add(new ImageItem(data.getDishInfo().getUseImageBean().getCreateUser().avatar, avatar));
            }
        }


        // The store logo is optional; without it the store image view is left unloaded.
        if (!TextUtils.isEmpty(data.getBusinessInfo().getLogo())) {
            ImageView storeImage = contentView.findViewById(R.id.store_img);
            list.add(new ImageItem(data.getBusinessInfo().getLogo(), storeImage));
        }

        return list;
    }

    @Override
    protected void bindBean(RecommendationDetail data) {

        contentImage = contentView.findViewById(R.id.content_image);

        TextView tvName = contentView.findViewById(R.id.dish_name);
        TextView tvNote = contentView.findViewById(R.id.note);
        TextView tvUserName = contentView.findViewById(R.id.user_name);

        DishInfo dishInfo = data.getDishInfo();
        ImageBean imageBean = data.getImageBean();

        if (imageBean != null) {
            // For comment posts the dish name is blanked and the note shows the title instead of a
            // description.
            if ("local_business_comment".equals(imageBean.getType())) {
                // local biz comment post
                tvName.setText("");

                if (!TextUtils.isEmpty(imageBean.getTitle())) {
                    tvNote.setText(imageBean.getTitle());
                } else {
                    contentView.findViewById(R.id.note_container).setVisibility(View.GONE);
                }
            } else if ("local_business_dish_menu".equals(imageBean.getType())) { // carte
                tvName.setText(imageBean.getTitle());
                contentView.findViewById(R.id.note_container).setVisibility(View.GONE);
            } else { // others
                tvName.setText(imageBean.getTitle());

                if (!TextUtils.isEmpty(imageBean.getDescription())) {
                    tvNote.setText(imageBean.getDescription());
                } else {
                    contentView.findViewById(R.id.note_container).setVisibility(View.GONE);
                }
            }
            // Without a creator the name hint label is hidden and the user name view is never set.
            if (imageBean.getCreateUser() != null) {
                tvUserName.setText(imageBean.getCreateUser().name);
            } else {
                contentView.findViewById(R.id.name_hint).setVisibility(View.GONE);
            }
            // Only the "video" media type reveals the video overlay; any other value leaves it as
            // the layout defines.
            if ("video".equals(imageBean.getMediaType()))
                contentView.findViewById(R.id.image_video).setVisibility(View.VISIBLE);
        } else if (dishInfo != null) {

            tvName.setText(dishInfo.getName());

            // getUseImageBean is non-null here because isValid required it when there is no image
            // bean.
            if (!TextUtils.isEmpty(dishInfo.getUseImageBean().getText())) {
                tvNote.setText(dishInfo.getUseImageBean().getText());
            } else {
                contentView.findViewById(R.id.note_container).setVisibility(View.GONE);
            }

            if (dishInfo.getUseImageBean().getCreateUser() != null) {
                tvUserName.setText(dishInfo.getUseImageBean().getCreateUser().name);
            } else {
                contentView.findViewById(R.id.name_hint).setVisibility(View.GONE);
            }

        }


        TextView regionTv = contentView.findViewById(R.id.store_name);
        TextView phoneTv = contentView.findViewById(R.id.phone);
        View addressIcon = contentView.findViewById(R.id.address_icon);
        TextView addressTv = contentView.findViewById(R.id.address);

        BusinessInfo businessInfo = data.getBusinessInfo();

        // With both names the separator is greyed: names "ABC" and "Xyz" give "ABC | Xyz", idx is
        // 3, and the span covers 3 to 6, which is " | ".
        if (!TextUtils.isEmpty(businessInfo.getName()) && !TextUtils.isEmpty(businessInfo.getNameEn())) {
            final String title = businessInfo.getName() + " | " + businessInfo.getNameEn();
            SpannableString spannable = new SpannableString(title);
            int idx = businessInfo.getName().length();
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_c0c0c0)), idx, idx + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            regionTv.setText(spannable);
        } else {
            // Shows whichever name is non-empty; if both are empty it falls through to getNameEn
            // as it is.
            regionTv.setText(!TextUtils.isEmpty(businessInfo.getName()) ? businessInfo.getName() : businessInfo.getNameEn());
        }

        // The phone text is set even when empty; it is hidden only in the branch below where an
        // address exists.
        phoneTv.setText(businessInfo.getPhone());

        if (!TextUtils.isEmpty(businessInfo.getAddress())) {
            addressTv.setText(businessInfo.getAddress());

            // With an address but no phone, the phone row is hidden and the address icon is
            // anchored below the store name so the address moves up into the freed row. With
            // neither, the phone view stays visible but empty.
            if (TextUtils.isEmpty(businessInfo.getPhone())) {
                phoneTv.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) addressIcon.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.store_name);
            }

        } else {
            addressTv.setVisibility(View.GONE);
            addressIcon.setVisibility(View.GONE);
        }

        // qrImage must be assigned before loadQrCode, which returns early on null. blurringView is
        // assigned only after it, and onPrepare needs it.
        qrImage = contentView.findViewById(R.id.qr_image);
        loadQrCode(data, "wechat");
        blurringView = contentView.findViewById(R.id.blurring_view);
    }

    public void loadQrCode(@NonNull RecommendationDetail detail, String channel) {

        if (qrImage == null) {
            return;
        }

        // Before layout the measured size is 0, so a 64 dp square is used: at density 2 that is
        // 128 px. The QR is encoded at double size, 256 by 256.
        int qrWidth = qrImage.getMeasuredWidth();
        int qrHeight = qrImage.getMeasuredHeight();
        if (qrWidth == 0 || qrHeight == 0) {
            qrWidth = qrHeight = Math.round(64 * App.density);
        }

        Bitmap qrCodeImage = null;


        // The id passed to buildShareUrl depends on type: the business dish id, the image id (menu
        // and other), the business post id or the business comment id.
        if (detail.getImageBean() != null) {
            if ("local_business_dish_image".equals(detail.getImageBean().getType())) {
                qrCodeImage = QrCodeEncoder.encode(buildShareUrl(context, detail.getBusinessInfo().getShareUrl(),
                        detail.getBusinessInfo().getId(), detail.getImageBean().getBusinessDishId(), channel, detail.getImageBean().getType()),
                        qrWidth << 1, qrHeight << 1, 0);
            } else if ("local_business_dish_menu".equals(detail.getImageBean().getType())) {
                qrCodeImage = QrCodeEncoder.encode(buildShareUrl(context, detail.getBusinessInfo().getShareUrl(),
                        detail.getBusinessInfo().getId(), detail.getImageBean().getId(), channel, detail.getImageBean().getType()),
                        qrWidth << 1, qrHeight << 1, 0);
            } else if ("local_business_post".equals(detail.getImageBean().getType())) {
                qrCodeImage = QrCodeEncoder.encode(buildShareUrl(context, detail.getBusinessInfo().getShareUrl(),
                        detail.getBusinessInfo().getId(), detail.getImageBean().getBusinessPostId(), channel, detail.getImageBean().getType()),
                        qrWidth << 1, qrHeight << 1, 0);
            } else if ("local_business_comment".equals(detail.getImageBean().getType())) {
                qrCodeImage = QrCodeEncoder.encode(buildShareUrl(context, detail.getBusinessInfo().getShareUrl(),
                        detail.getBusinessInfo().getId(), detail.getImageBean().getBusinessCommentId(), channel, detail.getImageBean().getType()),
                        qrWidth << 1, qrHeight << 1, 0);
            } else if ("local_business_other".equals(detail.getImageBean().getType())) {
                qrCodeImage = QrCodeEncoder.encode(buildShareUrl(context, detail.getBusinessInfo().getShareUrl(),
                        detail.getBusinessInfo().getId(), detail.getImageBean().getId(), channel, detail.getImageBean().getType()),
                        qrWidth << 1, qrHeight << 1, 0);
            }
        } else {
            // With no image bean the dish id is used and the type is forced to the dish image
            // query.
            qrCodeImage = QrCodeEncoder.encode(buildShareUrl(context, detail.getBusinessInfo().getShareUrl(),
                    detail.getBusinessInfo().getId(), detail.getDishInfo().getId(), channel, "local_business_dish_image"),
                    qrWidth << 1, qrHeight << 1, 0);
        }

        // An image bean with an unmatched type also leaves the bitmap null and ends in fail rather
        // than in an empty QR view.
        if (qrCodeImage == null) {
            fail("failed to get qiCodeImage for dish share id:" + detail.getBusinessInfo().getId());
        } else {
            qrImage.setImageBitmap(qrCodeImage);
        }
    }

    @Override
    public void clearDrawingCaches() {
        super.clearDrawingCaches();
        // Both fields are null-checked because they stay null if bindBean never ran.
        if (blurringView != null) {
            blurringView.recycleBitmaps();
        }
        if (qrImage != null) {
            ViewCleaner.release(qrImage, true);
        }
    }

    @Override
    protected int getLayoutRes(RecommendationDetail data) {
        // Every recommendation uses the same layout whatever its type; bindBean adapts it by
        // hiding views.
        return R.layout.dish_share_capture;
    }
}
