package com.draleren.expressnews.shoppingguide.editarticle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.ArticleCoverPickerLayoutBinding;
import com.bumptech.glide.Glide;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.router.DeepLinkRouter;

/**
 * The cover picker of the article editor (EditArticlePreviewFragment, request 2121): shows the
 * article's own images ("image_list", their JSON) to pick one as the cover, or opens the photo wall
 * for another picture. The chosen picture goes back as "imagepath".
 */
public class ArticleCoverPickerActivity extends SlideBackAppCompatActivity {
    private static final int REQUEST_GALLERY = 1;

    private final List<String> imageUrls = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArticleCoverPickerLayoutBinding binding = ArticleCoverPickerLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleText.setText("选择封面");
        binding.backButton.setOnClickListener(v -> finish());
        binding.selectGalleryLayout.setOnClickListener(v ->
                DeepLinkRouter.launchPhotoWallCropped(this, 1, 0, 0, 0.0f, false, REQUEST_GALLERY));

        String json = getIntent().getStringExtra("image_list");
        if (!TextUtils.isEmpty(json)) {
            for (PribeNexImage image : JSON.parseArray(json, PribeNexImage.class)) {
                // A gif can't be a cover.
                if (!TextUtils.isEmpty(image.getUrl()) && !image.getUrl().endsWith(".gif")) {
                    imageUrls.add(image.getUrl());
                }
            }
        }
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        binding.recyclerView.setAdapter(new CoverAdapter());
    }

    private void pick(String imagePath) {
        Intent result = new Intent();
        result.putExtra("imagepath", imagePath);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("imagepath"); // the wall answers its paths as a list
            pick(paths != null && !paths.isEmpty() ? paths.get(0) : data.getStringExtra("imagepath"));
        }
    }

    private class CoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
            imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(imageView) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String url = imageUrls.get(position);
            Glide.with(holder.itemView).load(url).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener((View v) -> pick(url));
        }

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }
    }
}
