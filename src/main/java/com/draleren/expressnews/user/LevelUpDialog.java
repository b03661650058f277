/*
 * Shows a full-size, undimmed level-up dialog. The constructor inflates the layout and wires the
 * close image, and setLevelData fills in the level number and the gold reward. Every dismiss,
 * whether from the close image or from elsewhere, first notifies the optional DismissListener.
 * getCurrentLevel reports -1 until setLevelData receives non-null data.
 */
package com.draleren.expressnews.user;

import app.auth.UserProfile;
import app.dish.view.BaseDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

public class LevelUpDialog  extends BaseDialog implements View.OnClickListener{

    private TextView levelText;
    private TextView levelAwardText;
    private ImageView closeImage;

    /**
     * -1 marks that no level data has been set yet; setLevelData replaces it.
     */
    private int currentLevel = -1;
    private DismissListener dismissListener;

    public LevelUpDialog(Context context) {
        super(context, R.style.dialog);
        Window w = getWindow();
        // Without a window the dialog cannot be shown, so it dismisses at once and skips
        // inflating; no listener can be set yet at this point.
        if (w == null) {
            dismiss();
            return;
        }
        // Zero dim keeps the screen behind the dialog at full brightness.
        w.setDimAmount(0f);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_level_up, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindViews(contentView);
        setContentView(contentView);
    }

    private void bindViews(View view) {
        levelText = view.findViewById(R.id.text_level);
        levelAwardText = view.findViewById(R.id.text_level_award);
        closeImage=view.findViewById(R.id.image_close);
        closeImage.setOnClickListener(this);
    }

    @Override
    protected boolean shouldUseDefaultStyle() {
        return false;
    }

    @Override
    protected boolean shouldUseDefaultAnimation() {
        return false;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // The listener runs before the base dismiss on every call, not only when the close image
        // is tapped.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v==closeImage){
            dismiss();
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setLevelData(UserProfile.LevelUpInfo levelUpInfo) {
        if (levelUpInfo == null) return;
        currentLevel = levelUpInfo.currentLevel;
        levelText.setText(String.valueOf(currentLevel));
        // For example, rewardGold 50 becomes "+50金币"; String.valueOf lets the format work whatever
        // the reward's type.
        levelAwardText.setText(String.format("+%s金币", String.valueOf(levelUpInfo.rewardGold)));
    }
}
