/*
 * Shows up to four images of a comment in one of three layouts inside a given root view and
 * reports taps to a listener. The constructor looks up every layout and image view once;
 * bindImages then picks the layout by image count, loads each image through Glide with a size
 * chosen by Wi-Fi state, records an ImageItem per shown image, and wires click handlers that pass
 * the tapped index and the comment to the listener. The listener may be set before or after
 * binding, since handlers read it at tap time.
 */
package app.ui.pics;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.callback.ValueSelectListener;
import app.comment.Comment;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.download.NetworkUtils2;
import au.com.belvonor.android.R;
import com.draleren.expressnews.photo.ImageItem;

import java.util.ArrayList;

public class CommentPicsHolder {

    private Context context;

    private View rootView;
    private View layoutOne;
    private ImageView singleImage;

    private View layoutTwo;
    /**
     * Shared by the two-image case, which shows slots 0 and 1, and the four-or-more case, which
     * shows all four.
     */
    private ImageView[] twoRowImages = new ImageView[4];

    private View layoutThree;
    private ImageView[] threeImages = new ImageView[3];

    /**
     * Created anew only when a comment has images; a null or empty comment returns before touching
     * it, so the list from the previous such bind, or null if there was none, stays in place.
     */
    private ArrayList<ImageItem> imageItems;
    private ValueSelectListener onPicsClickListener;

    public CommentPicsHolder(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        bindViews();
    }

    /**
     * rootView must contain every one of these IDs; a missing one leaves its field null and the
     * later setVisibility or image load on it throws.
     */
    private void bindViews() {
        layoutOne = rootView.findViewById(R.id.layout_pics_0_layout);
        layoutTwo = rootView.findViewById(R.id.layout_pics_1_layout);
        layoutThree = rootView.findViewById(R.id.layout_pics_2_layout);

        singleImage = (ImageView) rootView.findViewById(R.id.image_0_0);

        twoRowImages[0] = (ImageView) rootView.findViewById(R.id.image_1_0);
        twoRowImages[1] = (ImageView) rootView.findViewById(R.id.image_1_1);
        twoRowImages[2] = (ImageView) rootView.findViewById(R.id.image_1_2);
        twoRowImages[3] = (ImageView) rootView.findViewById(R.id.image_1_3);

        threeImages[0] = (ImageView) rootView.findViewById(R.id.image_2_0);
        threeImages[1] = (ImageView) rootView.findViewById(R.id.image_2_1);
        threeImages[2] = (ImageView) rootView.findViewById(R.id.image_2_2);
    }

    /**
     * Every branch sets all three layouts, so a holder bound again with a different image count
     * shows just one layout. Example: five images take the last branch, load images 0 to 3, skip
     * the fifth, leave four ImageItems, and a tap on the third grid cell calls onValueSelected(2,
     * comment).
     */
    public void bindImages(final Comment comment) {
        if (comment == null ||  comment.images == null || comment.images.size() == 0) {
            layoutOne.setVisibility(View.GONE);
            layoutTwo.setVisibility(View.GONE);
            layoutThree.setVisibility(View.GONE);
            return;
        } else {
            imageItems = new ArrayList<>();
        }

        if (comment.images.size() == 1) {
            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.GONE);
            layoutThree.setVisibility(View.GONE);

            // Wi-Fi requests the larger size (600 instead of 300, or 400 instead of 200 for
            // multi-image layouts); the values are passed to ImageUrlUtils as given.
            int imageSize = NetworkUtils2.isWifiConnected(context) ? 600 : 300;
            String imgUrl = ImageUrlUtils.buildUrlWithQuality(comment.images.get(0), imageSize, 0, 3);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, singleImage, imgUrl);
            // Each ImageItem pairs the built URL with the view showing it, in display order.
            imageItems.add(new ImageItem(imgUrl, singleImage));

