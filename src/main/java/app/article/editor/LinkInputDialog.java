/*
 * A dialog with two text fields, used in one of two modes chosen at construction. Comment mode
 * shows only the first field for an image caption. Link mode takes a URL in the first field and
 * optional link text in the second. The confirm button stays disabled while the first field is
 * empty. Confirm, or Done on the second field in link mode, calls the registered listener and then
 * closes the dialog. Callers read the values through getLinkText and getCommentText.
 */
package app.article.editor;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.belvonor.android.databinding.PopLayoutArticleAddContentBinding;

import display.DensityUtil;
import filter.MaxLengthFilter;

public class LinkInputDialog {

    private Context context;
    private Dialog dialog;
    private PopLayoutArticleAddContentBinding binding;

    private View.OnClickListener conformListener;

    public LinkInputDialog(Context context, boolean addCommentMode) {
        this.context = context;
        initView(addCommentMode);
    }

    /**
     * Acts only on Done while confirm is enabled, so an empty URL makes Done do nothing. Returning
     * false then leaves the keyboard's default handling in place.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && binding.confirmText.isEnabled()) {
            if (conformListener != null) {
                conformListener.onClick(binding.confirmText);
            }
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * The listener runs before dismiss, so it can read both fields while the dialog is still open.
     */
    private void onSubmitClick(View view) {
        if (conformListener != null) {
            conformListener.onClick(binding.confirmText);
        }
        dismiss();
    }

    private void initView(boolean addCommentMode) {
        binding = PopLayoutArticleAddContentBinding.inflate(LayoutInflater.from(context));
        if (addCommentMode) {
            // In comment mode the second field is hidden and the first becomes a taller,
            // top-aligned multi-line field capped by MaxLengthFilter(40).
            binding.editView1.setFilters(new InputFilter[]{new MaxLengthFilter(40)});
            binding.editView1.setHint("添加图片注释（20字以内）");
            binding.editView2.setVisibility(View.GONE);
            binding.titleText.setText("添加图片注释");
            binding.editView1.getLayoutParams().height = DensityUtil.dp2px(56.0F);
            binding.editView1.setMaxLines(Integer.MAX_VALUE);
            binding.editView1.setGravity(Gravity.TOP);
        } else {
            binding.editView1.setHint("输入链接地址");
            binding.editView2.setHint("输入链接文本（可选）");
            binding.editView1.setFilters(new InputFilter[]{new MaxLengthFilter(1024)});
            binding.titleText.setText("插入链接");
            binding.editView1.setSingleLine(true);
            // Next moves from the URL field to the text field, and Done there goes through
            // onEditorAction.
            binding.editView1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            binding.editView2.setSingleLine(true);
            binding.editView2.setImeOptions(EditorInfo.IME_ACTION_DONE);
            binding.editView2.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        }
        binding.editView1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher alone keeps the enabled state in step with the first field, so
                // setLinkText with non-empty text also enables confirm.
                binding.confirmText.setEnabled(s.length() > 0);
            }
        });
        binding.confirmText.setEnabled(false);
        binding.confirmText.setOnClickListener(v -> onSubmitClick(v));
        binding.editView1.requestFocus();
        binding.cancelText.setOnClickListener(v -> onCancelClick(v));
        dialog = new Dialog(context, R.style.DialogStyle);
        // Unlike the draft dialog, back and outside taps close it without calling the listener.
        dialog.setCancelable(true);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            Display d = wm.getDefaultDisplay();
            lp.width = (int) (d.getWidth() * 0.8);
            window.setAttributes(lp);

            // 键盘跟随对话框
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Places the cursor after the text only when there is text to place it after.
     */
    public void setLinkText(String text) {
        binding.editView1.setText(text);
        if (!TextUtils.isEmpty(text)) {
            binding.editView1.setSelection(binding.editView1.length());
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public String getLinkText() {
        return binding.editView1.getEditableText().toString();
    }

    /**
     * In comment mode this reads the hidden second field, which stays empty unless setCommentText
     * filled it.
     */
    public String getCommentText() {
        return binding.editView2.getEditableText().toString();
    }

    public void setCommentText(String comment) {
        binding.editView2.setText(comment);
    }

    public void show() {
        dialog.show();
    }

    public void setConformListener(View.OnClickListener conformListener) {
        this.conformListener = conformListener;
    }

}
