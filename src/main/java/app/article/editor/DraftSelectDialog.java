/*
 * Shows a non-cancelable dialog where the user chooses between two versions of a draft, one
 * labeled cloud and one labeled local, listed newer first. setDrafts orders the pair, fills both
 * rows through bindDrafts and selects the first row. Tapping a row moves the selection, tapping a
 * preview opens that draft in ArticleDraftPreviewActivity, and confirm reports the choice through
 * the tag of the confirm view. Call setDrafts before show, because the rows are blank and confirm
 * stays disabled until then.
 */
package app.article.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.belvonor.android.databinding.PopLayoutArticleSelectDraftBinding;
import com.draleren.expressnews.shoppingguide.editarticle.ArticleDraftPreviewActivity;

import app.format.DateFormatter;

import java.util.Calendar;

public class DraftSelectDialog {

    /**
     * Index 0 always holds the newer draft and index 1 the older one, in display order rather than
     * argument order.
     */
    private final Draft[] drafts = new Draft[2];

    private Context context;

    /**
     * True when the first setDrafts argument is strictly newer. It decides the source labels and
     * maps the displayed row back to the argument on confirm.
     */
    private boolean isCloudNewer;

    private Dialog dialog;

    private PopLayoutArticleSelectDraftBinding binding;

    private View.OnClickListener cancelListener;

    private View.OnClickListener conformListener;

    public DraftSelectDialog(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Uses the default Calendar in local time. A timestamp from today shows only HH:mm and any
     * other day shows MM-dd HH:mm. The month is zero-based, but it is only compared, never printed
     * from here.
     */
    private static String formatTime(long timestamp) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timestamp);
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);

        date.setTimeInMillis(System.currentTimeMillis());

        int currentYear = date.get(Calendar.YEAR);
        int currentMonth = date.get(Calendar.MONTH);
        int currentDay = date.get(Calendar.DAY_OF_MONTH);

        if (year == currentYear && day == currentDay && month == currentMonth) {
            return DateFormatter.format(timestamp, "HH:mm");
        } else {
            return DateFormatter.format(timestamp, "MM-dd HH:mm");
        }
    }

    private void onSelectFirst(View view) {
        binding.firstSelectIndicator.setSelected(true);
        binding.secondSelectIndicator.setSelected(false);
        binding.tvConfirm.setEnabled(true);
    }

    private void openFirstDraft(View view) {
        Intent intent = new Intent(context, ArticleDraftPreviewActivity.class);
        intent.putExtra("article_data", drafts[0]);
        context.startActivity(intent);
    }

    private void onSelectSecond(View view) {
        binding.firstSelectIndicator.setSelected(false);
        binding.secondSelectIndicator.setSelected(true);
        binding.tvConfirm.setEnabled(true);
    }

    private void openSecondDraft(View view) {
        Intent intent = new Intent(context, ArticleDraftPreviewActivity.class);
        intent.putExtra("article_data", drafts[1]);
        context.startActivity(intent);
    }

    /**
     * Dismisses first, so the listener runs with the dialog closed. The tag is 0 for the first
     * setDrafts argument and 1 for the second, whatever the row order. For example, if the cloud
     * is newer and the first row is chosen, idx is 1 and the tag is 0. If the cloud is older and
     * the first row is chosen, idx is 0 and the tag is 1.
     */
    private void onConfirm(View view) {
        dismiss();
        if (conformListener != null) {
            int idx = isCloudNewer == binding.firstSelectIndicator.isSelected() ? 1 : 0;
            binding.tvConfirm.setTag(1 - idx);
            conformListener.onClick(binding.tvConfirm);
        }
    }

    private void onCancel(View view) {
        dismiss();
        if (cancelListener != null) {
            cancelListener.onClick(view);
        }
    }

    /**
     * Clears all row texts and disables confirm so nothing can be confirmed before drafts arrive.
     * setCancelable(false) means only the two buttons close the dialog.
     */
    private void initView() {
        binding = PopLayoutArticleSelectDraftBinding.inflate(LayoutInflater.from(context));
        binding.firstTime.setText("");
        binding.firstCount.setText("");
        binding.firstContent.setText("");
        binding.firstDraft.setOnClickListener(v -> onSelectFirst(v));
        binding.firstPreview.setOnClickListener(v -> openFirstDraft(v));
        binding.secondTime.setText("");
        binding.secondCount.setText("");
        binding.secondContent.setText("");
        binding.secondDraft.setOnClickListener(v -> onSelectSecond(v));
        binding.secondPreview.setOnClickListener(v -> openSecondDraft(v));
        binding.tvConfirm.setEnabled(false);
        binding.tvConfirm.setOnClickListener(v -> onConfirm(v));
        binding.tvCancle.setOnClickListener(v -> onCancel(v));
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            Display d = wm.getDefaultDisplay();
            // The dialog takes 80% of the display width; a 1080-pixel display gives 864.
            lp.width = (int) (d.getWidth() * 0.8);
            window.setAttributes(lp);
        }
    }

    /**
     * Reads both slots without null checks, so it may run only after setDrafts has filled them.
     * The character count shows only when it is above zero.
     */
    private void bindDrafts() {
        Draft firstDraft = drafts[0];
        binding.firstTime.setText(formatTime(firstDraft.getModifyTime()));
        if (firstDraft.getContentTextCount() > 0) {
            binding.firstCount.setText(firstDraft.getContentTextCount() + "字");
        } else {
            binding.firstCount.setText("");
        }
        binding.firstContent.setText(firstDraft.getDescription());
        Draft secondDraft = drafts[1];
        binding.secondTime.setText(formatTime(secondDraft.getModifyTime()));
        if (secondDraft.getContentTextCount() > 0) {
            binding.secondCount.setText(secondDraft.getContentTextCount() + "字");
        } else {
            binding.secondCount.setText("");
        }
        binding.secondContent.setText(secondDraft.getDescription());

        if (isCloudNewer) {
            binding.firstSource.setText("来自云端");
            binding.secondSource.setText("来自本地");
        } else {
            binding.firstSource.setText("来自本地");
            binding.secondSource.setText("来自云端");
        }
    }

    /**
     * Both drafts are required; a null throws before any state changes. On equal modify times
     * draft2 goes first and isCloudNewer is false, so the labels still match the first argument as
     * cloud.
     */
    public void setDrafts(Draft draft1, Draft draft2) {
        if (draft1 == null || draft2 == null) {
            throw new IllegalArgumentException("");
        }
        // isCloudNewer 是否是云端的是最新的
        isCloudNewer = draft1.getModifyTime() > draft2.getModifyTime();
        if (isCloudNewer) {
            drafts[0] = draft1;
            drafts[1] = draft2;
        } else {
            drafts[0] = draft2;
            drafts[1] = draft1;
        }
        bindDrafts();
        // 默认选中第一个
        binding.firstSelectIndicator.setSelected(true);
        binding.secondSelectIndicator.setSelected(false);
        binding.tvConfirm.setEnabled(true);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConformListener(View.OnClickListener conformListener) {
        this.conformListener = conformListener;
    }

}
