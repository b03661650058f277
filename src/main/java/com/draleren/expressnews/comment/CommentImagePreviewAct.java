/*
 * Full-screen pager for previewing the images attached to comments. onCreate reads the tapped
 * comment, a bundle holding the start position, and an optional cache key for a list of top
 * comments. initView then builds the pager adapter, and setupImages flattens the images into one
 * page per image. With top comments, the pager covers all their images and starts near the tapped
 * comment; otherwise it shows only the tapped comment's images. Tapping any image closes the
 * screen.
 */
package com.draleren.expressnews.comment;

import app.comment.Comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import au.com.belvonor.android.R;

import com.belvonor.android.databinding.BelvonorImgCommentPreviewLayoutBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;

import display.DensityUtil;

import app.util2.ScreenUtil;
import app.util2.WeakObjectCache;

public class CommentImagePreviewAct extends SlideBackAppCompatActivity {

    private int startPosition;
    private CommentBundle commentBundle;
    private Activity activity;

    UltraViewPager viewPager;

    private CommentImagePreviewPagerAdapter pagerAdapter;


    private BelvonorImgCommentPreviewLayoutBinding binding;
    private final ArrayList<CommentData> imageItems = new ArrayList<>();
    private ArrayList<Comment> topImageComments = new ArrayList<>();
    private Comment currentComment;


    /**
     * Copies the comment's fields onto a new page item, so each image page carries its comment's
     * author, text, like and top state alongside the single image URL.
     */
    private CommentData buildImageItem(String imageUrl, Comment comment) {
        CommentData imageItem = new CommentData();
        imageItem.id = comment.id;
        imageItem.resId = comment.resId;
        imageItem.replyTo = comment.replyTo;
        imageItem.replyComment = comment.replyComment;
        imageItem.author = comment.author;
        imageItem.msg = comment.msg;
        imageItem.image = imageUrl;
        imageItem.time = comment.time;
        imageItem.isLike = comment.getIsLike();
        imageItem.isTop = comment.getIsTop();
        imageItem.type = comment.type;
        imageItem.likeNum = comment.likeNum;
        imageItem.state = comment.state;
        imageItem.source = comment.source;
        imageItem.rootId = comment.rootId;
        return imageItem;
    }

    private void setupImages() {
        if (topImageComments != null && topImageComments.size() > 0) {
            for (Comment c : topImageComments) {
                if (c.images != null) {
                    for (String imageUrl : c.images) {
                        CommentData imageItem = buildImageItem(imageUrl, c);
                        imageItems.add(imageItem);
                    }
                }
            }

            // Adds the offset of the tapped comment's first image to the bundle position. For
            // example, if an earlier top comment has 2 images and pagerPosition is 1, the pager
            // opens at 3. Only the first matching id counts, and if the tapped comment is not in
            // the list, the position is left unchanged.
            for (int i = 0; i < imageItems.size(); i++) {
                if (currentComment.id.equals(imageItems.get(i).id)) {
                    startPosition += i;
                    break;
                }
            }
        } else if (currentComment.images != null) {
            for (String imageUrl : currentComment.images) {
                CommentData imageItem = buildImageItem(imageUrl, currentComment);
                imageItems.add(imageItem);
            }
        }
        // Items go in before the adapter is attached, so that setCurrentItem can move to
        // startPosition within the full page count.
        pagerAdapter.setItems(imageItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);
    }

    public void initView() {
        viewPager = binding.pager;
        pagerAdapter = new CommentImagePreviewPagerAdapter(activity);
        pagerAdapter.setOnClickImageListener((position, imageItem) -> onImageClicked(position, imageItem));
        setupImages();
        // The dot indicator appears only when there is more than one page.
        if (pagerAdapter.getCount() > 1) {
            viewPager
                    .initIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(0xffffffff)
                    .setNormalColor(0xff666666)
                    .setRadius(DensityUtil.dpToPx(6f))
                    .setIndicatorPadding(DensityUtil.dpToPx(2.5f))
                    .setMargin(0, 0, 0, DensityUtil.dpToPx(20f))
                    .setGravity(Gravity.BOTTOM | Gravity.CENTER)
                    .build();

            viewPager.invalidate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = BelvonorImgCommentPreviewLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        activity = this;

        if (ScreenUtil.isImmersive(this)) {
            setStatusBarColor(getResources().getColor(R.color.dm_black_alpha80, null));
        }
        Intent intent = getIntent();
        if (intent.hasExtra("Current.Comment")) {
            currentComment = (Comment) intent.getSerializableExtra("Current.Comment");
        }

        // The screen closes at once when there is no comment or the comment has no images, before
        // any other extra is read.
        if (currentComment == null || currentComment.images == null || currentComment.images.size() == 0) {
            finish();
            return;
        }

        if (intent.hasExtra("Comment.Bundle")) {
            commentBundle = (CommentBundle) intent.getSerializableExtra("Comment.Bundle");
        }

        if (intent.hasExtra("Comment.Top.ImageDatas")) {
            String cacheKey = intent.getStringExtra("Comment.Top.ImageDatas");
            // The top-comment list is handed over by key through a weak in-memory cache rather
            // than inside the Intent. If the lookup yields null, setupImages falls back to the
            // tapped comment alone.
            topImageComments = (ArrayList<Comment>) WeakObjectCache.getInstance().get(cacheKey);
            System.gc();
        }

        // The start position comes from the comment bundle, and setupImages may add an offset to
        // it.
        startPosition = commentBundle.pagerPosition;

        initView();

        setSlideBackEnabled(false);
    }

    private void onImageClicked(int position, CommentData itemData) {
        finish();
    }
}
