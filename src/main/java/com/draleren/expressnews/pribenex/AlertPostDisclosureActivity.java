package com.draleren.expressnews.pribenex;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.photo.SharePhotoActivity;

/**
 * Shown by the send service after a post with a disclosure was published: the disclosure goes to
 * review. "Don't remind me again" sets the alert setting, so the service shows its toast or the
 * share page directly from then on. When the post can be shared (extra sharePhoto), closing the
 * alert opens the share page with the extras the service passed.
 */
public class AlertPostDisclosureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean chinese = SharedSettings.isChinese();
        CheckBox noMore = new CheckBox(this);
        noMore.setText(chinese ? "不再提示" : "Don't remind me again");
        noMore.setId(android.R.id.checkbox);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        noMore.setPadding(pad / 2, 0, pad, 0);
        new AlertDialog.Builder(this)
                .setTitle(chinese ? "发布成功" : "Published")
                .setMessage(chinese ? "您的爆料已提交，审核通过后将展示。" : "Your disclosure has been sent and will show once it is reviewed.")
                .setView(noMore)
                .setPositiveButton(chinese ? "知道了" : "OK", null)
                .setOnDismissListener(dialog -> {
                    if (noMore.isChecked()) {
                        SharedSettings.setAlertPostDisclosureSend(true);
                    }
                    openSharePage();
                    finish();
                })
                .show();
    }

    private void openSharePage() {
        Intent source = getIntent();
        if (!source.getBooleanExtra("sharePhoto", false)) {
            return;
        }
        Intent intent = new Intent(this, SharePhotoActivity.class);
        if (source.hasExtra("key_share_bean")) {
            intent.putExtra("key_share_bean", source.getSerializableExtra("key_share_bean"));
        }
        intent.putExtra("from_page", source.getStringExtra("from_page"));
        intent.putExtra("key_share_photo_bean", source.getSerializableExtra("key_share_photo_bean"));
        startActivity(intent);
    }
}
