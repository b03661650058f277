/*
 * Lets the user edit a post's description and choose which of its images to keep, and returns the
 * edited Article as the result. onCreate reads the "post_info" Article, and setupView fills the
 * texts and the image adapter with all images and the preselected ones. When the article has no
 * images, request loads the post detail by id and onSuccess passes the loaded images to the
 * adapter. onDoneClick writes the description and the adapter's selection back into the same
 * Article and returns it under "post_info" with RESULT_OK.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.ImageUrlItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.ArrayList;
import java.util.List;

import app.norvalix.PostResponse;

import app.image2.ImageUrlUtils;

import app.util2.ScreenUtil;
import app.util2.SoftKeyboardAdjuster;

import api.MoonShowDetailApi;

public class EditPostActivity extends BaseListAppCompatAct {

    private ImageView backButton;
    private TextView titleText;
    private TextView doneButton;
    private TextView imageTagText;
    private TextView imageHintText;
    private TextView textTagText;
    private TextView textHintText;
    private RecyclerView imageRecyclerView;
    private EditPostImgAdapter imageAdapter;
    private EditText descriptionEdit;

    /**
     * images holds every image shown in the strip; imgs holds the selected ones given to the
     * adapter.
     */
    private ArrayList<PribeNexImage> images = new ArrayList<>();
    private List<ImageUrlItem> imgs = new ArrayList<>();
    /**
     * Set only when the article carries no images, so request does nothing in any other case.
     */
    private String postId;

    private Article postInfo;

    public EditPostActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_post_layout);
        if (ScreenUtil.isImmersiveSupported(this)) {
            SoftKeyboardAdjuster.install(this);
            View titleView = findViewById(R.id.title_bar);
            // The title bar grows by the status bar height and is padded by it, so its content
            // sits below the status bar.
            titleView.getLayoutParams().height = getStatusBarHeight() + this.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleView.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        Intent intent = getIntent();
        if (intent.hasExtra("post_info")) {
            postInfo = (Article) getIntent().getSerializableExtra("post_info");
        }

        setupView();
    }

    @Override
    protected void setupView() {
        backButton = findViewById(R.id.goods_back);
        backButton.setOnClickListener(this::onBackClick);
        titleText = findViewById(R.id.goods_title);
        doneButton = findViewById(R.id.goods_done);
        doneButton.setOnClickListener(this::onDoneClick);
        imageTagText = findViewById(R.id.post_img_tag);
        imageHintText = findViewById(R.id.post_img_text);
        imageRecyclerView = findViewById(R.id.post_img_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecyclerView.setLayoutManager(layoutManager);
        textTagText = findViewById(R.id.post_text_tag);
        textHintText = findViewById(R.id.post_text_text);
        descriptionEdit = findViewById(R.id.post_text);

        // All texts depend on the channel setting: Chinese texts for the Chinese channel, English
        // otherwise.
        if (SharedSettings.isChannelCh(this)) {
            titleText.setText("编辑晒货");
            imageTagText.setText("晒货图片");
            imageHintText.setText("被勾选的图片将会出现在文章详情中");
            textTagText.setText("编辑晒货文字");
            textHintText.setText("编辑文字只会改变插入到详情中的晒货");
            descriptionEdit.setHint("请输入晒货描述");
        } else {
            titleText.setText("Edit Post");
            imageTagText.setText("Post Pictures");
            imageHintText.setText("Selected pictures will appear in the details of the article");
            textTagText.setText("Edit Text");
            textHintText.setText("Editing text will only change the amount of tanning inserted into the details");
            descriptionEdit.setHint("Enter a description");
        }

        // With no post_info extra, images stays an empty list and the adapter shows nothing.
        // onDoneClick then hands no post back.
        if (postInfo != null) {
            images = postInfo.getImages();
            if (images == null || images.size() == 0) {
                // no images passed in: load them from the post detail
                postId = postInfo.getId();
                // The load type is ignored; the reply arrives in onSuccess.
                request(0);
            }
            // The article's imgs are the images preselected in the adapter.
            imgs = postInfo.getImgs();
            if (!TextUtils.isEmpty(postInfo.getDescription())) {
                descriptionEdit.setText(postInfo.getDescription());
                Editable edittext = descriptionEdit.getText();
                // Puts the cursor at the end of the loaded description.
                Selection.setSelection(edittext, edittext.length());
            }
            // Each non-empty URL is normalized with ImageUrlUtils before the adapter receives the
            // items.
            if (imgs != null) {
                for (ImageUrlItem item : imgs) {
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        item.setUrl(ImageUrlUtils.normalizeImageUrl(item.getUrl(), true));
                    }
                }
            }

        }

        imageAdapter = new EditPostImgAdapter(this, images);
        imageAdapter.setSelectedImages(imgs);
        imageRecyclerView.setAdapter(imageAdapter);
    }

    @Override
    protected void request(int loadType) {
        // No-op without a postId, that is when the article already had images.
        if (TextUtils.isEmpty(postId)) return;
        MoonShowDetailApi pribeNexDetailApiReq = new MoonShowDetailApi(this);
        pribeNexDetailApiReq.requestDetail(postId, null, this, null);
    }

    @Override
    public void onSuccess(Object obj, Object tag) {
        // The adapter is updated only when the reply holds a post with at least one image;
        // otherwise it keeps its current list.
        if (obj instanceof PostResponse) {
            PostResponse result = (PostResponse) obj;
            if (result.getResponseData() != null && result.getResponseData().getPost() != null) {
                images = result.getResponseData().getPost().getImages();
                if (images != null && images.size() > 0) {
                    imageAdapter.setImages(images);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onDoneClick(View view) {
        Intent intent = new Intent();
        // Without an article the result is still RESULT_OK, but the intent carries no "post_info".
        if (postInfo != null) {
            postInfo.setDescription(descriptionEdit.getText().toString());
            // The selection comes from the adapter, so images unticked in the strip are dropped
            // from the returned article.
            postInfo.setImgs(imageAdapter.getSelectedImages());
            intent.putExtra("post_info", postInfo);
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
