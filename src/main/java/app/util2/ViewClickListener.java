package app.util2;

import android.view.View;

// Listener that does not react to any click.
public class ViewClickListener implements View.OnClickListener {

    public ViewClickListener(View mainView, String titles) {


    }

    public void noop(){

    }

    /**
     * Only the id is read and nothing else happens. The constructor arguments are ignored.
     */
    @Override
    public void onClick(View view) {
        view.getId();
    }
}
