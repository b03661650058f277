// Stand-in for SnappingStepper (com.bigkoo.snappingstepper), which the registry does not serve.
// A quantity stepper: a minus button, the value and a plus button; the buttons step the value within
// [min, max] and report each change (and a tap on plus at the maximum) to the value listener.
package com.bigkoo.snappingstepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import listener.ValueChangeListener;

public class SnappingStepper extends LinearLayout {

    private final ImageView leftButton;
    private final TextView contentText;
    private final ImageView rightButton;
    private int min = 0;
    private int max = 100;
    private int value = 0;
    private ValueChangeListener listener;

    public SnappingStepper(Context context) {
        this(context, null);
    }

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new ImageView(context);
        contentText = new TextView(context);
        contentText.setGravity(Gravity.CENTER);
        rightButton = new ImageView(context);
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(contentText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        leftButton.setOnClickListener(v -> step(-1));
        rightButton.setOnClickListener(v -> step(1));
        contentText.setText(String.valueOf(value));
    }

    private void step(int direction) {
        boolean atMax = value >= max;
        int next = Math.max(min, Math.min(max, value + direction));
        if (next == value && direction < 0) {
            return;
        }
        value = next;
        contentText.setText(String.valueOf(value));
        if (listener != null) {
            listener.onValueChanged(this, direction, atMax, value);
        }
    }

    public void setOnValue2ChangeListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    public int getValue() {
        return value;
    }

    /** Sets the value (kept within [min, max]); the listener hears it as a change from code (0). */
    public void setValue(int value) {
        boolean atMax = this.value >= max;
        this.value = Math.max(min, Math.min(max, value));
        contentText.setText(String.valueOf(this.value));
        if (listener != null) {
            listener.onValueChanged(this, 0, atMax && this.value >= max, this.value);
        }
    }

    public void setMinValue(int min) {
        this.min = min;
    }

    public void setMaxValue(int max) {
        this.max = max;
    }

    /** The value's text colour, a colour (or colour state list) resource. */
    public void setContentTextColor(int colorRes) {
        contentText.setTextColor(ContextCompat.getColorStateList(getContext(), colorRes));
    }

    public void setLeftButtonResources(int drawableRes) {
        leftButton.setImageResource(drawableRes);
    }

    public void setLeftButtonBackGround(int drawableRes) {
        leftButton.setBackgroundResource(drawableRes);
    }

    public void setRightButtonResources(int drawableRes) {
        rightButton.setImageResource(drawableRes);
    }

    public void setRightButtonBackGround(int drawableRes) {
        rightButton.setBackgroundResource(drawableRes);
    }
}
