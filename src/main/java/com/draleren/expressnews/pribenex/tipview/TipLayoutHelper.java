/*
 * Builds TipViews and works out their margins so that each tip sits next to its anchor point
 * inside a parent of known size. The tip's fractional x and y are scaled to pixels, a left, right
 * or "sp" view is chosen, the view is measured within the parent, and then it is clamped
 * horizontally and vertically. If showDirection is true, the tip's stored x and y are moved to
 * where the tip ended up. The margins are stored on the TipView for the caller to apply as layout
 * parameters.
 */
package com.draleren.expressnews.pribenex.tipview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;
import com.mb.library.app.App;

public class TipLayoutHelper {

    /**
     * Both values are in dp scaled by App.density, read once when the class loads.
     */
    public final static float edgeMargin = 15.0f * App.density;  //边至少预留边界
    public final static float minMargin = 5.0f * App.density;  //边至少预留边界

    /**
     * @param showDirection  true 根据预留边界调整。 false 直接测量结果
     */
    public static TipView layoutTipView(Context context, PribeNexTipPoint tipInfo, int parentWidth,
                                        int parentHeight, boolean showDirection) {

        // The tip's x and y are fractions of the parent; here they become pixel positions.
        double xp = tipInfo.getX() * parentWidth;
        double yp = tipInfo.getY() * parentHeight;


        String direction = tipInfo.getArrowDirection();

        TipView tipView ;

        // Type "sp" picks the image-based variants. Direction "0" gives a left view; any other
        // value gives a right view.
        if("sp".equals(tipInfo.getPribeNexTag().getType())){
            if("0".equals(direction)){
                tipView = new SpTipViewLeft(context);
            }else{
                tipView = new SpTipViewRight(context);
            }
        }else {
            if ("0".equals(direction)) {
                tipView = new TipViewLeft(context);
            } else {
                tipView = new TipViewRight(context);
            }
        }

        tipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tipView.setPribenexTip(tipInfo);

        // Measures with AT_MOST, so the tip can be no larger than the parent.
        measureView(tipView,parentWidth, parentHeight);

        int tipWidth = tipView.getMeasuredWidth();
        int tipheight = tipView.getMeasuredHeight();

        int leftMargin = 0;
        int topMargin = 0;
        int rightMargin = 0;
        double xAdjust = 0;

        // Example with density 2 (edge 30, min 10), parent 1000, tip 200 and xp 900: 870 + 200 >
        // 1000, so leftMargin = max(770, 10) = 770 and xAdjust = 800.
        if ("0".equals(direction)) {
            if ((int)(xp - edgeMargin) + tipWidth > parentWidth) {
                leftMargin = Math.max(Math.round(parentWidth - tipWidth - edgeMargin), Math.round(minMargin));
            } else {
                leftMargin = Math.max((int)Math.round(xp - edgeMargin), Math.round(minMargin));
            }

            xAdjust = leftMargin + edgeMargin;

        } else {
            // For right-facing tips the margin is counted from the parent's right edge. Example
            // with xp 100 and tip 200: 200 > 130, so rightMargin = 770 and xAdjust = 1000 − 770 −
            // 30 = 200.
            if (tipWidth > (int)(edgeMargin + xp)) {
                rightMargin = Math.max(Math.round(parentWidth - tipWidth - edgeMargin), Math.round(minMargin));
            } else {
                rightMargin = Math.max((int)Math.round(parentWidth - xp - edgeMargin), Math.round(minMargin));
            }

            xAdjust = parentWidth - rightMargin - edgeMargin;
        }

        // The tip's stored x is rewritten only when it moved by more than 1px; createTipView turns
        // this off.
        if(showDirection){
            if(Math.abs(xAdjust - xp) >1){
                tipInfo.setX(xAdjust / parentWidth);
            }
        }


        // Centres the tip on yp and clamps it inside the parent. Example with parent 800, tip 60
        // and yp 790: 790 > 770 gives top 740; yp 400 gives 370; yp 10 gives 0.
        int heightMarign = tipheight   >> 1;

        double yAdjust = 0;
        if (yp > parentHeight - tipheight + heightMarign) {
            topMargin = parentHeight - tipheight;
        } else if( yp > heightMarign) {
            topMargin = (int) yp - heightMarign;
        } else {
            topMargin = 0;
        }

        yAdjust = topMargin + tipheight/2d;

        if(showDirection){
            if(Math.abs(yAdjust - yp) >1){
                tipInfo.setY( yAdjust / parentHeight);
            }
        }

        tipView.setTopMargin(topMargin);
        tipView.setLeftMargin(leftMargin);
        tipView.setRightMargin(rightMargin);
        // Binds the tip again, so any change to x or y is applied to the view.
        tipView.setPribenexTip(tipInfo);

        return tipView;

    }

    /**
     * Measures a plain TipView bound to this tip and returns its width and height.
     */
    public static int[] measureTipView(Context context, PribeNexTipPoint tipInfo, int parentWidth,
                                        int parentHeight) {
        TipView tipView = new TipView(context);
        tipView.setPribenexTip(tipInfo);

        return measureView(tipView, parentWidth, parentHeight);
    }

    /**
     * Replaces the view's layout params with wrap-content, then returns {measuredWidth,
     * measuredHeight}.
     */
    public static int[] measureView(View view, int parentWidth, int parentHeight){

        int[] widthHeight = new int[2];

        int parentWidthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth,
                View.MeasureSpec.AT_MOST);

        int parentheightSpec = View.MeasureSpec.makeMeasureSpec(parentHeight,
                View.MeasureSpec.AT_MOST);

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        view.measure(parentWidthSpec, parentheightSpec);
        widthHeight[0] = view.getMeasuredWidth();
        widthHeight[1] = view.getMeasuredHeight();
        return widthHeight;
    }

    /**
     * Passes showDirection as false, so the tip's stored coordinates are never changed.
     */
    public static TipView createTipView(Context context, PribeNexTipPoint tipInfo, int parentWidth, int parentHeight) {
        return layoutTipView(context, tipInfo, parentWidth, parentHeight, false);
    }

}
