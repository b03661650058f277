package com.draleren.expressnews.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.auth.UserProfile;
import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;

/**
 * The comment box of the comment screens: an empty area above it (R.id.input_top_empty) that
 * closes it, the text field and the send button (R.id.send_btn); both clicks go to the host's
 * listener. It keeps the reply's edit state (text, title, pictures, the two drafts) so that an
 * unfinished reply comes back; its picture button opens the photo picker, whose pictures it adds.
 * A reply shows whom it answers as the field's hint, and the users it mentions are kept beside the text.
 */
public class CommentInputView extends LinearLayout {
    /** The photo picker's request code for pictures of a comment. */
    public static final int REQUEST_PICK_IMAGES = 0x5101;
    /** The most pictures one comment takes. */
    private static final int MAX_IMAGES = 9;

    private final View topEmpty;
    private final EditText editText;
    private final TextView sendButton;
    private final TextView imageButton;
    /** The users the comment being written mentions (the reply's users). */
    private final List<UserProfile> atUsers = new ArrayList<>();
    private Fragment fragment;
    private CommentEditState editState = new CommentEditState();
    private TextWatcher textWatcher;
    private String type = "";
    private boolean paused;
    private Integer reportErrorId;
    private boolean complainEnabled = true;
    private boolean imageEnabled = true;
    private boolean emojiEnabled = true;
    private boolean atEnabled = true;
    private boolean askEnabled;
    private boolean askChecked;

    public CommentInputView(Context context) {
        this(context, null);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);

