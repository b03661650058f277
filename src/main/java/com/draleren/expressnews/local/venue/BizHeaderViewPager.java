/*
 * Extends the stretch pager to announce touches on the shared event bus before normal dispatch
 * continues. A press posts a ViewEventMessage carrying this pager's eventId and false, and a
 * release or cancel posts one with true. eventId stays 0 until setEventId is called.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uis.stretch.StretchPager;

import bus.EventBus;
import model2.ViewEventMessage;

public class BizHeaderViewPager extends StretchPager {

    public BizHeaderViewPager(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            EventBus.getInstance().post(new ViewEventMessage(eventId, false));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            EventBus.getInstance().post(new ViewEventMessage(eventId, true));
        }
        return super.dispatchTouchEvent(event);
    }

    public BizHeaderViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private int eventId;

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
}
