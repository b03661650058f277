/*
 * Watches the window's visible height on every layout pass of the root view and reports keyboard
 * shown and hidden events to one listener, measuring against the first height it records.
 */
package app.util2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

public class SoftKeyBoardHelper {

    /**
     * Baseline taken on the first layout pass and never updated; 0 means nothing has been measured
     * yet.
     */
    int keyboardHeight;

    public interface OnSoftKeyBoardChangeListener {
        /**
         * 键盘打开的时候调用
         */
        void onKeyboardShown(int keyBoardHeight);

        /**
         * 键盘关闭的时候调用
         */
        void onKeyboardHidden(int keyBoardHeight);
    }

    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardHelper(@NonNull View view) {
        View rootView = view.getRootView();
        listenKeyboard(rootView);
    }

    private void listenKeyboard(View rootView){
        if(null == rootView){
            return;
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int h = rect.height();
                System.out.println(h + "");
                // The first pass only records the baseline. For example, a baseline of 2000
                // followed by a frame of 1200 reports onKeyboardShown(800).
                if(keyboardHeight == 0){
                    keyboardHeight = h;
                    return;
                }
                // Any height that is not below the baseline counts as hidden, on every layout
                // pass, so onKeyboardHidden(0) can fire repeatedly.
                if(keyboardHeight > h){
                    if(listener != null){
                        int keyboardHeightDiff = keyboardHeight - h;
                        listener.onKeyboardShown(keyboardHeightDiff);
                    }
                }else{
                    if(listener != null){
                        // 键盘消失的时候返回0
                        listener.onKeyboardHidden(0);
                    }
                }
            }

        });
    }

    /**
     * Layout passes that happen before this is set are not reported.
     */
    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener){
        this.listener = listener;
    }
}