        topEmpty = new View(context);
        topEmpty.setId(R.id.input_top_empty);
        topEmpty.setBackgroundColor(Color.argb(64, 0, 0, 0));
        addView(topEmpty, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        bar.setPadding(pad, pad, pad, pad);
        editText = new EditText(context);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setMaxLines(5);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        imageButton = new TextView(context);
        imageButton.setText("图片");
        imageButton.setPadding(pad, 0, 0, 0);
        imageButton.setOnClickListener(v -> pickImages());
        bar.addView(imageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton = new TextView(context);
        sendButton.setId(R.id.send_btn);
        sendButton.setText("发送");
        sendButton.setPadding(pad, 0, 0, 0);
        bar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /** The empty area's and the send button's clicks. */
    public void setViewOnClickListener(OnClickListener listener) {
        topEmpty.setOnClickListener(listener);
        sendButton.setOnClickListener(listener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public void setTextWatcher(TextWatcher watcher) {
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        textWatcher = watcher;
        if (watcher != null) {
            editText.addTextChangedListener(watcher);
        }
    }

    /** The resource type the comments are about (deal, sp, post, ...). */
    public void setType(String type) {
        this.type = type != null ? type : "";
    }

    public String getType() {
        return type;
    }

    /** Opens the box for a reply: its draft (or an empty one), with what it answers (content) as the hint. */
    public void setupInput(String content, CommentEditState state, boolean useOrderHint) {
        editState = state != null ? state : new CommentEditState();
        CommentEditState.EditState current = current();
        if (!TextUtils.isEmpty(content)) {
            current.hint = content;
        }
        editText.setText(current.content);
        editText.setSelection(editText.getText().length());
        editText.setHint(!TextUtils.isEmpty(current.hint) ? current.hint : (useOrderHint ? "填写订单信息后发表评论" : "说点什么吧"));
        showImageCount();
        setVisibility(VISIBLE);
        editText.requestFocus();
        showKeyboard(true);
    }

    /** The edit state with the text as it is now. */
    public CommentEditState getCommentEditState() {
        current().content = editText.getText().toString();
        return editState;
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    /** The pictures of the current draft (the list itself, so that clearing it clears them). */
    public List<String> getImageList() {
        return current().images;
    }

    /** The id of the error report the comment is about; null for an ordinary comment, or where the item takes no complaints. */
    public Integer getReportErrorId() {
        return complainEnabled ? reportErrorId : null;
    }

    /** Whether the item takes complaints (error reports); when not, comments carry no report id. */
    public void setComplainEnabled(boolean enabled) {
        complainEnabled = enabled;
    }

    public void setReportErrorId(Integer reportErrorId) {
        this.reportErrorId = reportErrorId;
    }

    /** This box has no emotion panel of its own, so it is always hidden. */
    public boolean isEmotionPanelHidden() {
        return true;
    }

    public void hideInput() {
        showKeyboard(false);
        setVisibility(GONE);
    }

    /** Empties the text and starts a fresh draft. */
    public void clearInput() {
        editText.setText("");
        editState = new CommentEditState();
        reportErrorId = null;
        atUsers.clear();
        editText.setHint("说点什么吧");
        showImageCount();
    }

    /** A user the reply mentions (the one answered), kept with the comment beside its text. */
    public void addAtUser(UserProfile user) {
        if (!atEnabled || user == null || TextUtils.isEmpty(user.getName())) {
            return;
        }
        for (UserProfile u : atUsers) {
            if (TextUtils.equals(u.getName(), user.getName())) {
                return;
            }
        }
        atUsers.add(user);
    }

    /** While paused (the screen in the background) the keyboard is not brought back. */
    public void markPaused(boolean paused) {
        this.paused = paused;
    }

    public void dismissPopup() {
        showKeyboard(false);
    }

    /**
     * The item's comments take part in a lottery: an empty box invites the user to comment to
     * join it (a hint of the reply being written wins).
     */
    public void showLotteryEntry() {
        if (TextUtils.isEmpty(current().hint)) {
            editText.setHint("发表评论，参与抽奖");
        }
    }

    public void showLotteryTip() {
        showLotteryEntry();
    }

    /** The text field's hint follows the sign-in state. */
    public void refreshLoginState() {
        if (TextUtils.isEmpty(current().hint)) {
            editText.setHint("说点什么吧");
        }
    }

    /** The transpond and bought boxes: this box has none, so their values stay in the state. */
    public void updateCheckboxes() {
    }

    /** A key event of the host (the emotion keyboard's delete): 67 deletes the last character. */
    public void handleEvent(int code) {
        if (code == 67 && editText.length() > 0) {
            int end = editText.getSelectionEnd() > 0 ? editText.getSelectionEnd() : editText.length();
            editText.getText().delete(end - 1, end);
        }
    }

    /** Opens the photo picker from the host page for the pictures the draft can still take. */
    private void pickImages() {
        int left = MAX_IMAGES - current().images.size();
        if (fragment != null && imageEnabled && left > 0) {
            DeepLinkRouter.launchPhotoPickerFragment(fragment, left, null, REQUEST_PICK_IMAGES);
        }
    }

    private void showImageCount() {
        int n = current().images.size();
        imageButton.setText(n > 0 ? "图片(" + n + ")" : "图片");
    }

    /** Adds the pictures the photo picker returned ("imagepath") to the current draft. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGES || !imageEnabled || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra("imagepath");
        if (paths == null && data.getStringExtra("imagepath") != null) {
            paths = new ArrayList<>();
            paths.add(data.getStringExtra("imagepath"));
        }
        if (paths != null) {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path) && !current().images.contains(path) && current().images.size() < MAX_IMAGES) {
                    current().images.add(path);
                }
            }
        }
        showImageCount();
    }

    /** Whether the box takes pictures (the quiz panel's questions are text only). */
    public void setImageEnabled(boolean enabled) {
        imageEnabled = enabled;
        imageButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** Whether emoji may be typed; this box has no emoji panel of its own. */
    public void setEmojiEnabled(boolean enabled) {
        emojiEnabled = enabled;
    }

    public boolean isEmojiEnabled() {
        return emojiEnabled;
    }

    /** Whether "@user" mentions are added to the text. */
    public void setAtEnabled(boolean enabled) {
        atEnabled = enabled;
    }

    /** Whether the comment can be sent as a question ("问大家"). */
    public void setAskEnabled(boolean enabled) {
        askEnabled = enabled;
    }

    /** The question choice, kept checked where the panel only takes questions. */
    public void setAskAlwaysChecked(boolean checked) {
        askChecked = checked;
    }

    /** True when what is sent is a question. */
    public boolean isAsk() {
        return askEnabled && askChecked;
    }

    private CommentEditState.EditState current() {
        int index = editState.mCurrentStateIndex;
        if (index < 0 || index >= editState.mEditStateList.length) {
            index = 0;
        }
        return editState.mEditStateList[index];
    }

    private void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show && !paused) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else if (!show) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
