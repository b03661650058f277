package listener;

import android.view.View;

/**
 * A quantity stepper's value changed (SnappingStepper.setOnValue2ChangeListener).
 */
public interface ValueChangeListener {

    /**
     * @param from       how it changed: 1 by the plus button, -1 by the minus button, 0 set in code
     * @param isMaxLimit the value stood at the maximum already, so the change could not raise it
     * @param to         the value now
     */
    void onValueChanged(View view, int from, boolean isMaxLimit, int to);
}
