package model2;

import android.os.Bundle;

public class CommentsPageEvent {
    private int code;
    private Bundle extras;

    /**
     * Extras stays null with this constructor; callers of getExtras() must handle null.
     */
    public CommentsPageEvent(int code) {
        this.code = code;
    }

    public CommentsPageEvent(int code, Bundle extras) {
        this.code = code;
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getCode() {
        return code;
    }
}
