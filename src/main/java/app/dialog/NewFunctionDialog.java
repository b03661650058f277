/*
 * Shows a dialog with a transparent window background whose only wired control is an image button
 * that closes it. adjustLayout gives a spacer view a height and pushes the button down to a top
 * margin, both computed from its two arguments. It then calls show, so that one call both places
 * and opens the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import au.com.belvonor.android.R;

import com.mb.library.app.App;

public class NewFunctionDialog extends Dialog {

    private Context context;
    private ImageView doneButton;
    private RelativeLayout contentLayout;
    private View spaceView;

    private void initViews() {
        View content = LayoutInflater.from(this.getContext()).inflate(R.layout.edit_article_newfunction_dialog, null);
        this.contentLayout = (RelativeLayout) content.findViewById(R.id.edit_article_newf_layout);
        this.doneButton = (ImageView) content.findViewById(R.id.newf_done);
        this.spaceView = content.findViewById(R.id.newf_layout_space);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NewFunctionDialog.this.dismiss();
            }
        });
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.setContentView(content);
    }

    public void adjustLayout(int topx, int space) {
        // With topx 300 and space 20, anchorHeight is 340, the button's top margin is 340, and the
        // spacer's height is App.screenLongSide - 340 + 10.
        int anchorHeight = topx + space * 2;
        try {
            int paddingTop = App.screenLongSide - anchorHeight + space / 2;
            // LinearLayout params for the spacer and RelativeLayout params for the button require
            // those views to sit in parents of those kinds.
            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, paddingTop);
            spaceParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            spaceParams.height = paddingTop;
            spaceView.setLayoutParams(spaceParams);
            RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            doneParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            doneParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            doneParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            doneParams.setMargins(0, anchorHeight, 0, 0);
            doneButton.setLayoutParams(doneParams);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NewFunctionDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initViews();
    }
}
