/*
 * Coordinates a comment input bar's EditText with three panels (emoji, ask, error) and the soft
 * keyboard, which replace one another, and records which is showing as bits in one int. Callers
 * build it with create and then attach views through the chained setPanels, bindEditText and
 * bindButtons. The listeners installed there route touches and clicks into private show and hide
 * methods. Each show method first hides whichever of the other three is flagged, then reveals its
 * own view, swaps the matching button's icon or label and sets its bit. The isShown queries read
 * those bits, not view visibility, and ask and error clicks also send an analytics event.
 */
package comment.emotion;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.util2.GlobalContext;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.CommentInputView;
import com.draleren.expressnews.comment.CommentsActivity;
import com.draleren.expressnews.dealdetail.DealCommentsFragment;
import com.draleren.expressnews.dealdetail.DealDetailActivity;
import com.draleren.expressnews.dealdetail.fragment.DealDetailBaseFragment;

public class EmotionKeyboard {
    private InputMethodManager inputMethodManager;
    private Activity activity;
    private Window window;
    private EditText inputEdit;
    private CommentInputView inputView;
    private ImageView emojiButton;
    private ImageView askButton;
    private TextView errorButton;
    private SharedPreferences prefs;
    private View extraView;

    private View errorPanel;
    private View askPanel;
    private EmotionLayout emotionLayout;

    /**
     * Bit set of what is currently showing; it starts at defaultState, 0, meaning nothing is
     * shown.
     */
    private int stateFlags = defaultState;

    private static int defaultState = 0;
    /**
     * Each flag has its own bit (0x1, 0x10, 0x100, 0x1000), so setting one with | or clearing it
     * with & ~ never disturbs the others; emoji plus keyboard, for example, gives 0x101.
     */
    private static int emojiFlag = 0x1;
    private static int askFlag = 0x10;
    private static int keyboardFlag = 0x100;
    private static int errorFlag = 0x1000;


    @Deprecated
    private boolean emojiShown;

    /**
     * Private so that instances come only from create; the IME manager and the preferences file
     * named EmotionKeyboard come from the application context supplied by GlobalContext.
     */
    private EmotionKeyboard() {
        Context context = GlobalContext.getAppContext();
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        prefs = context.getSharedPreferences("EmotionKeyboard", Context.MODE_PRIVATE);
    }

    /**
     * Sets or clears the ask bit alone; setErrorFlag, setEmojiFlag and setKeyboardFlag follow the
     * same pattern for their own bits.
     */
    private void setAskFlag(boolean b) {
        if (b) {
            stateFlags = stateFlags | askFlag;
        } else {
            stateFlags = stateFlags & ~(askFlag);
        }
    }

    private void setErrorFlag(boolean b) {
        if (b) {
            stateFlags = stateFlags | errorFlag;
        } else {
            stateFlags = stateFlags & ~(errorFlag);
        }
    }

    private void showEmoji() {
        if (isAskShown()) {
            hideAsk();
        }
        if (isErrorShown()) {
            hideError();
        }
        if (isKeyboardShown()) {
            hideKeyboard();
        }
        // While the panel is open the emoji button shows the keyboard icon, because a second click
        // goes back to the keyboard through onEmojiClick.
        emojiButton.setImageResource(R.drawable.comment_im_keyboard);
        emotionLayout.setVisibility(View.VISIBLE);
        emotionLayout.refresh();
        emotionLayout.clearAnimation();               //清除视图动画

        // Fades opacity from 0 to 1 over 500 ms; the clearAnimation just before stops any earlier
        // animation still running on the layout.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        emotionLayout.startAnimation(anim);  //开始动画

        emojiShown = true;
        setEmojiFlag(true);
    }

    private void showAsk() {
        if (isEmojiShown()) {
            hideEmoji();
        }
        if (isErrorShown()) {
            hideError();
        }
        if (isKeyboardShown()) {
            hideKeyboard();
        }
        // Same icon swap as for emoji: while the ask panel is open its button offers the way back
        // to the keyboard.
        askButton.setImageResource(R.drawable.comment_im_keyboard);
        askPanel.setVisibility(View.VISIBLE);
        setAskFlag(true);
    }

    /**
     * Shows the error panel; the error button is a TextView, so its label is swapped instead of an
     * image, and hideError restores it.
     */
    private void showTextPanel() {
        if (isEmojiShown()) {
            hideEmoji();
        }
        if (isAskShown()) {
            hideAsk();
        }
        if (isKeyboardShown()) {
            hideKeyboard();
        }
        errorButton.setText("键盘");
        errorPanel.setVisibility(View.VISIBLE);
        setErrorFlag(true);
    }

