/*
 * Shows a full-width sort picker anchored to the bottom of the screen, with five radio options and
 * a cancel view, and reports the tapped option's label text to a listener. The selection index
 * given at construction decides, in onCreate, which options are visible and which one is checked.
 * The option fields stay null until onCreate inflates the binding and bindViews wires it, so
 * applySelection does nothing before the dialog has been created. Every tap dismisses the dialog.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.belvonor.android.databinding.DialogSortBinding;

public class SortDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /** selected_sort */
    private int selectedIndex = 0;
    private boolean showAll = true;
    /**
     * Null until setOnSeclectListener is called. While it is null, onClick skips the callback but
     * still dismisses the dialog.
     */
    private SortSelectListener selectListener;
    private DialogSortBinding binding;
    RadioButton defaultOption;
    RadioButton priceOption;
    RadioButton newOption;
    RadioButton salesOption;
    RadioButton ratingOption;
    RadioGroup optionGroup;
    TextView cancelView;

    public SortDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public SortDialog(Context context, int selectedIndex) {
        this(context);
        this.selectedIndex = selectedIndex;
    }
    /**
     * Sets this dialog as the click listener on the five options and the cancel view, but not on
     * the group. It must run after binding is inflated, otherwise binding is null and the first
     * access throws.
     */
    private void bindViews() {
        this.defaultOption = binding.rbSort1;
        this.defaultOption.setOnClickListener(this);
        this.priceOption = binding.rbSort2;
        this.priceOption.setOnClickListener(this);
        this.newOption = binding.rbSort3;
        this.newOption.setOnClickListener(this);
        this.salesOption = binding.rbSort4;
        this.salesOption.setOnClickListener(this);
        this.ratingOption = binding.rbSort5;
        this.ratingOption.setOnClickListener(this);
        this.optionGroup = binding.rgSort;
        this.cancelView = binding.txtCancel;
        this.cancelView.setOnClickListener(this);
    }

    /**
     * Stays true until bindViews has run, because the option fields start as null. The group and
     * cancel views are not part of the check.
     */
    public boolean hasMissingViews() {
        return defaultOption == null ||
                priceOption == null ||
                newOption == null ||
                salesOption == null ||
                ratingOption == null;
    }

    /**
     * Applies selectedIndex again on a dialog that already exists. An index outside 0 to 4 changes
     * nothing.
     */
    public void applySelection() {
        if (hasMissingViews()) return;
        switch (selectedIndex) {
            case 0:
                defaultOption.setChecked(true);
                break;
            case 1:
                priceOption.setChecked(true);
                break;
            case 2:
                newOption.setChecked(true);
                break;
            case 3:
                priceOption.setChecked(true);
                break;
            case 4:
                // Makes sure neither button is selected
                salesOption.setChecked(false);
                ratingOption.setChecked(false);
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Any tapped view other than cancel is looked up by its id and cast to RadioButton, so
        // only radio buttons may use this listener. The reported key is the button's label text,
        // not its index.
        if (v.getId() != R.id.txt_cancel) {
            String key = ((RadioButton) (findViewById(v.getId()))).getText().toString();
            if (selectListener != null) {
                selectListener.onSelected(key);
            }
        }
        // Runs for every click, including cancel, and only after the listener has returned.
        dismiss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DialogSortBinding.inflate(getLayoutInflater());
        Window window = getWindow();
        window.setWindowAnimations(R.style.bottom_menu_animation);// 添加动画
        window.setContentView(binding.getRoot());
        bindViews();

        // Hidden first so that only index 0 shows the default option. For example, index 2 leaves
        // the default and price options hidden and checks the new option.
        defaultOption.setVisibility(View.GONE);
        switch (selectedIndex) {
            case 0:
                defaultOption.setVisibility(View.VISIBLE);
                defaultOption.setChecked(true);
                break;
            case 1:
                newOption.setVisibility(View.GONE);
                priceOption.setChecked(true);
                break;
            case 2:
                priceOption.setVisibility(View.GONE);
                newOption.setChecked(true);
                break;
            case 3:
                priceOption.setChecked(true);
                break;
            case 4:
                defaultOption.setVisibility(View.GONE);
                priceOption.setVisibility(View.GONE);
                newOption.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Full width plus bottom gravity lays the dialog out as a sheet along the bottom edge of
        // the screen.
        WindowManager.LayoutParams params = window.getAttributes(); // 获取对话框当前的参数值
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Closing by an outside touch does not go through onClick, so the listener is not called.
        setCanceledOnTouchOutside(true);
    }

    public void setOnSeclectListener(SortSelectListener listener) {
        this.selectListener = listener;
    }

    public interface SortSelectListener {
        public void onSelected(String key);
    }
}
