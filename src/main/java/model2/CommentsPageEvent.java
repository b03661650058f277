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

    /** The page id that the code is, for the detail screens that match it. */
    public int getActivityId() {
        return code;
    }

    public Bundle getArguments() {
        return extras;
    }
}