            singleImage.setOnClickListener(view -> onSingleImageClick(comment, view));
        } else if (comment.images.size() == 2) {
            layoutOne.setVisibility(View.GONE);
            layoutTwo.setVisibility(View.VISIBLE);
            layoutThree.setVisibility(View.GONE);

            int imageSize = NetworkUtils2.isWifiConnected(context) ? 400 : 200;
            // Slots 2 and 3 are hidden here because an earlier grid bind may have left them
            // visible.
            for (int j = 0; j < 4; j++) {
                // The loop counter changes, so it is copied to a final local for each lambda to
                // capture its own slot number.
                final int index = j;
                if (index < 2) {
                    twoRowImages[index].setVisibility(View.VISIBLE);

                    String imgUrl = ImageUrlUtils.buildUrlWithQuality(comment.images.get(index), imageSize, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, twoRowImages[index], imgUrl);
                    imageItems.add(new ImageItem(imgUrl, twoRowImages[index]));

                    twoRowImages[index].setOnClickListener(view -> onTwoRowImageClick(index, comment, view));
                } else {
                    twoRowImages[index].setVisibility(View.GONE);
                }
            }
        } else if (comment.images.size() == 3) {
            layoutOne.setVisibility(View.GONE);
            layoutTwo.setVisibility(View.GONE);
            layoutThree.setVisibility(View.VISIBLE);

            int imageSize = NetworkUtils2.isWifiConnected(context) ? 400 : 200;
            for (int j = 0; j < 3; j++) {
                final int index = j;
                threeImages[index].setVisibility(View.VISIBLE);

                String imgUrl = ImageUrlUtils.buildUrlWithQuality(comment.images.get(index), imageSize, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, threeImages[index], imgUrl);
                imageItems.add(new ImageItem(imgUrl, threeImages[index]));

                threeImages[index].setOnClickListener(view -> onThreeImageClick(index, comment, view));
            }
        } else {
            layoutOne.setVisibility(View.GONE);
            layoutTwo.setVisibility(View.VISIBLE);
            layoutThree.setVisibility(View.GONE);

            int imageSize = NetworkUtils2.isWifiConnected(context) ? 400 : 200;
            for (int j = 0; j < 4; j++) {
                final int index = j;
                // All four slots are made visible again, undoing the hiding done by a two-image
                // bind.
                twoRowImages[index].setVisibility(View.VISIBLE);

                String imgUrl = ImageUrlUtils.buildUrlWithQuality(comment.images.get(index), imageSize, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, twoRowImages[index], imgUrl);
                imageItems.add(new ImageItem(imgUrl, twoRowImages[index]));

                twoRowImages[index].setOnClickListener(view -> onGridImageClick(index, comment, view));
            }
        }
    }

    /**
     * The single image always reports index 0; with no listener set the tap is ignored.
     */
    private void onSingleImageClick(Comment comment, View view) {
        if (onPicsClickListener != null) {
            onPicsClickListener.onValueSelected(0, comment);
        }
    }

    /**
     * Forwards the tapped slot index, which matches the image's position in comment.images, to the
     * listener.
     */
    private void onTwoRowImageClick(int index, Comment comment, View view) {
        System.out.println("onClick: 点了评论图片...");
        if (onPicsClickListener != null) {
            onPicsClickListener.onValueSelected(index, comment);
        }
    }

    private void onThreeImageClick(int index, Comment comment, View view) {
        System.out.println("onClick: 点了评论图片...");
        if (onPicsClickListener != null) {
            onPicsClickListener.onValueSelected(index, comment);
        }
    }

    private void onGridImageClick(int index, Comment comment, View view) {
        System.out.println("onClick: 点了评论图片...");
        if (onPicsClickListener != null) {
            onPicsClickListener.onValueSelected(index, comment);
        }
    }

    public ArrayList<ImageItem> getImageItems() {
        return imageItems;
    }

    /**
     * Handlers read this field when tapped, so replacing it later redirects taps from views
     * already bound.
     */
    public void setOnCommentPicsClickListener(ValueSelectListener listener) {
        this.onPicsClickListener = listener;
    }

}
