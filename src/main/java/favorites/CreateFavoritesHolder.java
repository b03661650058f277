/*
 * Binds the create-favorites layout as a detail-list row whose root view reports any tap to an
 * optional ValueSelectListener.
 */
package favorites;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.detail.BaseDetailHolder;

import app.callback.ValueSelectListener;

public class CreateFavoritesHolder extends BaseDetailHolder<Object> {

    public CreateFavoritesHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    private ValueSelectListener clickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_create_favorites;
    }

    @Override
    protected void onViewInflated(View view) {
        // The listener is read at tap time, so it may be set after inflation.
        view.setOnClickListener(v -> onButtonClick(v));
    }

    private void onButtonClick(View v) {
        if (clickListener != null) {
            // Always sends position 0 and a null value; the tap itself is the only information.
            clickListener.onValueSelected(0, null);
        }
    }

    public void setOnItemClickListener(ValueSelectListener listener) {
        this.clickListener = listener;
    }
}
