package ui.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast drawn by the app itself: it holds the view, its text, how long it stays and where it
 * sits; subclasses say how it is shown and taken away.
 */
public abstract class Analytics {

    static final int SHORT_DURATION_MS = 2000;
    static final int LONG_DURATION_MS = 3500;

    private View view;
    private TextView messageView;
    private int duration = Toast.LENGTH_SHORT;
    private int gravity = Gravity.CENTER;
    private int xOffset;
    private int yOffset;

    public abstract void show();

    public abstract void cancel();

    public void setView(View view) {
        this.view = view;
        if (view == null) {
            messageView = null;
        } else if (view instanceof TextView) {
            messageView = (TextView) view;
        } else {
            View message = view.findViewById(android.R.id.message);
            messageView = message instanceof TextView ? (TextView) message : null;
        }
    }

    public View getView() {
        return view;
    }

    public void setText(CharSequence text) {
        if (messageView != null) {
            messageView.setText(text);
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    /** How long the toast stays, in milliseconds: Toast.LENGTH_LONG or short. */
    int getDurationMillis() {
        return duration == Toast.LENGTH_LONG ? LONG_DURATION_MS : SHORT_DURATION_MS;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public int getGravity() {
        return gravity;
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }
}
