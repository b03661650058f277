/*
 * Carries a code and an Android View reference, stored and returned unchanged.
 */
package app.response;

import android.view.View;

public class ViewResponse extends ResponseBase{

    private View view;

    public ViewResponse(int code, View view){
        super(code);

        this.view=view;
    }

    public View getView() {
        return view;
    }
}
