/*
 * Floats caller-supplied content in a full-width, non-focusable window above or below an anchor,
 * with an arrow pointing at the anchor's centre. The constructor wraps the content in a dark or
 * light frame, makes a tap on the frame dismiss the window, and builds one PopupWindow that every
 * show reuses. show measures the content, picks the side with more room and a horizontal position,
 * clamps the height when it does not fit, places the arrow and opens the window. A listener from
 * setOnDismissListener takes effect at the next show.
 */
package popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import au.com.belvonor.android.R;

import app.util2.ScreenUtil;

public class DropDownWindow {

    private Context context;
    private View contentView;

    private View arrowDownView;
    private View arrowUpView;
    private View dropContent;

    private PopupWindow popupWindow;

    private PopupWindow.OnDismissListener dismissListener;

    private final int verticalOffset;
    private int anchorOffset;
    private int contentWidth = 0;

    public DropDownWindow(Context context, View dropContentView, boolean isDarkTheme, int anchorOffset) {
        // The default vertical offset of -18dp pulls the content toward the anchor on either side.
        this(context, dropContentView, isDarkTheme, anchorOffset, ScreenUtil.dpToPx(context, -18));
    }

    public DropDownWindow(Context context, View dropContentView, boolean isDarkTheme, int anchorOffset, int verticalOffset) {
        this.context = context;
        this.anchorOffset = anchorOffset;
        this.verticalOffset = verticalOffset;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(isDarkTheme ? R.layout.drop_down_window_layout_dark : R.layout.drop_down_window_layout_light, null);

        arrowDownView = contentView.findViewById(R.id.arrow_down);
        arrowUpView = contentView.findViewById(R.id.arrow_up);
        // drop_content must be a ViewGroup, because the caller's view is added into it.
        dropContent = contentView.findViewById(R.id.drop_content);

        ((ViewGroup) dropContent).addView(dropContentView);

        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setOnClickListener(this::onContainerClick);

        createPopupWindow();
    }

    private void createPopupWindow(){
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(null);
    }

    /**
     * Makes the chosen arrow visible and the other INVISIBLE, so it keeps its space, and centres
     * the chosen arrow on arrowX using the up arrow's width for both arrows: arrowX 300 and width
     * 20 give a left margin of 290.
     */
    private void setArrowPosition(int whichArrowUse, int arrowX) {
        View targetArrow, notUsedArrow;

        if (whichArrowUse == R.id.arrow_up) {
            targetArrow = arrowUpView;
            notUsedArrow = arrowDownView;
        } else {
            targetArrow = arrowDownView;
            notUsedArrow = arrowUpView;
        }

        int arrowWidth = arrowUpView.getMeasuredWidth();
        targetArrow.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) targetArrow.getLayoutParams()).leftMargin = arrowX - (arrowWidth >> 1);
        notUsedArrow.setVisibility(View.INVISIBLE);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void show(View anchor) {
        popupWindow.setOnDismissListener(dismissListener);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentHeight = contentView.getMeasuredHeight();
        // Measured once; 0 means not yet known, and later shows reuse the first width.
        if (contentWidth == 0) {
            contentWidth = dropContent.getMeasuredWidth();
        }
        Rect windowContentRect = new Rect();
        anchor.getWindowVisibleDisplayFrame(windowContentRect);

        int screenWidth = windowContentRect.width();
        int screenHeight = windowContentRect.bottom;
        int xOffset;
        int yOffset;
        // Example with a positive anchorOffset: centre 500, offset 40 and arrow 20 give 450.
        // Content 300 wide on a 720 screen is then pulled back to 420. Without an offset, content
        // that would overflow is right-aligned with the anchor (left 600, anchor 100, content 300
        // gives 400, floored at 0). Content at least as wide as the anchor starts at its left
        // edge, and narrower content is centred on it.
        if (anchorOffset > 0) {
            int arrowWidth = arrowUpView.getMeasuredWidth();
            xOffset = anchorRect.centerX() - anchorOffset - (arrowWidth >> 1);
            if (xOffset + contentWidth > screenWidth) {
                xOffset = screenWidth - contentWidth;
            }
        } else if (anchorRect.left + contentWidth > screenWidth) {
            xOffset = anchorRect.left - (contentWidth - anchor.getWidth());
            xOffset = Math.max(xOffset, 0);
        } else if (anchor.getWidth() <= contentWidth) {
            xOffset = anchorRect.left;
        } else {
            xOffset = anchorRect.centerX() - (contentWidth >> 1);
        }

        boolean showArrowUp;

        int used1 = anchorRect.top;
        int used2 = screenHeight - anchorRect.bottom;
        // Content goes above only when strictly more space lies above; a tie places it below.
        showArrowUp = used1 > used2;
        if (showArrowUp) {
            //show above anchor
            int remainHeight = anchorRect.top - contentHeight;
            // If the content is taller than the space above, it sits 15dp from the top and its
            // frame height is cut to the anchor's top minus its height. Like the clamp below, this
            // height stays on the layout params for later shows.
            if (remainHeight < 0) {
                yOffset = ScreenUtil.dpToPx(context, 15);
                dropContent.getLayoutParams().height = anchorRect.top - anchor.getHeight();
            } else {
                yOffset = anchorRect.top - contentHeight;
            }
            yOffset -= verticalOffset;
        } else {
            yOffset = anchorRect.bottom + verticalOffset;
            int remainHeight = screenHeight - anchorRect.bottom;
            if (contentHeight > remainHeight) {
                dropContent.getLayoutParams().height = remainHeight;
            }
        }

        // Content above uses the down arrow and content below uses the up arrow.
        setArrowPosition(showArrowUp ? R.id.arrow_down : R.id.arrow_up, anchorRect.centerX());

        dropContent.setX(xOffset);
        if (showArrowUp) {
            // Set only here and never reset, so later shows keep this animation.
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        }

        // yOffset is a screen y, but showAsDropDown measures from the anchor's bottom: target 500
        // with bottom 800 gives -300. x stays 0 because the content was already moved with setX.
        yOffset = yOffset - anchorRect.bottom;
        popupWindow.showAsDropDown(anchor, 0, yOffset);
    }

    private void onContainerClick(View view) {
        popupWindow.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


}
