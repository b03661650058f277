/*
 * Bottom-anchored dialog for typing a dish name, with a flow of suggestion tags rebuilt from the
 * shared DishListManager as the text changes. Each edit goes through NameTextWatcher, which
 * updates the counter, clear button and OK colour, then calls refreshTags; refreshTags asks the
 * manager to filter and inflates one clickable view per filtered dish. Submitting (OK, IME done,
 * or Enter key-up) passes the manager's match for the trimmed text to the listener, and tapping a
 * tag passes that tag's item; both then dismiss. show() prefills from the manager's item at index
 * getCount(), and dismiss() resets the input before closing.
 */
package app.dish.view;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.RewardRules;
import com.draleren.expressnews.local.venue.FlowLayout;

import app.share3.DishListManager;
import app.share3.RecommendUtils;
import app.toast.ToastUtils;
import display.DensityUtil;

public class RecommendNameDialog extends BaseDialog implements View.OnClickListener, TextView.OnEditorActionListener {

    private Context context;
    private ImageView clearButton;
    private TextView cancelButton, countButton, okButton, tipsView;
    private FlowLayout tagContainer;
    private EditText editName;
    private DishListManager recommendManager;
    private OnEditListener editListener;

    public RecommendNameDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        Window window = getWindow();
        // Without a window the layout attributes cannot be applied, so the dialog dismisses itself
        // and returns before inflating any views; the view fields stay null in that case.
        if (window == null) {
            dismiss();
            return;
        }
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.BOTTOM;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_recommend_name, null);
        initViews(view);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        // The manager is a shared singleton whose filtered list and items are read by show(),
        // refreshTags and the text watcher, so they all see the same state.
        recommendManager = DishListManager.getInstance();
    }

    private void initViews(View contentView) {
        setRootView((ViewGroup) contentView.findViewById(R.id.layout_root));
        View contentLayout = contentView.findViewById(R.id.layout_content);
        // Setting even a null listener makes the panel clickable, so taps inside it are consumed
        // by the panel itself.
        contentLayout.setOnClickListener(null);
        // Only the two top corners get the 8dp radius, matching the dialog's placement at the
        // bottom of the screen.
        RecommendUtils.setRoundedBackground(contentLayout, 0, 0, 0, context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white), DensityUtil.dp2px(8f), DensityUtil.dp2px(8f), 0, 0);
        RecommendUtils.setUniformRoundedBackground(contentView.findViewById(R.id.layout_edit), 0, 0, 0, context.getResources().getColor(R.color.color_gray_f2), context.getResources().getColor(R.color.color_gray_f2), DensityUtil.dp2px(15f));
        clearButton = contentView.findViewById(R.id.image_clear);
        clearButton.setOnClickListener(this);
        cancelButton = contentView.findViewById(R.id.text_cancel);
        cancelButton.setOnClickListener(this);
        countButton = contentView.findViewById(R.id.text_num);
        okButton = contentView.findViewById(R.id.text_ok);
        okButton.setOnClickListener(this);
        editName = contentView.findViewById(R.id.edit_name);
        editName.addTextChangedListener(new NameTextWatcher());
        editName.setOnEditorActionListener(this);
        // Enter is also handled here, on key-up only, so one press submits once rather than on
        // both down and up.
        editName.setOnKeyListener((v, keyCode, event) -> handleEnterKey(v, keyCode, event));
        tipsView = contentView.findViewById(R.id.text_tips);
        tagContainer = contentView.findViewById(R.id.flow_layout);
    }

    private boolean handleEnterKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            submitName();
            return true;
        }
        return false;
    }

    /**
     * Builds an HTML string where each positive reward is wrapped in a highlight font tag, and
     * every part after the first is prefixed with " + " inside its own tag. For example, score 10,
     * gold 0 and cardValue 5 yield the lead text, then the highlighted score, then " + " with
     * cardDesc and 5. If all three are zero, only the lead text is shown.
     */
    public void showRewardHint(@NonNull RewardRules rules) {
        tipsView.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        sb.append("提交新菜，有机会赢 ");
        boolean first = true;
        if (rules.score > 0) {
            sb.append("<font color='#FF285A'>");
            sb.append(rules.score);
            sb.append("积分");
            sb.append("</font>");
            first = false;
        }
        if (rules.gold > 0) {
            sb.append("<font color='#FF285A'>");
            if (!first) {
                sb.append(" + ");
            }
            sb.append(rules.gold);
            sb.append("金币");
            sb.append("</font>");
            first = false;
        }
        if (rules.cardValue > 0) {
            sb.append("<font color='#FF285A'>");
            if (!first) {
                sb.append(" + ");
            }
            sb.append(rules.cardDesc);
            sb.append(rules.cardValue);
            sb.append("礼卡");
            sb.append("</font>");
        }
        // The flags overload of Html.fromHtml exists from API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tipsView.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tipsView.setText(Html.fromHtml(sb.toString()));
        }
    }

    @Override
    protected boolean canDismiss() {
        return true;
    }

    protected boolean needsSoftInputAdjust() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        } else if (v == clearButton) {
            // setText fires afterTextChanged, which also hides this button, greys OK and refilters
            // the tags for empty input.
            editName.setText("");
            clearButton.setVisibility(View.GONE);
        } else if (v == okButton) {
            submitName();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitName();
            return true;
        }
        return false;
    }

    @Override
    public void show() {
        super.show();
        // A non-empty name on this item prefills the field, and its id being -1 is passed to the
        // filter as the submit flag; otherwise the field is cleared and the tags are filtered for
        // empty input.
        DishItem nameItem = recommendManager.getDish(recommendManager.getCount());
        if (nameItem != null && !TextUtils.isEmpty(nameItem.name)) {
            editName.setText(nameItem.name);
            // The cursor is placed after the prefilled text so typing continues at the end.
            editName.setSelection(editName.getText().toString().length());
            refreshTags(editName.getText().toString(), nameItem.id == -1);
        } else {
            editName.setText("");
            showTagsForInput("");
        }
        editName.setFocusable(true);
        editName.setFocusableInTouchMode(true);
        editName.requestFocus();
        // The keyboard is requested only after focus is given to the field, so it opens for that
        // field.
        RecommendUtils.showKeyboardDelayed(context, editName);
    }

    public void setOnEditListener(OnEditListener listener) {
        this.editListener = listener;
    }

    private void onTagClicked(DishItem nameItem, View v) {
        if (editListener != null) {
            editListener.onTagSelected(nameItem);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Input is reset before super.dismiss(), while the field is still attached to the window.
        RecommendUtils.resetInput(context, editName);
        super.dismiss();
    }

    private void showTagsForInput(String input) {
        refreshTags(input, false);
    }

    private void submitName() {
        // Trimming makes whitespace-only input count as empty, which shows a toast and keeps the
        // dialog open.
        String userInput = editName.getText().toString().trim();
        if (TextUtils.isEmpty(userInput)) {
            ToastUtils.showBottomCustomToast("推荐菜名不能为空");
        } else {
            if (editListener != null) {
                // The listener receives whatever findByName returns for the trimmed text, without
                // any check here.
                editListener.onTagSelected(recommendManager.findByName(userInput));
            }
            dismiss();
            // Clearing after dismissal means the next show() starts empty unless the manager
            // supplies a prefill.
            editName.setText("");
        }
    }

    /**
     * Synchronized on the dialog, since filterByName mutates the manager's filtered list, which
     * the loop then reads. The container is emptied and rebuilt from scratch on every call.
     */
    private synchronized void refreshTags(String input, boolean submit) {
        recommendManager.filterByName(input, submit);
        tagContainer.removeAllViews();
        if (recommendManager.getFilteredDishes().size() > 0) {
            for (int i = 0; i < recommendManager.getFilteredDishes().size(); i++) {
                final DishItem nameItem = recommendManager.getFilteredDishes().get(i);
                View tagView;
                // Items flagged isNewTag use a separate layout that shows only the plain name.
                if (nameItem.isNewTag) {
                    tagView = LayoutInflater.from(context).inflate(R.layout.view_dish_edit_new_name_tag, tagContainer, false);
                    TextView newView = tagView.findViewById(R.id.user_name);
                    newView.setText(nameItem.name);
                } else {
                    tagView = LayoutInflater.from(context).inflate(R.layout.view_dish_edit_name_tag, tagContainer, false);
                    TextView nameText = tagView.findViewById(R.id.item_name);
                    // With a prefixion or postfix set, prefixion is shown in the highlight colour
                    // and postfix follows unstyled; with neither, the plain name is used.
                    if (TextUtils.isEmpty(nameItem.prefixion) && TextUtils.isEmpty(nameItem.postfix)) {
                        nameText.setText(nameItem.name);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("<font color='#FF285A'>");
                        sb.append(nameItem.prefixion);
                        sb.append("</font>");
                        sb.append(nameItem.postfix);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            nameText.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            nameText.setText(Html.fromHtml(sb.toString()));
                        }
                    }
                }
                // Each lambda captures its own final nameItem, so a tap reports the item it was
                // built for.
                tagView.setOnClickListener(v -> onTagClicked(nameItem, v));
                tagContainer.addView(tagView);
            }
        }
    }

    /**
     * Callback that receives the chosen dish, either from a tapped tag or from the name lookup on
     * submit.
     */
    public interface OnEditListener {
        void onTagSelected(DishItem nameItem);
    }

    public class NameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String userInput = s.toString().trim();
            // The count uses the trimmed length, so "  abc " shows "3/50".
            countButton.setText(String.format("%s/%s", String.valueOf(userInput.length()), String.valueOf(50)));
            if (!TextUtils.isEmpty(userInput)) {
                clearButton.setVisibility(View.VISIBLE);
                okButton.setTextColor(context.getResources().getColor(R.color.color_333333));
            } else {
                clearButton.setVisibility(View.GONE);
                okButton.setTextColor(context.getResources().getColor(R.color.color_c0c0c0));
            }

            // When the text still equals the current item's name, that item's id == -1 is kept as
            // the submit flag; any other text is refiltered with submit false.
            DishItem curItem = recommendManager.getDish(recommendManager.getCount());
            if (curItem == null || !TextUtils.equals(curItem.name, userInput)) {
                showTagsForInput(userInput);
            } else {
                refreshTags(userInput, curItem.id == -1);
            }
        }
    }
}
