/*
 * Renders a dish header: an image carousel, or a fallback cover when the dish has no images, plus
 * the dish name with an optional ranking badge. bind reads the dish from a RecommendationPair. A
 * carousel tap rebuilds a share list from that same pair, publishes it through a static field of
 * the preview activity, and opens that activity at the tapped position. Taps on the fallback cover
 * go through this class's onClick to the cover listener. The layout is inflated once in the
 * constructor and stays hidden until a pair with dish info is bound.
 */
package app.dish.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishImageInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ImageBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationPair;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo;
import com.draleren.expressnews.dealdetail.DetailHeaderViewPager;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;

import java.util.ArrayList;

import app.util2.ScreenUtil;
import display.DensityUtil;

public class DishHeaderView implements View.OnClickListener {

    private final Activity activity;
    private View rootView;
    private LinearLayout contentLayout;
    private DetailHeaderViewPager imagePager;
    private ImageView defaultCover;
    private TextView nameText;
    private TextView topNumText;
    /**
     * Optional; cover taps are ignored while it is null.
     */
    private OnCoverClickListener listener;

    public DishHeaderView(Activity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * Converts each dish image into a ShareInfo. Its ImageBean carries the image's id, counts,
     * author, flags, text and times, plus the dish id and the dish name as title, and its business
     * is the pair's business. Order is preserved, so three images give three entries and a
     * carousel index addresses the matching entry. Returns null rather than an empty list when the
     * pair, dish or images are missing.
     */
    private ArrayList<ShareInfo> buildImageList(RecommendationPair pair) {
        if (pair == null || pair.getDishInfo() == null || pair.getDishInfo().getImages() == null || pair.getDishInfo().getImages().size() == 0) {
            return null;
        }

        ArrayList<DishImageInfo> images = pair.getDishInfo().getImages();
        ArrayList<ShareInfo> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ShareInfo shareInfo = new ShareInfo();
            DishImageInfo dishImageInfo = images.get(i);
            ImageBean imageBean = new ImageBean();
            // Every entry gets the same fixed type string, which is also copied into
            // shareInfo.imageTypes.
            imageBean.setType("local_business_dish_image");
            imageBean.setId(dishImageInfo.id);
            imageBean.setBusinessDishId(pair.getDishInfo().getId());
            imageBean.setLikeNum(dishImageInfo.likeNum);
            imageBean.setShareNum(dishImageInfo.getShareNum());
            imageBean.setImageUrl(dishImageInfo.imageUrl);
            imageBean.setCreateUser(dishImageInfo.getCreateUser());
            imageBean.setIsExcellent(dishImageInfo.getIsExcellent());
            imageBean.setIsCommend(dishImageInfo.isCommend);
            imageBean.setTitle(pair.getDishInfo().getName());
            imageBean.setDescription(dishImageInfo.getText());
            imageBean.setCreateTime(dishImageInfo.getCreateTime());
            imageBean.setFormattedCreateTime(dishImageInfo.getFormattedCreateTime());
            shareInfo.imageTypes = imageBean.getType();
            shareInfo.localImageBean = imageBean;
            shareInfo.businessInfo = pair.getBusinessInfo();
            list.add(shareInfo);
        }
        return list;
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_dish_header, null);
        contentLayout = rootView.findViewById(R.id.ll_content);
        contentLayout.setVisibility(View.GONE);
        nameText = rootView.findViewById(R.id.txtName);
        topNumText = rootView.findViewById(R.id.txt_top_num);
        imagePager = rootView.findViewById(R.id.sp_images_container);
        // The carousel height is 80 percent of the screen width: a 1080-pixel-wide screen gives
        // 864 pixels, truncated to an int.
        imagePager.setHeight((int) (ScreenUtil.getScreenWidth(activity) * 0.8));
        imagePager.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imagePager.setmIsTxtNum(true);
        imagePager.setAutoStart(false);
        defaultCover = rootView.findViewById(R.id.image_default_cover);
    }

    private void openImagePreview(RecommendationPair pair,int position) {
        Intent intent = new Intent(activity, BelvonorImagePreviewAct.class);
        // The list travels through a static field rather than the intent, so it must be assigned
        // before startActivity, and each later opening replaces it.
        BelvonorImagePreviewAct.sharedLocalImageList = buildImageList(pair);
        intent.putExtra("position", position);
        // position is the tapped carousel index, which lines up with the list because both come
        // from the same images in the same order.
        intent.putExtra("type", "dish.biz.album");
        activity.startActivity(intent);
    }

    public void bind(final RecommendationPair pair) {
        if (pair == null || pair.getDishInfo() == null) {
            return;
        }

        DishInfo dishInfo = pair.getDishInfo();
        contentLayout.setVisibility(View.VISIBLE);
        // Only the URLs reach the carousel; the full image data is rebuilt from the pair when an
        // image is tapped.
        if (dishInfo.getImages() != null && dishInfo.getImages().size() > 0) {//轮播图
            ArrayList<String> images = new ArrayList<>();

            for (DishImageInfo imageInfo : dishInfo.getImages()) {
                images.add(imageInfo.imageUrl);
            }

            defaultCover.setVisibility(View.GONE);
            imagePager.setVisibility(View.VISIBLE);
            imagePager.setImgUrls(images);
            // The lambda captures this pair, so a tap previews the images of the pair bound at
            // that time.
            imagePager.setOnItemImgClickListener(position -> openImagePreview(pair, position));
        } else {
            imagePager.setVisibility(View.GONE);
            defaultCover.setVisibility(View.VISIBLE);
            // Routed through this object's onClick, which forwards only taps on this cover.
            defaultCover.setOnClickListener(this);
        }

        String name = dishInfo.getName();

        // The badge shows only for ranks 1 to 10. Zero, negatives and anything above 10 hide it
        // and leave the name without a prefix.
        if (dishInfo.getTopNum() > 0 && dishInfo.getTopNum() <= 10) {
            topNumText.setText(String.valueOf(dishInfo.getTopNum()));
            topNumText.setVisibility(View.VISIBLE);
            // Within 1 to 10, only 10 has two digits, so it gets 25 dp of left padding instead of
            // 28, starting 3 dp further left than a single digit.
            if (dishInfo.getTopNum() >= 10) {
                topNumText.setPadding(DensityUtil.dpToPx(25.0F), DensityUtil.dpToPx(4.0F), 0, 0);
            } else {
                topNumText.setPadding(DensityUtil.dpToPx(28.0F), DensityUtil.dpToPx(4.0F), 0, 0);
            }

            // Ranked dishes get a localized string joined directly before the name, with no space
            // added between them.
            String prefix = activity.getResources().getString(R.string.dish_block);
            name = prefix + name;
        } else {
            topNumText.setVisibility(View.GONE);
        }

        nameText.setText(name);

    }

    @Override
    public void onClick(View view) {
        if (view == defaultCover) {
            if (listener != null) {
                listener.onCoverClick();
            }
        }
    }

    public View getView() {
        return rootView;
    }

    public void setOnViewClickListener(OnCoverClickListener listener) {
        this.listener = listener;
    }

    public interface OnCoverClickListener {
        void onCoverClick();
    }
}
