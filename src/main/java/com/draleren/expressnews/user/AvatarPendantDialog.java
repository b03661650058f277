package com.draleren.expressnews.user;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.bumptech.glide.Glide;
import com.draleren.expressnews.dataengine.user.model.AvatarInfo;
import com.mb.library.ui.widget.user.view.AvatarWidget;

import app.auth.UserProfile;

/**
 * Shows the avatar frame (头像框) offered to the user on the user's own avatar. Wear hands the
 * frame's id to the listener (which asks the server to put it on); a frame already worn shows
 * "已佩戴" and cannot be worn again.
 */
public class AvatarPendantDialog extends Dialog {

    /** Called with the id of the frame to wear. */
    public interface OnBtnClickListener {
        void onWear(String pendantId);
    }

    private final AvatarWidget avatarView;
    private final ImageView frameView;
    private final TextView nameText;
    private final Button wearButton;
    private OnBtnClickListener listener;
    private AvatarInfo avatarInfo;

    public AvatarPendantDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_avatar_pendant);
        avatarView = findViewById(R.id.pendant_avatar);
        frameView = findViewById(R.id.pendant_frame);
        nameText = findViewById(R.id.pendant_name);
        wearButton = findViewById(R.id.pendant_wear);
        wearButton.setOnClickListener(v -> {
            if (listener != null && avatarInfo != null) {
                listener.onWear(avatarInfo.getId());
            }
        });
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public void showPendant(AvatarInfo avatarInfo, UserProfile user) {
        this.avatarInfo = avatarInfo;
        avatarView.setUser(user);
        nameText.setText(avatarInfo.getName());
        if (!TextUtils.isEmpty(avatarInfo.getImgUrl())) {
            Glide.with(getContext()).load(avatarInfo.getImgUrl()).into(frameView);
        }
        boolean worn = TextUtils.equals(avatarInfo.getWearStatus(), "worn");
        wearButton.setText(worn ? "已佩戴" : "佩戴");
        wearButton.setEnabled(!worn);
        show();
    }
}
