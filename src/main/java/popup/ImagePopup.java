/*
 * Shows the dialog_img layout in a non-focusable window that uses the right_anim_toast style and
 * is sized from the screen's short side. Any tap on its content closes it, and the close is
 * reported to the caller's dismiss listener.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import au.com.belvonor.android.R;

import com.mb.library.app.App;

public class ImagePopup {

    private PopupWindow popupWindow;

    public ImagePopup(Context context, PopupWindow.OnDismissListener dismissListener){
        setUp(context, dismissListener);
    }

    private void setUp(Context context, PopupWindow.OnDismissListener dismissListener){
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_img, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout popUpLayout= (LinearLayout) view.findViewById(R.id.disclosure_pop);
        // Sizes are dp scaled by App.density. At density 2 and a short side of 1080px, the window
        // is 1040px wide and the inner layout 980px, with 60px left, 40px top and 70px bottom
        // padding.
        int PADDING_LEFT = (int) (30 * App.density);
        int PADDING_RIGHT = (int) (20 * App.density);
        int popWidth = App.screenShortSide - PADDING_RIGHT;
        popUpLayout.setPadding(PADDING_LEFT, PADDING_RIGHT, 0, (int) (35 * App.density));
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(popWidth - PADDING_LEFT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popUpLayout.setLayoutParams(layoutParams);
        popupWindow.setWidth(popWidth);
        LinearLayout.LayoutParams params_home_child = new LinearLayout.LayoutParams(popWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params_home_child.weight = popWidth;

        view.setLayoutParams(params_home_child);
        // Built focusable in the constructor call above, the window is switched to non-focusable
        // here so it does not take key focus.
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.right_anim_toast);
        popupWindow.setOnDismissListener(dismissListener);
        view.setOnClickListener(this::dismissOnClick);
    }

    private void dismissOnClick(View view){
        popupWindow.dismiss();
    }

    public void dismiss(){
        popupWindow.dismiss();;
    }

    public boolean isShowing(){
        return popupWindow.isShowing();
    }

    /**
     * x and y are pixel offsets from the anchor's bottom-left corner.
     */
    public void show(View view, int x, int y){
        popupWindow.showAsDropDown(view, x, y);
    }
}
