package com.draleren.expressnews.shoppingguide.editarticle;

import android.os.Bundle;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.belvonor.android.databinding.ArticleDraftPreviewLayoutBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import app.format.DateFormatter;
import app.image2.GlideImageUtils;

/**
 * Shows a saved article draft ("article_data") as it would read: its cover, title, when it was
 * last saved, and its content.
 */
public class ArticleDraftPreviewActivity extends SlideBackAppCompatActivity {

    private ArticleDraftPreviewLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ArticleDraftPreviewLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(v -> finish());

        Draft draft = (Draft) getIntent().getSerializableExtra("article_data");
        if (draft == null) {
            return;
        }
        binding.guideTitle.setText(draft.title);
        binding.titleText.setText(draft.title);
        String cover = !TextUtils.isEmpty(draft.coverImageUrl) ? draft.coverImageUrl : draft.coverImage;
        GlideImageUtils.displayForActivity(this, 0, binding.guideCover, cover);
        Long time = draft.getModifyTime() != null ? draft.getModifyTime() : draft.getCreateTime();
        if (time != null && time > 0) {
            binding.guideTimeInfo.setText(DateFormatter.formatTime(time, "yyyy-MM-dd HH:mm"));
        }
        if (!TextUtils.isEmpty(draft.getContent())) {
            binding.webArticle.loadDataWithBaseURL(null, draft.getContent(), "text/html", "utf-8", null);
        }
    }
}