    private void showKeyboard() {
        if (isEmojiShown()) {
            hideEmoji();
        }
        if (isAskShown()) {
            hideAsk();
        }
        if (isErrorShown()) {
            hideError();
        }
        // Focus is requested first and showSoftInput is posted to the EditText's queue, so it runs
        // after the focus change is handled; the keyboard bit is set at once, before the IME
        // actually appears.
        inputEdit.requestFocus();
        inputEdit.post(this::showSoftInput);
        setKeyboardFlag(true);
    }

    /**
     * Only the window, activity and input view are set here; setPanels, bindEditText and
     * bindButtons must also run before any show, hide or listener call, since those read the
     * panel, edit and button fields.
     */
    public static EmotionKeyboard create(Activity activity, CommentInputView commentInputView) {
        EmotionKeyboard emotionInputDetector = new EmotionKeyboard();
        emotionInputDetector.window = activity.getWindow();
        emotionInputDetector.activity = activity;
        emotionInputDetector.inputView = commentInputView;
        return emotionInputDetector;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        if (window == null) {
            return 0;
        }
        int hasMenuKey = 0;
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight1 = dm.heightPixels;

        // getMetrics gives the usable height without system decorations and getRealMetrics the
        // full display height; a positive difference is taken as the navigation bar height, e.g.
        // 2340 real against 2214 usable gives 126, and equal heights give 0. getRealMetrics needs
        // API 17, hence the annotation.
        window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int screenHeight2 = dm.heightPixels;
        if (screenHeight2 > screenHeight1) {
            hasMenuKey = screenHeight2 - screenHeight1;
        }
        return hasMenuKey;
    }

    private int getSoftInputHeight() {
        if (window == null) {
            return 0;
        }
        Rect r = new Rect();
        // The visible frame ends above the keyboard, so root height minus its bottom measures the
        // keyboard plus, on API 20 and above, the navigation bar, which is then subtracted; e.g.
        // root 2340, frame bottom 1400 and bar 126 give 814.
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = window.getDecorView().getRootView().getHeight();
        int heightDifference = screenHeight - r.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            heightDifference -= getNavigationBarHeight();
        }
        // Only a positive height is stored under soft_input_height, so a reading taken while the
        // keyboard is closed does not overwrite the last one.
        if (heightDifference > 0) {
            prefs.edit().putInt("soft_input_height", heightDifference).apply();
        }

