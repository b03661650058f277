/*
 * Shows a bottom sheet listing recommendation rules. Each rule's tag and description are split
 * from one "tag:description" string. The constructor sizes the window, inflates the layout, draws
 * rounded backgrounds and wires the close and acknowledge buttons to dismiss. showRules fills the
 * list and then shows the dialog itself, so callers use it in place of show. A null or empty rule
 * list leaves the dialog unshown.
 */
package app.dish.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.share3.RecommendUtils;
import display.DensityUtil;

import java.util.ArrayList;

public class DishRecommendRulesDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    private ImageView closeButton;
    private TextView knowButton;
    private LinearLayout rulesLayout;

    public DishRecommendRulesDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

        // With no window, the dialog is dismissed and construction stops before any view is
        // inflated or bound.
        Window window = getWindow();
        if (window == null) {
            dismiss();
            return;
        }

        // Anchors the window to the bottom edge, stretches it across the screen and lets its
        // height follow the content.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_dish_recommend_rules, null);
        bindViews(rootView);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
    }

    private void bindViews(View root) {
        ViewGroup rootView = root.findViewById(R.id.layout_root);
        setRootView(rootView);

        View contentView = root.findViewById(R.id.layout_content);
        // A null listener still marks the panel clickable, so taps on it are consumed there with
        // no action.
        contentView.setOnClickListener(null);

        // Both colours are white, and two of the four radius arguments are 8 dp while the other
        // two are zero.
        RecommendUtils.setRoundedBackground(contentView, 0, 0, 0,
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.white),
                DensityUtil.dpToPx(8.0F), DensityUtil.dpToPx(8.0F),
                0.0F, 0.0F);

        closeButton = root.findViewById(R.id.image_close);
        closeButton.setOnClickListener(this);

        knowButton = root.findViewById(R.id.text_know);
        // 45 / 2f is evaluated in float as 22.5 dp before conversion to pixels; integer division
        // would have given 22.
        RecommendUtils.setUniformRoundedBackground(knowButton, DensityUtil.dpToPx(1.0F),
                context.getResources().getColor(R.color.dm_main),
                context.getResources().getColor(R.color.dm_main),
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.white),
                DensityUtil.dpToPx(45 / 2f));
        knowButton.setOnClickListener(this);

        rulesLayout = root.findViewById(R.id.layout_rule);

    }

    public void showRules(ArrayList<String> rules){
        if(rules == null || rules.size() <= 0){
            return;
        }

        // Clears rows from an earlier call so that repeated calls replace the list instead of
        // stacking duplicates.
        rulesLayout.removeAllViews();

        for(String rule : rules){
            View rootView = LayoutInflater.from(context).inflate(R.layout.view_recommend_rule_item, null);
            TextView tagText = rootView.findViewById(R.id.text_tag);
            TextView descText = rootView.findViewById(R.id.text_desc);

            // Splits on every colon, so "Taste:Rich" gives tag "Taste" and description "Rich".
            // Text after a second colon is dropped, and a rule with no colon fills only the tag.
            String[] array = rule.split(":");
            if(array.length > 0){
                tagText.setText(array[0]);
            }
            if(array.length > 1){
                descText.setText(array[1]);
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rulesLayout.addView(rootView, layoutParams);

        }
        // The dialog is shown only after every row is added; the early return above keeps it
        // hidden when there are no rules.
        show();
    }


    @Override
    public void onClick(View v) {
        // The close icon and the acknowledge button both just dismiss; other clicks routed here do
        // nothing.
        if (v == closeButton || v == knowButton) {
            dismiss();
        }
    }

    @Override
    protected boolean canDismiss() {
        return true;
    }

    @Override
    protected boolean isBackCancelable() {
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void show() {
        super.show();
    }
}
