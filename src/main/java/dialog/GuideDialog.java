package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The first-use guide of the article editor: a dimmed full-screen layer over the editor with two tips,
 * one on the cover (tap it to pick a cover picture) and one under it where the content starts. A tap
 * anywhere closes it.
 */
public class GuideDialog extends Dialog {

    public GuideDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /** Shows the tips placed by the editor's measured content height and cover height (pixels). */
    public void showGuide(int contentHeight, int coverHeight) {
        Context context = getContext();
        FrameLayout layer = new FrameLayout(context);
        layer.setBackgroundColor(0x99000000);
        layer.setOnClickListener(v -> dismiss());
        layer.addView(tip(context, "点击添加封面图片"), params(Gravity.CENTER_HORIZONTAL | Gravity.TOP, coverHeight / 2));
        layer.addView(tip(context, "在这里编辑文章内容"),
                params(Gravity.CENTER_HORIZONTAL | Gravity.TOP, Math.min(coverHeight, Math.max(contentHeight - 1, 0)) + 24));
        setContentView(layer);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        show();
    }

    private static TextView tip(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        return view;
    }

    private static FrameLayout.LayoutParams params(int gravity, int top) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.topMargin = top;
        return lp;
    }
}