        return heightDifference;
    }

    /**
     * INVISIBLE rather than GONE keeps the panel's layout space, so surrounding views do not shift
     * when panels swap; the other hide methods do the same.
     */
    private void hideEmoji() {
        emojiButton.setImageResource(R.drawable.comment_im_emoji);
        emotionLayout.setVisibility(View.INVISIBLE);
        emojiShown = false;
        setEmojiFlag(false);
    }

    private void hideAsk() {
        askButton.setImageResource(R.drawable.comment_im_ask);
        askPanel.setVisibility(View.INVISIBLE);
        setAskFlag(false);
    }

    private void hideError() {
        errorButton.setText("报错");
        errorPanel.setVisibility(View.INVISIBLE);
        setErrorFlag(false);
    }

    private void hideKeyboard() {
        // Asks the IME to hide for the EditText's window and drops focus; hideAll calls this even
        // when the keyboard bit is already clear.
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        inputEdit.clearFocus();
        setKeyboardFlag(false);
    }

    /**
     * Returning false lets the EditText still handle the touch itself; the keyboard is requested
     * only on finger-up and only while the keyboard bit is clear, so repeated taps do not run
     * showKeyboard again.
     */
    private boolean onEditTouch(View v, MotionEvent event) {
        inputEdit.setCursorVisible(true);
        if (event.getAction() == MotionEvent.ACTION_UP && !isKeyboardShown()) {
            showKeyboard();
        }
        return false;
    }

    /**
     * A click while emoji is flagged returns to the keyboard, otherwise the emoji panel replaces
     * whatever is open; isSoftInputShown measures the window and may also store the keyboard
     * height as a side effect.
     */
    private void onEmojiClick(View v) {
        if (isEmojiShown()) {
            showKeyboard();
        } else {
            if (!isSoftInputShown()) {
                inputEdit.setCursorVisible(true);
            }
            showEmoji();
        }
    }

    /**
     * Same toggle as onEmojiClick for the ask panel, but an analytics event follows every click,
     * whether it opened the panel or went back to the keyboard.
     */
    private void onAskClick(View v) {
        if (isAskShown()) {
            showKeyboard();
        } else {
            if (!isSoftInputShown()) {
                inputEdit.setCursorVisible(true);
            }
            showAsk();
        }

        //analytics
        AnalyticsEvent event = new AnalyticsEvent();
        event.module = "dm";
        event.type = "deal";
        // sourcePage stays empty and dealId unset unless the activity is a DealDetailActivity;
        // there the input view's fragment type chooses between the two page names.
        String sourcePage = "";
        if (activity instanceof DealDetailActivity) {
            DealDetailActivity dealDetailActivity = (DealDetailActivity) activity;
            event.dealId = dealDetailActivity.getDealId();
            if (inputView.getFragment() instanceof DealDetailBaseFragment) {
                sourcePage = "dealdetail";
            } else if (inputView.getFragment() instanceof DealCommentsFragment) {
                sourcePage = "dealcomment";
            }

        }
        AnalyticsTracker.instance.trackActionWithDimensions("dm-dealcomment-click"
                , "click-dm-dealcomment-comment-quickask"
                , AnalyticsKeyBuilder.pageKeyFor(sourcePage), event);

    }

    /**
     * Toggles the error panel like the other buttons; its analytics event is sent only when the
     * activity is a DealDetailActivity.
     */
    private void onErrorClick(View v) {
        if (isErrorShown()) {
            showKeyboard();
        } else {
            if (!isSoftInputShown()) {
                inputEdit.setCursorVisible(true);
            }
            showTextPanel();
        }

        //analytics
        AnalyticsEvent event = new AnalyticsEvent();
        event.module = "dm";
        event.type = "deal";
        String sourcePage = "";
        if (activity instanceof DealDetailActivity) {
            DealDetailActivity dealDetailActivity = (DealDetailActivity) activity;
            event.dealId = dealDetailActivity.getDealId();

            if (inputView.getFragment() instanceof DealDetailBaseFragment) {
                sourcePage = "dealdetail";
            } else if (inputView.getFragment() instanceof DealCommentsFragment) {
                sourcePage = "dealcomment";
            }
            AnalyticsTracker.instance.trackActionWithDimensions("dm-dealcomment-click"
                    , "click-dm-dealcomment-comment-errorreport"
                    , AnalyticsKeyBuilder.pageKeyFor(sourcePage), event);
        } else if (activity instanceof CommentsActivity) {
            CommentsActivity commentsActivity = (CommentsActivity) activity;
        }
    }

    private void setEmojiFlag(boolean b) {
        if (b) {
            stateFlags = stateFlags | emojiFlag;
        } else {
            stateFlags = stateFlags & ~(emojiFlag);
        }
    }

    /**
     * Stores the three panel views and returns this for chaining; the ask and error panels are
     * only switched between VISIBLE and INVISIBLE by this class.
     */
    public EmotionKeyboard setPanels(EmotionLayout layout, View askPanel, View errorPanel) {
        this.emotionLayout = layout;
        this.askPanel = askPanel;
        this.errorPanel = errorPanel;
        return this;
    }

    /**
     * Public so outside code can mark the keyboard as shown or hidden; it changes only the bit,
     * not the IME.
     */
    public void setKeyboardFlag(boolean b) {
        if (b) {
            stateFlags = stateFlags | keyboardFlag;
        } else {
            stateFlags = stateFlags & ~(keyboardFlag);
        }
    }

    /**
     * The touch listener installed here is what opens the keyboard when the user taps the field.
     */
    public EmotionKeyboard bindEditText(EditText editText) {
        this.inputEdit = editText;
        editText.setOnTouchListener(this::onEditTouch);
        return this;
    }

    /**
     * Keeps the buttons for later icon and label swaps and routes their clicks to the three toggle
     * handlers.
     */
    public EmotionKeyboard bindButtons(ImageView emojiBtn, ImageView askBtn, TextView errorBtn) {
        this.emojiButton = emojiBtn;
        this.askButton = askBtn;
        this.errorButton = errorBtn;
        emojiBtn.setOnClickListener(this::onEmojiClick);
        askBtn.setOnClickListener(this::onAskClick);
        errorBtn.setOnClickListener(this::onErrorClick);
        return this;
    }

    /**
     * Runs each hide method regardless of state, resetting every button icon and label, clearing
     * all four bits and asking the IME to hide.
     */
    public void hideAll() {
        hideEmoji();
        hideAsk();
        hideError();
        hideKeyboard();
    }


    /**
     * Measured from the window rather than the bits, so it reflects a keyboard opened or closed
     * outside this class; a null window counts as not shown.
     */
    private boolean isSoftInputShown() {
        int softInputHeight = getSoftInputHeight();
        return softInputHeight > 0;
    }

    private void showSoftInput() {
        inputMethodManager.showSoftInput(inputEdit, 0);
    }

    public EmotionKeyboard setExtraView(View extraView) {
        this.extraView = extraView;
        return this;
    }

    /**
     * Each query masks its own bit; stateFlags 0x101, for example, reports emoji and keyboard as
     * shown but not ask or error.
     */
    public boolean isEmojiShown() {
        return (stateFlags & emojiFlag) == emojiFlag;
    }

    public boolean isKeyboardShown() {
        return (stateFlags & keyboardFlag) == keyboardFlag;
    }

    public boolean isAskShown() {
        return (stateFlags & askFlag) == askFlag;
    }

    public boolean isErrorShown() {
        return (stateFlags & errorFlag) == errorFlag;
    }
}
