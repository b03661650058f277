/*
 * Click callbacks for the left, center and three right-side title areas, each receiving the
 * clicked View.
 */
package app.callback;

import android.view.View;

public interface TitleClickListener {

    void onLeftTitleClick(View view);
    void onCenterTitleClick(View view);
    void onRightTitleClick(View view);

    void onSedRightTitleClick(View view);
    void onThirdRightTitleClick(View view);
}
