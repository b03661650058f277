/*
 * Shows a full-screen, focusable overlay built from the first_disclosure_pop layout over the
 * dm_black_alpha80 colour, with an entrance icon pinned to the right at a top margin the caller
 * gives. The constructor inflates the view once and sends entrance-button clicks only to the
 * caller's listener. Each show repositions the icon and opens a new window. dismiss closes the
 * window from the latest show, so show must have run first.
 */
package popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import au.com.belvonor.android.R;

import com.mb.library.app.App;

public class DisclosurePopup  {

    protected LayoutInflater inflater;
    protected PopupWindow popupWindow;
    protected View contentView;
    protected Context context;

    private ImageView entranceIcon;

    public DisclosurePopup(Context context, View.OnClickListener entranceClick){
        this.context = context;
        inflater = LayoutInflater.from(context);
        setUpView(entranceClick);
    }

    private void setUpView(View.OnClickListener entranceClick){
        contentView = inflater.inflate(R.layout.first_disclosure_pop, null);
        View entranceLayout = contentView.findViewById(R.id.edit_disclosure_entrance_button);
        entranceLayout.setOnClickListener(entranceClick);
        entranceIcon = (ImageView) contentView.findViewById(R.id.edit_disclosure_entrance1);
    }

    /**
     * Returns without showing when the anchor is null. height becomes the icon's top margin in
     * pixels, and the right margin is 3dp scaled by App.density, e.g. 6px at density 2.
     */
    public void show(View view, int height){
        if (view == null){
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, height, (int) (3*App.density), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        entranceIcon.setLayoutParams(params);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.dm_black_alpha80));
        popupWindow.update();
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

}
